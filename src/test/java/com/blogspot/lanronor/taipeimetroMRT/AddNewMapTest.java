/*
 * Drives the add-map screen the way a user reaches it. open() starts the main screen, clicks its
 * add card and builds AddNewMap from the intent that click fired. Helpers create files in the
 * app's folder under the public Downloads folder with chosen modification times. They also send
 * download-complete broadcasts and read list labels. The tests cover the web page status text, the
 * history buttons, the download flow, the file sheet's order and its toggle icon, and turning a
 * tapped file into a saved map.
 */
package com.blogspot.lanronor.taipeimetroMRT;

import static android.os.Looper.getMainLooper;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebViewClient;
import android.widget.TextView;

import db.DatabaseHelper;
import maplist.MapItem;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AddNewMapTest {
    /**
     * Kept as fields so tests can drive lifecycles and the main screen's menu after open()
     * returns.
     */
    ActivityController<MainActivity> main;
    ActivityController<AddNewMap> add;

    AddNewMap open() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.addMapCard).performClick();
        // Building from the fired intent passes along whatever extras the main screen put in it.
        add = Robolectric.buildActivity(AddNewMap.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        return add.get();
    }

    static File download(String name, long time) throws Exception {
        // The folder is named after the package inside public Downloads: the sheet lists files
        // from here, and the download test shows requests are aimed at this folder too.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getPackageName() + "/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The modification time sets the sheet's order, newest first.
        file.setLastModified(time);
        return file;
    }

    static void complete(AddNewMap a, long id) {
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The receiver runs on the main looper, so idling delivers the broadcast before the caller
        // checks anything.
        shadowOf(getMainLooper()).idle();
    }

    static String label(AddNewMap a, int position) {
        // Prefixing "" turns the CharSequence into a String. The row at this position must be laid
        // out, or the holder lookup gives null.
        return "" + ((TextView) a.fileList.findViewHolderForAdapterPosition(position).itemView).getText();
    }

    @Test
    public void loadsMapUrlAndBannerAndShowsLoadStatus() {
        AddNewMap a = open();
        assertEquals(1, a.adView.loadCount);
        ShadowWebView web = shadowOf(a.webView);
        WebViewClient client = web.getWebViewClient();
        assertEquals(a.getString(R.string.mapURL), web.getLastLoadedUrl());
        // False means the WebView keeps the link itself instead of passing it to another app.
        assertFalse(client.shouldOverrideUrlLoading(a.webView, a.url + "line.pdf"));
        client.onPageStarted(a.webView, a.url, null);
        assertEquals("Loading...", "" + a.statusText.getText());
        web.getWebChromeClient().onProgressChanged(a.webView, 40);
        assertEquals("Loading 40%", "" + a.statusText.getText());
        client.onPageFinished(a.webView, a.url);
        assertEquals("Done", "" + a.statusText.getText());
        client.onReceivedError(a.webView, -2, "offline", a.url);
        assertEquals("Failed: offline", "" + a.statusText.getText());
    }

    @Test
    public void buttonsBrowseCloseAndOpenStorePage() {
        AddNewMap a = open();
        shadowOf(a.webView).pushEntryToHistory(a.url + "1");
        shadowOf(a.webView).pushEntryToHistory(a.url + "2");
        a.leftButton.performClick();
        assertEquals(a.url + "1", a.webView.getUrl());
        a.rightButton.performClick();
        assertEquals(a.url + "2", a.webView.getUrl());
        // The main screen's share text holds the store link, so it is used as the expected address
        // of the support button's view intent; trim drops surrounding whitespace.
        shadowOf(main.get()).clickMenuItem(R.id.share);
        Intent share = shadowOf(main.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        a.findViewById(R.id.supportUs).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT).trim(), store.getDataString());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadCompletionReloadsFileList() throws Exception {
        AddNewMap a = open();
        // Two downloads start, and only the last one's id stays in downloadId, as the destination
        // check for line.pdf below shows.
        for (String name : new String[]{"old.pdf", "line.pdf"})
            shadowOf(a.webView).getDownloadListener().onDownloadStart(a.url + name, "", "", "application/pdf", 9);
        DownloadManager manager = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        File file = download("line.pdf", System.currentTimeMillis());
        assertEquals(Uri.fromFile(file), shadowOf(shadowOf(manager).getRequest(a.downloadId)).getDestination());
        // A completion sent while paused must not reload the list; the empty check after resume
        // confirms that it didn't.
        add.pause();
        complete(a, a.downloadId);
        add.resume();
        // An id other than downloadId is ignored.
        complete(a, a.downloadId + 1);
        assertTrue(a.files.isEmpty());
        // The matching id, sent while resumed, reloads the list with the file now on disk.
        complete(a, a.downloadId);
        assertEquals("line.pdf", label(a, 0));
    }

    @Test
    public void sheetListsNewestFirstAndIconFollowsState() throws Exception {
        // The times are chosen so newest first gives bb, c, aaa: neither alphabetical order nor
        // name length would give that order.
        download("aaa.pdf", 1_000_000_000L);
        download("bb.pdf", 3_000_000_000L);
        download("c.pdf", 2_000_000_000L);
        AddNewMap a = open();
        assertEquals("bb.pdf c.pdf aaa.pdf", label(a, 0) + " " + label(a, 1) + " " + label(a, 2));
        // Each click flips the sheet: first to expanded with the down icon, then back to collapsed
        // with the up icon.
        for (int state : new int[]{STATE_EXPANDED, STATE_COLLAPSED}) {
            a.bottomSheetLayout.performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(state, a.bottomSheetBehavior.getState());
            assertEquals(state == STATE_EXPANDED ? R.drawable.ic_sheet_down : R.drawable.ic_sheet_up,
                    shadowOf(a.sheetToggle.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tapAddsFileAsMap() throws Exception {
        download("line.pdf", System.currentTimeMillis());
        AddNewMap a = open();
        a.fileList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The new row must carry the file name as its title and a positive DATETIMEINT.
        try (Cursor row = new DatabaseHelper(a).getReadableDatabase().query("maintable", new String[]{"TITLE"},
                "FILE_NAME='line.pdf' AND DATETIMEINT > 0", null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("line.pdf", row.getString(0));
        }
        // Pausing and resuming the main screen lets it reload its list, which must now hold the
        // new map.
        main.pause().resume();
        assertTrue(main.get().maps.stream().anyMatch(m -> "line.pdf".equals(((MapItem) m).title)));
    }
}
