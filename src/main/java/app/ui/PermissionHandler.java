package app.ui;

import com.blogspot.lanronor.taipeimetroMRT.MainActivity;
import database.DataSnapshot;
import database.ValueListener;

public final class PermissionHandler implements ValueListener {
    public final int kind;
    public final MainActivity activity;

    public PermissionHandler(MainActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public final void onValue(DataSnapshot result) {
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
                    activity.permissionCard.setVisibility(0);
                    activity.remoteConfig.b("variable").b("messagingInAppText")
                            .a(new PermissionHandler(activity, 9));
                } else {
                    activity.permissionCard.setVisibility(8);
                }

                break;
            }
            default: {
                // Any other kind shows the String value as the messaging text.
                String text = (String) result.l(String.class);
                activity.permissionText.setText(text);
                break;
            }
        }
    }
}
