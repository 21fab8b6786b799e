/*
 * Maps a boolean from the realtime database onto the main screen's notice panel. False sets it to
 * GONE, which also frees its layout space, while true makes it visible.
 */
package ui;

import android.view.View;

import com.blogspot.lanronor.taipeimetroMRT.MainActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

/**
 * variable/notOfficialStatus: shows or hides the main screen's notice card. A missing value keeps
 * the card as it is.
 */
public final class StatusListener implements ValueEventListener {
    public final MainActivity activity;
    public final int kind;

    public StatusListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDataChange(DataSnapshot result) {
        // Asking for Boolean.class gives null when the node holds no value, and the check below
        // turns that into "leave the panel alone".
        Boolean show = result.getValue(Boolean.class);
        if (show != null) {
            activity.noticePanel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
