/*
 * Binds a client to the telemetry service by extending ServiceClient and answering its hooks with
 * the service descriptor, start action, required features, minimum version and request extras,
 * then turns the returned binder into a service interface. The settings object passed in feeds
 * only the extras bundle.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import connection.ConnectionListener;

import constants.TelemetryFeatures;

import features.Feature;

import service.ServiceClient;
import service.TelemetrySettings;

import settings.ClientSettings;

public final class TelemetryServiceConnection extends ServiceClient {
    public final TelemetrySettings settings;

    public TelemetryServiceConnection(Context context, Looper looper,
                                      ClientSettings clientSettings, TelemetrySettings settings,
                                      ConnectionListener connectedListener, ConnectionListener failedListener) {
        super(context, looper, 270, clientSettings, connectedListener, failedListener);
        this.settings = settings;
    }

    @Override
    public final IInterface createService(IBinder binder) {
        ClientTelemetryServiceProxy service;
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            service = null;
        } else {
            // queryLocalInterface returns an interface object already registered under this
            // descriptor, as when the service runs in the same process; only when none exists or
            // it has another type is a new proxy wrapped around the raw binder.
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (iface instanceof ClientTelemetryServiceProxy) {
                service = (ClientTelemetryServiceProxy) iface;
            } else {
                service = new ClientTelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
            }
        }
        return service;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return TelemetryFeatures.ALL_FEATURES;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final Bundle getServiceRequestExtras() {
        TelemetrySettings settings = this.settings;
        Bundle extras = new Bundle();
        String bundleSettings = settings.api;
        // The api key is added only when set, so a null api gives an empty bundle.
        if (bundleSettings != null) {
            extras.putString("api", bundleSettings);
        }
        return extras;
    }

    @Override
    public final String getServiceDescriptor() {
        // Must match the descriptor string used in createService, since both name the same remote
        // interface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean isClientTelemetry() {
        return true;
    }
}
