/*
 * Value pair that names a service feature and its version, like client_telemetry at version 1 in
 * TelemetryFeatures.
 */
package features;

/**
 * A named, versioned service feature.
 */
public final class Feature {
    public final String name;
    public final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
