package app.ui;

import com.blogspot.lanronor.taipeimetroMRT.MainActivity;
import com.google.android.gms.internal.measurement.K1_2;

import database.ValueListener;

import listeners.ActivityValueListener;

public final class PermissionHandler implements ValueListener {
    public final int kind;
    public final MainActivity activity;

    public PermissionHandler(MainActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public final void onValue(K1_2 result) {
        switch (kind) {
            case 0: {
                // A missing value keeps the previous permissionGranted.
                Object cls = result.l(Boolean.class);
                if (cls != null) {
                    activity.permissionGranted = ((Boolean) result.l(Boolean.class)).booleanValue();
                }

                String permissionsString = "cww permission";
                permissionsString += activity.permissionGranted;
                System.out.println(permissionsString);

                if (activity.permissionGranted) {
                    // 0 is View.VISIBLE. The text listener is attached only when permission is
                    // granted.
                    activity.messagingPanel.setVisibility(0);
                    activity.databaseRef.child("variable").child("messagingInAppText")
                            .addListener(new ActivityValueListener(activity, 9));
                } else {
                    activity.messagingPanel.setVisibility(8);
                }

                break;
            }
            default: {
                // Any other kind shows the String value as the messaging text.
                String text = (String) result.l(String.class);
                activity.messagingText.setText(text);
                break;
            }
        }
    }
}
