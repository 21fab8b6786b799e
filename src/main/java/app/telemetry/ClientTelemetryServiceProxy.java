/*
 * Client side of a binder interface: it wraps the remote binder and writes each request as a
 * parcel holding the interface token and the event string, sent as the first call transaction.
 */
package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import service.TelemetryRequest;

/**
 * Sends telemetry requests to a remote service binder; kind is not used.
 */
public final class ClientTelemetryServiceProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public ClientTelemetryServiceProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Sends the request one-way. */
    public void send(TelemetryRequest request) throws RemoteException {
        // The parcel is taken from the pool and returned to it in finally, even when transact
        // throws.
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            data.writeString(request.event);
            // One-way calls get no reply, so the reply parcel is null and the call returns without
            // waiting for the service.
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
