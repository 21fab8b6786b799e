/*
 * Base of a service binding: subclasses supply the start action, the request extras and the way to
 * wrap the binder. connect binds in the host package. On connection the binder is wrapped into
 * service and the connected listener runs; disconnect clears service and unbinds. service is null
 * before connection, after disconnect and after the service dies.
 */
package service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import connection.ConnectionListener;

import features.Feature;

import settings.ClientSettings;

/**
 * Binds a service by its start action and holds the service once connected.
 */
public abstract class ServiceClient implements ServiceConnection {
    private final Context context;
    private final ConnectionListener connected;
    private final ConnectionListener failed;
    public final ClientSettings clientSettings;
    /** The service, set on connection. */
    public IInterface service;

    public ServiceClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
                         ConnectionListener connected, ConnectionListener failed) {
        this.context = context;
        this.clientSettings = clientSettings;
        this.connected = connected;
        this.failed = failed;
    }

    public abstract IInterface createService(IBinder binder);

    public abstract Feature[] getApiFeatures();

    public abstract int getMinApkVersion();

    public abstract Bundle getServiceRequestExtras();

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract boolean isClientTelemetry();

    /** Binds the service in its host package; a failed bind goes to the failed listener. */
    public void connect() {
        // Limiting the intent to the host package means only a service there that matches the
        // action can be bound.
        Intent intent = new Intent(getStartServiceAction()).setPackage("com.google.android.gms")
                .putExtras(getServiceRequestExtras());
        // BIND_AUTO_CREATE starts the service if needed. A false result means nothing was bound,
        // and the failed listener then runs at once on the caller's thread.
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            failed.onConnection(this);
        }
    }

    /**
     * Must follow a successful bind: unbindService on a connection that was never bound throws
     * IllegalArgumentException.
     */
    public void disconnect() {
        service = null;
        context.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The wrapper is stored before the listener runs, so the listener can use service right
        // away.
        service = createService(binder);
        connected.onConnection(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The binding itself stays; if the system connects again, the new binder is wrapped and
        // the connected listener runs once more.
        service = null;
    }
}
