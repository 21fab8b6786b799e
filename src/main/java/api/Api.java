/*
 * Bundles what ApiClient needs to reach one service: the name goes into the bind settings, the
 * factory makes the connection, and the builder makes the client settings from a context.
 */
package api;

import app.telemetry.TelemetryConnectionFactory;

import builders.ClientBuilder;

/**
 * An API: its name, the factory of its service connection and its client builder.
 */
public final class Api {
    public final String name;
    public final TelemetryConnectionFactory factory;
    public final ClientBuilder builder;

    public Api(String name, TelemetryConnectionFactory factory, ClientBuilder builder) {
        this.name = name;
        this.factory = factory;
        this.builder = builder;
    }
}
