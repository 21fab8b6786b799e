/*
 * Sends WebView progress and title callbacks to the screen that built this client. The kind field
 * picks the screen, and the held activity is cast to that screen's class. A kind that doesn't
 * match the activity's real type fails with a ClassCastException.
 */
package ui;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.blogspot.lanronor.taipeimetroMRT.AddNewMap;
import com.blogspot.lanronor.taipeimetroMRT.MapViewActivity;

/**
 * Kind 0 (the add-map screen) shows the load progress in statusText; kind 1 (the map screen)
 * shows the page's title in titleView.
 */
public final class WebChromeClientImpl extends WebChromeClient {
    public final Activity activity;
    public final int kind;

    public WebChromeClientImpl(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // For example, 40 shows "Loading 40%". At 100 nothing is written, so the text keeps what
        // the page client last set, such as "Done".
        if (kind == 0 && newProgress < 100) {
            ((AddNewMap) activity).statusText.setText("Loading " + newProgress + "%");
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        if (kind == 1) {
            ((MapViewActivity) activity).titleView.setText(title);
        }
    }
}
