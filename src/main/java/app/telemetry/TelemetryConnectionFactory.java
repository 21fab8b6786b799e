/*
 * Makes a new TelemetryServiceConnection from the context, looper, client and bind settings and
 * the two listeners; ApiClient connects it right away, so each connection serves a single call.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import connection.ConnectionListener;

import service.TelemetrySettings;

import settings.ClientSettings;

/**
 * Creates connections to the telemetry service; kind is not used.
 */
public final class TelemetryConnectionFactory {
    public TelemetryConnectionFactory(int kind) {
    }

    public TelemetryServiceConnection create(Context context, Looper looper, ClientSettings clientSettings,
                                             TelemetrySettings settings, ConnectionListener connected,
                                             ConnectionListener failed) {
        return new TelemetryServiceConnection(context, looper, clientSettings, settings, connected, failed);
    }
}
