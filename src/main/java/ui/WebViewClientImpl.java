/*
 * Turns each page load's start, finish and failure into status text on the add-map screen. Every
 * callback checks for kind 0 before casting the activity to AddNewMap. Any other kind leaves the
 * status text untouched, and link loading is the same default for every kind.
 */
package ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blogspot.lanronor.taipeimetroMRT.AddNewMap;

/**
 * Keeps links in the WebView. Kind 0 (the add-map screen) tells in statusText how the load goes;
 * kind 1 is the map screen.
 */
public final class WebViewClientImpl extends WebViewClient {
    public final Activity activity;
    public final int kind;

    public WebViewClientImpl(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Any text from an earlier load, including a failure, is replaced as soon as a new page
        // starts.
        if (kind == 0) {
            ((AddNewMap) activity).statusText.setText("Loading...");
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (kind == 0) {
            ((AddNewMap) activity).statusText.setText("Done");
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the description reaches the screen, not the error code; "offline" becomes "Failed:
        // offline".
        if (kind == 0) {
            ((AddNewMap) activity).statusText.setText("Failed: " + description);
        }
    }
}
