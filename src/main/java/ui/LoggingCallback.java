/*
 * Logs results that change nothing on screen: whether notification permission was granted, tagged
 * with the kind that asked, and the message of a failed consent update.
 */
package ui;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.ump.ConsentInformation;

/**
 * Callbacks with no screen to change: kinds 8 and 10 take the notification permission's result on
 * the main and map screens, kind 9 a failed consent update.
 */
public final class LoggingCallback implements ActivityResultCallback<Boolean>, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;

    public LoggingCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        // The kind in brackets tells which screen asked, for example 8 or 10.
        Log.d("Permission", "notification permission " + (granted ? "granted" : "denied") + " (" + kind + ")");
    }

    @Override
    public final void onConsentInfoUpdateFailure(String message) {
        Log.w("Consent", "consent update failed: " + message);
    }
}
