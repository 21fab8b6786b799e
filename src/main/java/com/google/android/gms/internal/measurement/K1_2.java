package com.google.android.gms.internal.measurement;

import app.telemetry.TelemetryConnectionFactory;

import builders.ClientBuilder;

/**
 * An API: its name, the factory of its service connection and its client builder.
 */
public final class K1_2 {
    public final String name;
    public final TelemetryConnectionFactory factory;
    public final ClientBuilder builder;

    public K1_2(String name, TelemetryConnectionFactory factory, ClientBuilder builder) {
        this.name = name;
        this.factory = factory;
        this.builder = builder;
    }
}
