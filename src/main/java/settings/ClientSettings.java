/*
 * Holds the calling package name, which ClientBuilder takes from the context.
 */
package settings;

/**
 * Settings of the calling client.
 */
public final class ClientSettings {
    public final String packageName;

    public ClientSettings(String packageName) {
        this.packageName = packageName;
    }
}
