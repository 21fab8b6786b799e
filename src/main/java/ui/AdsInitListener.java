/*
 * Writes one debug line under the Ads tag when the ads library reports that initialization has
 * finished.
 */
package ui;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Log.d("Ads", "initialized");
    }
}
