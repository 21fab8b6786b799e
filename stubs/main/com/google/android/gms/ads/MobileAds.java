// Stand-in for the ad SDK's initialisation (the ad service can't be had here): it reports
// completion at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    /** Initialises the ad SDK. */
    public static void a(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete();
    }
}
