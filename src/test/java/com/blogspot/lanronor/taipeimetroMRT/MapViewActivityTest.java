/*
 * Tests the map screen against rows of the app's table. Opening stamps the row as newest, a
 * bundled PDF and web maps load, and a missing file offers to delete its record. The note, the
 * sheet, the message card, the banner and the permission request are checked too. Before each test
 * the main screen is started once with a messaging tree, and the shipped rows 1 and 2 are used
 * from then on. AsyncTask work runs inline, so PDF loading finishes during setup.
 */
package com.blogspot.lanronor.taipeimetroMRT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import db.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {
    private SQLiteDatabase db;

    @Before
    public void startTheApp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivityTest.database("{\"variable\": {\"messagingInAppPermission\": true, \"messagingInAppText\": \"Hello\"}}");
        // Starting the main screen leaves the table holding the shipped maps that the tests open
        // by id.
        Robolectric.buildActivity(MainActivity.class).setup();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private int row(String fileName) {
        ContentValues values = new ContentValues();
        values.put("FILE_NAME", fileName);
        values.put("TITLE", fileName);
        // The title equals the file name, and insert returns the new row's id.
        return (int) db.insert("maintable", null, values);
    }

    private String column(int id, String name) {
        try (Cursor cursor = db.query("maintable", new String[]{name}, "_id=" + id, null, null, null, null)) {
            // Gives null when no row has this id or the column is empty, which is how the deletion
            // is checked.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private ActivityController<MapViewActivity> open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class).putExtra("_id", id);
        ActivityController<MapViewActivity> screen = Robolectric.buildActivity(MapViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void openingMarksTheMapAsNewest() {
        // DATETIMEINT holds seconds, so the lower bound is taken in seconds too.
        long before = System.currentTimeMillis() / 1000L;
        open(2);
        assertTrue(Long.parseLong(column(2, "DATETIMEINT")) >= before);
    }

    @Test
    public void bundledPdfOpensWithItsPageCount() {
        MapViewActivity screen = open(1).get();
        // Row 1 is a bundled two-page PDF, and at least one page is rendered right away.
        assertEquals(2, screen.pdfView.pageCount);
        assertEquals("2 pages", screen.infoText.getText().toString());
        assertTrue(screen.pdfView.pageBitmaps.size() > 0);
    }

    @Test
    public void missingPdfAsksToDeleteTheRecord() {
        // The row's file doesn't exist, so opening it brings up a dialog offering to delete the
        // record.
        int kept = row("gone.pdf");
        open(kept);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the row.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(column(kept, "FILE_NAME"));

        MapViewActivity screen = open(kept).get();
        // The positive button deletes the row, shows a toast and finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, column(kept, "FILE_NAME"));
        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webMapsLoadFromAssetsOrByNameAndShowTheirTitle() {
        MapViewActivity screen = open(2).get();
        WebView web = screen.findViewById(R.id.webView);
        // Row 2's file name resolves to a page in the app's assets. A row holding a full address
        // loads that address as it stands.
        assertEquals("file:///android_asset/metro_lines.html", shadowOf(web).getLastLoadedUrl());
        // The page title reaches titleView through the chrome client built for the map screen.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Metro lines");
        assertEquals("Metro lines", screen.titleView.getText().toString());

        screen = open(row("http://localhost/lines.html")).get();
        assertEquals("http://localhost/lines.html", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void noteIsSavedAndShownAgain() {
        // The note is written to the NOTE column as the text changes, with no save step, and
        // reopening shows it again.
        open(2).get().noteLayout.getEditText().setText("Change at Main Station");
        assertEquals("Change at Main Station", column(2, "NOTE"));
        assertEquals("Change at Main Station", open(2).get().noteLayout.getEditText().getText().toString());
    }

    @Test
    public void sheetTogglesAndButtonsCloseCardAndScreen() {
        MapViewActivity screen = open(2).get();
        // Each tap flips the sheet, and the icon follows: down when expanded, up when collapsed.
        screen.bottomSheetLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, screen.bottomSheetBehavior.getState());
        assertEquals(R.drawable.ic_sheet_down, shadowOf(screen.expandIcon.getDrawable()).getCreatedFromResId());
        screen.bottomSheetLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, screen.bottomSheetBehavior.getState());
        assertEquals(R.drawable.ic_sheet_up, shadowOf(screen.expandIcon.getDrawable()).getCreatedFromResId());

        // The card and its text come from the tree set up in startTheApp.
        assertEquals(View.VISIBLE, screen.messagingPanel.getVisibility());
        assertEquals("Hello", screen.messagingText.getText().toString());
        screen.findViewById(R.id.messageClose).performClick();
        assertEquals(View.GONE, screen.messagingPanel.getVisibility());
        screen.findViewById(R.id.closeButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bannerLoadsAndNotificationPermissionIsAsked() {
        MapViewActivity screen = open(2).get();
        // The banner loads exactly once, and start-up asks for the notification permission.
        assertEquals(1, ((AdView) screen.findViewById(R.id.bannerAdView)).loadCount);
        assertEquals("android.permission.POST_NOTIFICATIONS",
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }
}
