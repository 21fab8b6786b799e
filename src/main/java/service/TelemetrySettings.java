/*
 * Mutable holder that ApiClient fills with the API name before creating the connection.
 */
package service;

/**
 * Settings sent with the bind; api is the API name.
 */
public final class TelemetrySettings {
    public String api;
}
