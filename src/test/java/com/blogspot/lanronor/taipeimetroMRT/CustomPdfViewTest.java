/*
 * Tests the PDF view's layout, scrolling, zoom, bitmap paging and error reporting against real
 * PDFs built with PDFBox. open() writes a document to the downloads folder, inserts a table row
 * for it and starts the map screen on that row. touch() and pinch() build timed MotionEvents from
 * the looper clock so gestures carry real timings. idle() advances the paused main looper so
 * posted work, flings and re-renders get to run.
 */
package com.blogspot.lanronor.taipeimetroMRT;

import static android.os.Environment.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.ViewGroup;
import app.ui.PdfViewRunnable;
import db.DatabaseHelper;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** Pages are 200 x 300: the 640 px wide view (density 2) fits them at scale 3.2, 200 px apart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CustomPdfViewTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private CustomPdfView v;
    private long down;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so page rendering finishes inside each
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // No main screen is started in these tests, so this static field is filled in by hand.
        MainActivity.packageName = c.getPackageName();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static PDDocument pdf(int pages) {
        PDDocument d = new PDDocument();
        for (int i = 0; i < pages; i++) d.addPage(new PDPage(new PDRectangle(200, 300)));
        return d;
    }

    /** Opens the map screen on a downloaded file holding doc, or no PDF. */
    private ActivityController<MapViewActivity> open(PDDocument doc) throws Exception {
        File f = new File(getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS), c.getPackageName() + "/t.pdf");
        f.getParentFile().mkdirs();
        // Plain text under a .pdf name makes opening fail, which the error-dialog check relies on.
        if (doc == null) Files.write(f.toPath(), "no pdf".getBytes());
        else try (doc) { doc.save(f); }
        ContentValues row = new ContentValues();
        row.put("FILE_NAME", "t.pdf");
        // insert returns the new row's id, which the screen receives as _id.
        int id = (int) new DatabaseHelper(c).getWritableDatabase().insert("maintable", null, row);
        var a = Robolectric.buildActivity(MapViewActivity.class, new Intent(c, MapViewActivity.class).putExtra("_id", id));
        v = a.setup().get().pdfView;
        idle(0);
        return a;
    }

    /** Sends a touch event 10 ms after the last; xy holds each pointer's x and y. */
    private void touch(int action, float... xy) {
        idle(10);
        long t = SystemClock.uptimeMillis();
        // Every event of one gesture carries the time of its ACTION_DOWN as down time.
        if (action == ACTION_DOWN) down = t;
        PointerProperties[] pp = new PointerProperties[xy.length / 2];
        PointerCoords[] pc = new PointerCoords[pp.length];
        for (int i = 0; i < pp.length; i++) {
            (pp[i] = new PointerProperties()).id = i;
            (pc[i] = new PointerCoords()).x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        v.dispatchTouchEvent(obtain(down, t, action, pp.length, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Two fingers at x 320 -/+ h[i], y 300: down at h[0], zooming from h[1] to h[2], then up. */
    private void pinch(float... h) {
        // Pointer index 1 shifted into the action marks the second finger as the one going down or
        // up.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {ACTION_POINTER_DOWN | second, ACTION_MOVE, ACTION_MOVE, ACTION_POINTER_UP | second};
        touch(ACTION_DOWN, 320 - h[0], 300);
        // h[Math.min(i, 2)] gives h[0] at pointer down, h[1] and h[2] for the moves, and h[2]
        // again at pointer up. For example, pinch(200, 240, 300) spreads the fingers 400, then
        // 480, then 600 px apart.
        for (int i = 0; i < 4; i++) touch(actions[i], 320 - h[Math.min(i, 2)], 300, 320 + h[Math.min(i, 2)], 300);
        touch(ACTION_UP, 320 - h[2], 300);
    }

    private List<Integer> pages() {
        return v.pageBitmaps.stream().map(p -> p.pageNumber).collect(Collectors.toList());
    }

    @Test
    public void openingFitsTheWidthAndShowsTheCurrentPageAtTheTop() throws Exception {
        assertEquals("5 pages", open(pdf(5)).get().infoText.getText().toString());
        // Five 300-unit pages with four 200-unit gaps: 1500 + 800 = 2300 units.
        assertEquals(5 * 300 + 4 * 200, v.contentHeight, 0);
        assertEquals(List.of(0, 1), pages());
        float[] top = {0, v.pageBitmaps.get(1).x};
        // Page 1's stored position is one page plus one gap, 500 units, which the matrix maps to
        // 500 × 3.2 = 1600 px.
        v.matrix.mapPoints(top);
        assertEquals(500 * 3.2f, top[1], 0.01);
        v.currentPage = 2;
        // With currentPage 2, running this brings page 2's top, 2 × 500 = 1000 units, to the top
        // of the view. That gives offsetY = -3200, and the pages on either side load.
        new PdfViewRunnable(v, 1).run();
        idle(0);
        assertEquals(-1000 * 3.2f, v.offsetY, 0.01);
        assertEquals(List.of(1, 2, 3), pages());
    }

    @Test
    public void dragAndFlingScrollWithinTheContent() throws Exception {
        open(pdf(3));
        Bitmap first = v.pageBitmaps.get(0).bitmap;
        touch(ACTION_DOWN, 320, 600);
        // A drag of 250 px upward moves offsetY by exactly -250.
        touch(ACTION_MOVE, 320, 350);
        assertEquals(-250, v.offsetY, 0.01);
        touch(ACTION_MOVE, 320, 150);
        touch(ACTION_MOVE, 320, -50);
        // Lifting while still moving 200 px per 10 ms starts a fling.
        touch(ACTION_UP, 320, -250);
        // 200 frames, 16 ms apart, let the fling run out against the bottom limit: view height
        // minus 1300 × 3.2 (three pages and two gaps).
        for (int i = 0; i < 200; i++, idle(16)) v.draw(new Canvas());
        assertEquals(v.getHeight() - 1300 * 3.2f, v.offsetY, 1);
        assertEquals(2, v.currentPage);
        assertEquals(List.of(1, 2), pages());
        // Page 0 has left the screen, so its bitmap is recycled and only pages 1 and 2 stay
        // loaded.
        assertTrue(first.isRecycled());
    }

    @Test
    public void pinchZoomsAroundTheFingersThenRendersAgain() throws Exception {
        open(pdf(3));
        Bitmap before = v.pageBitmaps.get(0).bitmap;
        pinch(200, 240, 300);
        // The spread grows from 480 to 600, a factor of 1.25, around y 300. offsetY = 300 − 300 ×
        // 1.25 = −75 keeps that point under the fingers.
        assertEquals(3.2f * 1.25f, v.scale, 1e-3);
        assertEquals(300 - 300 * 1.25f, v.offsetY, 0.01);
        // Once the gesture settles, pages render again at the new zoom and the old bitmaps are
        // recycled.
        idle(200);
        assertEquals(v.scale, v.renderedZoom, 0);
        assertTrue(before.isRecycled());
        // Going from 520 to 6000 would be over 11 times larger, so the scale stops at maxScale.
        pinch(200, 260, 3000);
        assertEquals(v.maxScale, v.scale, 0);
    }

    @Test
    public void failuresAreToldOnTheScreen() throws Exception {
        PDDocument d = pdf(3);
        // A zero-height page at index 1 can't render. Only page 0 loads, the toast counts pages
        // from 1, and index 2 still renders on its own.
        d.getPage(1).setMediaBox(new PDRectangle(200, 0));
        open(d);
        assertEquals(List.of(0), pages());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Page 2 could not be shown"));
        assertNotNull(CustomPdfView.renderPage(v, 2, 1));
        open(null);
        assertEquals("Can't open this map", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void aSizeChangeFitsAgainAndLeavingReleasesAll() throws Exception {
        var a = open(pdf(3));
        Bitmap before = v.pageBitmaps.get(0).bitmap;
        ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).rightMargin = 240;
        v.requestLayout();
        idle(20);
        assertEquals(2, v.scale, 1e-4);
        assertTrue(before.isRecycled());
        Bitmap after = v.pageBitmaps.get(0).bitmap;
        // Destroying the screen must close the renderer and recycle every bitmap still held.
        a.pause().stop().destroy();
        assertNull(v.pdfRenderer);
        assertTrue(v.pageBitmaps.isEmpty());
        assertTrue(after.isRecycled());
    }

    @Test
    public void shortContentIsCentredAndAtMostSevenPagesLoad() throws Exception {
        File f = new File(c.getCacheDir(), "many.pdf");
        try (PDDocument d = pdf(12)) { d.save(f); }
        // Built without an activity or attachment, so the file is opened directly and the size is
        // set by layout().
        v = new CustomPdfView(c, null);
        v.openPdf(f);
        v.layout(0, 0, 20, 400);
        new PdfViewRunnable(v, 1).run();
        idle(0);
        assertEquals(20, v.offsetY, 0.01);
        // Twelve pages exist, but only indices 0 to 6 are loaded at once.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), pages());
        // Indices outside 0 to pageCount − 1 give null instead of a bitmap.
        assertNull(CustomPdfView.renderPage(v, -1, 1));
        assertNull(CustomPdfView.renderPage(v, 12, 1));
    }
}
