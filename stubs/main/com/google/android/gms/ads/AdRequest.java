// Stand-in for the ad SDK's ad request (the ad service can't be had here).
package com.google.android.gms.ads;

public final class AdRequest {

    /** Builds ad requests. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
