/*
 * One listener class serves all of the add-map screen's buttons, and each instance picks its
 * action by kind. The WebView and bottom sheet it drives are fields of the activity.
 */
package ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.blogspot.lanronor.taipeimetroMRT.AddNewMap;

/**
 * The add-map screen's buttons: 0 closes the screen, 1 opens the app's store page, 2 opens or
 * closes the bottom sheet, 3 goes back and 4 forward in the WebView.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final AddNewMap activity;
    public final int kind;

    public ButtonClickListener(AddNewMap activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.taipeimetroMRT")));
                break;
            case 2:
                SheetCallback.toggle(activity.bottomSheetBehavior);
                break;
            case 3:
                // History is checked first, so a tap with no page to go back to does nothing.
                if (activity.webView.canGoBack()) {
                    activity.webView.goBack();
                }
                break;
            // Every kind other than 0 to 3 goes forward, not only 4.
            default:
                if (activity.webView.canGoForward()) {
                    activity.webView.goForward();
                }
                break;
        }
    }
}
