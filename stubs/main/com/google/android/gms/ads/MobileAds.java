// Stand-in for the ad SDK's initialisation (the ad service can't be had here): it reports
// completion at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    /** Initialises the ad SDK. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back before returning, while the SDK reports completion later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
