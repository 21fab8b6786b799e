/*
 * Handles clicks on the main screen with one listener class whose kind field picks the action:
 * kind 0 hides the messaging panel, kind 1 hides the notice panel, and any other value opens the
 * AddNewMap screen.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blogspot.lanronor.taipeimetroMRT.AddNewMap;
import com.blogspot.lanronor.taipeimetroMRT.MainActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public ClickHandler(MainActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // GONE, so the panel also stops taking layout space.
                activity.messagingPanel.setVisibility(View.GONE);
                break;

            case 1:
                activity.noticePanel.setVisibility(View.GONE);
                break;

            // Every kind other than 0 and 1 lands here; the intent is built on the application
            // context but started from the activity.
            default: {
                Context context = activity;
                Context applicationContext = context.getApplicationContext();
                Intent intent = new Intent(applicationContext, AddNewMap.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
