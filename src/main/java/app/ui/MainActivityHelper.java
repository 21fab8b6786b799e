/*
 * Starts ads once consent information has been updated, but only if the consent state lets the app
 * request ads; otherwise the callback does nothing.
 */
package app.ui;

import com.blogspot.lanronor.taipeimetroMRT.MainActivity;
import com.google.android.ump.ConsentInformation;

public final class MainActivityHelper implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final MainActivity activity;

    public MainActivityHelper(MainActivity activity) {
        this.activity = activity;
    }

    public final void reloadIfReady() {
        MainActivity activity = this.activity;
        if (activity.adsConsent.canRequestAds()) {
            activity.initAds();
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        reloadIfReady();
    }
}
