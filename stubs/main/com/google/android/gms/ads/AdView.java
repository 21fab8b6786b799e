// Stand-in for the ad SDK's banner view (the ad service can't be had here): a grey strip that
// records the requests it is asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdRequest lastRequest;
    public int loadCount;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFDDDDDD);
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        // Only records the request, while the SDK's view fetches and shows an ad.
        lastRequest = request;
        loadCount++;
    }
}
