/*
 * Keeps a bottom sheet's arrow icon in step with the sheet's state, and gives both screens a
 * static toggle. kind chooses the activity cast, so the activity must be an AddNewMap for kind 0
 * and a MapViewActivity for any other kind.
 */
package ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blogspot.lanronor.taipeimetroMRT.AddNewMap;
import com.blogspot.lanronor.taipeimetroMRT.MapViewActivity;
import com.blogspot.lanronor.taipeimetroMRT.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Makes the sheet's icon follow its state: sheetToggle on the add-map screen (kind 0), expandIcon
 * on the map screen (kind 1).
 */
public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final Activity activity;
    public final int kind;

    public SheetCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Opens a closed sheet and closes an open one. */
    public static void toggle(BottomSheetBehavior sheet) {
        // Every state other than expanded, including dragging, settling and hidden, leads to
        // expanded.
        sheet.setState(sheet.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public final void onStateChanged(@NonNull View bottomSheet, int newState) {
        ImageView icon = kind == 0 ? ((AddNewMap) activity).sheetToggle : ((MapViewActivity) activity).expandIcon;
        // Expanded shows the down arrow and collapsed the up arrow; other states, such as
        // dragging, leave the icon unchanged.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            icon.setImageResource(R.drawable.ic_sheet_down);
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            icon.setImageResource(R.drawable.ic_sheet_up);
        }
    }

    /**
     * Required override; sliding doesn't change the icon.
     */
    @Override
    public final void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
