package ui;

import android.util.Log;

import com.google.android.gms.ads.MobileAds;

public final class AdsInitListener implements MobileAds.OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete() {
        Log.d("Ads", "initialized");
    }
}
