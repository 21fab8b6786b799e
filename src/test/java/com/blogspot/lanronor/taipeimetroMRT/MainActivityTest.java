/*
 * Exercises the main screen under Robolectric. It checks the shipped map list and its order,
 * opening a map, the long-press menu, share and drawer actions, and a url extra. It also checks
 * the message and notice cards driven by the realtime database, the ad banner and the notification
 * permission request. start() takes the activity through start-up and idles the main looper so
 * posted work and database callbacks have run. database() is called before start() so the
 * listeners registered at start-up see the intended tree.
 */
package com.blogspot.lanronor.taipeimetroMRT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.lanronor.taipeimetroMRT.Util.GenericWebView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.ui.PermissionHandler;
import ui.StatusListener;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.mapList);
    }

    private View row(int position) {
        // Idles first so adapter changes are laid out; the holder lookup gives null for rows that
        // aren't.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.mapTitle)).getText().toString();
    }

    /** Gives the realtime database's stand-in a tree; null leaves it empty. */
    static void database(String json) throws Exception {
        // Cleared first, so that passing null also removes a tree left by an earlier test.
        System.clearProperty("database.json");
        if (json != null) {
            File file = File.createTempFile("database", ".json");
            // The property holds the path of a temporary file containing the JSON in UTF-8.
            Files.write(file.toPath(), json.getBytes("UTF-8"));
            System.setProperty("database.json", file.getPath());
        }
    }

    @Test
    public void startShowsTheMapsThatShipNewestFirst() throws Exception {
        database(null);
        start(null);
        // Two maps ship with the app, and newest first puts "Metro map" above "Metro lines".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Metro map", title(0));
        assertEquals("Metro lines", title(1));
        assertNotNull(((ImageView) row(0).findViewById(R.id.mapIcon)).getDrawable());
    }

    @Test
    public void tapOpensTheMapScreenWithItsId() throws Exception {
        database(null);
        start(null);
        row(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the tapped map's database id, not its list position.
        assertEquals(((maplist.MapItem) activity.maps.get(1)).id, next.getIntExtra("_id", -1));
    }

    @Test
    public void longPressMenuDeletesAndRenames() throws Exception {
        database(null);
        start(null);
        // A long press records the row in selectedPosition; context item 0 then deletes that row
        // and item 1 renames it.
        row(1).performLongClick();
        assertEquals(1, activity.adapter.selectedPosition);
        activity.onContextItemSelected(new RoboMenuItem(0));
        assertEquals(1, activity.maps.size());
        assertEquals("Metro map", title(0));

        row(0).performLongClick();
        activity.onContextItemSelected(new RoboMenuItem(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        // A blank name is refused with a toast, and the title stays as it was.
        name.setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please add a name", ShadowToast.getTextOfLatestToast());
        assertEquals("Metro map", title(0));

        activity.onContextItemSelected(new RoboMenuItem(1));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("City map");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("City map", title(0));
    }

    @Test
    public void menuAndDrawerShareAndOpenTheRelatedGroup() throws Exception {
        database(null);
        start(null);
        // Returns true for a handled item. Share starts a chooser, and the send intent inside it
        // carries a store link.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id="));

        NavigationView drawer = activity.findViewById(R.id.navView);
        // The drawer item opens GenericWebView with the group's address in the WEBURL extra.
        assertTrue(activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.relatedGroup)));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenericWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.related_group_url), web.getStringExtra("WEBURL"));
    }

    @Test
    public void urlExtraOpensTheWebScreenOnIt() throws Exception {
        database(null);
        // The url extra makes start-up open GenericWebView on that address at once.
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("url", "http://localhost/news"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        GenericWebView screen = Robolectric.buildActivity(GenericWebView.class, web).setup().get();
        assertEquals("http://localhost/news", shadowOf(screen.webView).getLastLoadedUrl());
        // After a pause and resume, no further intent may carry WEBURL, so the extra is acted on
        // only once.
        controller.pause().resume();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(null, next.getStringExtra("WEBURL"));
        }
    }

    @Test
    public void messageAndNoticeCardsFollowTheDatabase() throws Exception {
        // The permission flag and text drive the messaging card; notOfficialStatus drives the
        // notice card.
        database("{\"variable\": {\"messagingInAppPermission\": true, \"messagingInAppText\": \"Line 2 is closed\","
                + " \"notOfficialStatus\": true}}");
        start(null);
        assertEquals(View.VISIBLE, activity.messagingPanel.getVisibility());
        assertEquals("Line 2 is closed", activity.messagingText.getText().toString());
        assertEquals(View.VISIBLE, activity.noticePanel.getVisibility());

        // A missing value keeps the card as it is.
        database(null);
        // Attaching fires each listener with the current value, absent here. Both cards must stay
        // visible rather than be hidden.
        FirebaseDatabase.getInstance().getReference().child("variable").child("messagingInAppPermission").addValueEventListener(new PermissionHandler(activity, 0));
        FirebaseDatabase.getInstance().getReference().child("variable").child("notOfficialStatus").addValueEventListener(new StatusListener(activity, 8));
        assertEquals(View.VISIBLE, activity.messagingPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.noticePanel.getVisibility());

        // The close buttons hide the cards on the screen, whatever the database holds.
        activity.findViewById(R.id.messageClose).performClick();
        activity.findViewById(R.id.noticeClose).performClick();
        assertEquals(View.GONE, activity.messagingPanel.getVisibility());
        assertEquals(View.GONE, activity.noticePanel.getVisibility());

        // False values hide both cards on a fresh start.
        database("{\"variable\": {\"messagingInAppPermission\": false, \"notOfficialStatus\": false}}");
        start(null);
        assertEquals(View.GONE, activity.messagingPanel.getVisibility());
        assertEquals(View.GONE, activity.noticePanel.getVisibility());
    }

    @Test
    public void consentLoadsTheBannerOnce() throws Exception {
        database(null);
        start(null);
        AdView banner = activity.findViewById(R.id.bannerAdView);
        assertEquals(1, banner.loadCount);
        // A second call must not load the banner again.
        activity.initAds();
        assertEquals(1, banner.loadCount);
    }

    @Test
    public void notificationPermissionIsAskedOnlyWhenMissing() throws Exception {
        database(null);
        start(null);
        // The permission isn't granted yet, so start-up asks for POST_NOTIFICATIONS.
        assertEquals("android.permission.POST_NOTIFICATIONS",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        start(null);
        // After the grant, a freshly built activity records no request at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
