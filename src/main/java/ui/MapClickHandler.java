/*
 * One listener class serves three buttons on the map screen, and each instance's kind picks the
 * action on click; the panel and sheet are fields of the activity.
 */
package ui;

import android.view.View;

import com.blogspot.lanronor.taipeimetroMRT.MapViewActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * kind 0 hides the message card, 1 closes the screen, and any other value opens or closes the
 * bottom sheet.
 */
public final class MapClickHandler implements View.OnClickListener {
    public final MapViewActivity activity;
    public final int kind;

    public MapClickHandler(MapViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.messagingPanel.setVisibility(View.GONE);
                break;
            case 1:
                activity.finish();
                break;
            // Any kind other than 0 and 1, not only 2, toggles the sheet.
            default:
                SheetCallback.toggle(activity.bottomSheetBehavior);
                break;
        }
    }
}
