/*
 * Carries one event string, which the proxy writes into the transaction parcel.
 */
package service;

/**
 * A telemetry event to send to the service.
 */
public final class TelemetryRequest {
    public final String event;

    public TelemetryRequest(String event) {
        this.event = event;
    }
}
