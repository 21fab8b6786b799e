/*
 * Holds the single client_telemetry feature at version 1, and an array that contains only it.
 */
package constants;

import features.Feature;

/**
 * Features of the telemetry service.
 */
public final class TelemetryFeatures {
    public static final Feature FEATURE = new Feature("client_telemetry", 1);
    public static final Feature[] ALL_FEATURES = {FEATURE};
}
