/*
 * Reacts to Firebase value changes for the main screen, with kind picking the handling. Kind 0
 * reads a permission flag, stores it, and shows or hides the messaging panel; any other kind puts
 * the received string into the messaging text view.
 */
package app.ui;

import android.view.View;

import com.blogspot.lanronor.taipeimetroMRT.MainActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

public final class PermissionHandler implements ValueEventListener {
    public final int kind;
    public final MainActivity activity;

    public PermissionHandler(MainActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot result) {
        switch (kind) {
            case 0: {
                Object cls = result.getValue(Boolean.class);
                // A null value leaves the earlier permissionGranted in place instead of clearing
                // it.
                if (cls != null) {
                    activity.permissionGranted = result.getValue(Boolean.class);
                }

                String permissionsString = "cww permission";
                permissionsString += activity.permissionGranted;
                System.out.println(permissionsString);

                if (activity.permissionGranted) {
                    // The text listener is attached only when permission is granted.
                    activity.messagingPanel.setVisibility(View.VISIBLE);
                    // This listener is registered with kind 9, which falls to the default branch
                    // and shows the text.
                    activity.databaseRef.child("variable").child("messagingInAppText")
                            .addValueEventListener(new PermissionHandler(activity, 9));
                } else {
                    activity.messagingPanel.setVisibility(View.GONE);
                }

                break;
            }
            default: {
                String text = result.getValue(String.class);
                activity.messagingText.setText(text);
                break;
            }
        }
    }
}
