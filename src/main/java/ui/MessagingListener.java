/*
 * Two stages share one class: the permission listener decides whether the card is visible, and
 * while the card is shown it attaches a text listener, so the card's text follows the stored value
 * as it changes.
 */
package ui;

import android.view.View;

import com.blogspot.lanronor.taipeimetroMRT.MapViewActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

/**
 * The map screen's message card: kind 10 takes variable/messagingInAppPermission, showing the card
 * and then filling its text from variable/messagingInAppText (any other kind), or hiding it. A
 * missing value keeps the card as it is.
 */
public final class MessagingListener implements ValueEventListener {
    public final MapViewActivity activity;
    public final int kind;

    public MessagingListener(MapViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDataChange(DataSnapshot result) {
        if (kind != 10) {
            // A missing text value sets null, which leaves the TextView empty.
            activity.messagingText.setText(result.getValue(String.class));
            return;
        }
        // getValue gives null when the node has no value.
        Boolean show = result.getValue(Boolean.class);
        if (show == null) {
            return;
        }
        if (show) {
            activity.messagingPanel.setVisibility(View.VISIBLE);
            // addValueEventListener keeps listening, so later changes to the text also update the
            // card.
            activity.databaseRef.child("variable").child("messagingInAppText").addValueEventListener(new MessagingListener(activity, 11));
        } else {
            activity.messagingPanel.setVisibility(View.GONE);
        }
    }
}
