// Stand-in for the ad SDK's initialisation status (the ad service can't be had here).
package com.google.android.gms.ads.initialization;

/**
 * An empty class here, while the SDK's is an interface reporting adapter statuses.
 */
public final class InitializationStatus {
}
