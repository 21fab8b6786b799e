/*
 * Displays a PDF as a vertical strip of pages, each rendered by PdfRenderer into a bitmap and
 * drawn through a matrix built from scale and offsetX/offsetY. openPdf must run first: it reads
 * the size of page 0, which every page's layout then uses, and sets contentHeight. Touch input
 * goes to scale and gesture detectors, and fling motion is continued from onDraw via the
 * OverScroller, which clamps offsets, updates currentPage and asks for the visible pages to be
 * loaded. Page loading runs through PdfPageLoadTask, which is given this view and a list of page
 * indices. The pageBitmaps list is shared between drawing, loading and release, and is accessed
 * under a lock on itself.
 */
package com.blogspot.lanronor.taipeimetroMRT;

import render.RenderTask;

import errors.RenderErrorRunnable;

import pages.PageCountNotifier;

import dialogs.ErrorDialogRunnable;

import ui.GestureListener;
import app.ui.PageBitmap;
import app.ui.PdfPageLoadTask;
import app.ui.PdfViewRunnable;
import ui.ScaleListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomPdfView extends View {
    public PdfRenderer pdfRenderer;
    public int pageCount = 0;
    public int currentPage = 0;
    /**
     * Guarded by synchronized(pageBitmaps) in onDraw, hasPage and releaseResources; each entry
     * carries its page number and the content-space top and bottom of that page.
     */
    public final ArrayList<PageBitmap> pageBitmaps = new ArrayList<>();
    public int pageSpacing = 0;
    public final Matrix matrix = new Matrix();
    public MapViewActivity activity;
    public MapViewActivity fallbackActivity;
    public float scale = 1.0f;
    /** The scale the cached page bitmaps were rendered at. */
    public float renderedZoom = 1.0f;
    public final float minScale  = 0.5f;
    public final float maxScale = 5.0f;
    /**
     * Screen-pixel translation applied after scaling; clampOffsets keeps them in range.
     */
    public float offsetX = 0f, offsetY = 0f;
    public float initialScale = 1.0f;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint backgroundPaint = new Paint();
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public final OverScroller scroller;
    public long lastRenderTime = 0;
    public boolean isReady = false, rendering;
    public RenderTask renderTask;
    public final Handler handler;
    public int backgroundColor = Color.LTGRAY;
    public final int clearColor = Color.WHITE;
    /**
     * Size of page 0 in PDF points; every page is laid out as if it had this size.
     */
    public int pageWidth = 0;
    public int pageHeight = 0;
    /**
     * Total height of all pages plus gaps in unscaled content units, set by measurePages.
     */
    public float contentHeight = 0;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean preloading = false;

    public CustomPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler(Looper.getMainLooper());
        this.scroller = new OverScroller(context);
        backgroundPaint.setColor(backgroundColor);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only when a document is open, as the posted work needs page sizes.
        if (pdfRenderer != null && pageCount > 0) {
            // 確保在 UI 線程中執行
            post(new PdfViewRunnable(this, 2));
        }
    }

    //放大縮小圖片
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event); // 處理縮放手勢
        // The gesture detector call sits on the left of the OR so it runs on every event, even
        // when the scale detector already handled it.
        handled = gestureDetector.onTouchEvent(event) || handled; // 處理滑動和雙擊
        return handled || super.onTouchEvent(event);
    }

    public final void openPdf(File file) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = ParcelFileDescriptor.open(
                    file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(pfd);
            pageCount = pdfRenderer.getPageCount();
            // Page 0 is opened only to read its size and closed at once, since the renderer allows
            // one open page at a time.
            PdfRenderer.Page tempPage = pdfRenderer.openPage(0);
            pageWidth = tempPage.getWidth();
            pageHeight = tempPage.getHeight();
            tempPage.close();

            // Must follow the pageWidth and pageHeight assignments, as contentHeight is built from
            // them.
            measurePages();

            Log.d("CustomPdfView", "PDF opened: " + pageCount + " pages");
            // 處理頁數顯示
            final Activity mainActivity = activity;
            if (mainActivity != null) {
                mainActivity.runOnUiThread(new PageCountNotifier(pageCount, 3, mainActivity));
            }
        } catch (IOException e) {
            Log.e("CustomPdfView", "Error opening PDF", e);
            // No renderer took the descriptor, so it is closed here.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException closeError) {
                    Log.e("CustomPdfView", "Error closing PDF", closeError);
                }
            }
            final Activity mainActivity = fallbackActivity;
            if (mainActivity != null) {
                mainActivity.runOnUiThread(new ErrorDialogRunnable(17, mainActivity, e, false));
            }
        }
    }

    public final void updateMatrix() {
        matrix.reset();
        // Scaling before translating gives screen = content × scale + offset; with scale 2 and
        // offset (10, -100) the content point (0, 300) lands at (10, 500).
        matrix.postScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
    }

    // 更新當前頁面索引
    public final void updateCurrentPage() {
        if (pageHeight == 0) return;

        // 計算當前視圖中心點
        float viewCenterY = (-offsetY + getHeight() / 2f) / scale;
        float pageTop = 0;
        int newPage = 0;
        int spacingPx = dpToPx(pageSpacing);

        // 確定中心點所在的頁面
        for (int i = 0; i < pageCount; i++) {
            float pageBottom = pageTop + pageHeight;
            // A center in the gap under a page counts as that page; one below the last page and
            // its gap leaves newPage at 0.
            if (viewCenterY >= pageTop && viewCenterY < pageBottom + spacingPx) {
                newPage = i;
                break;
            }
            pageTop = pageBottom + spacingPx;
        }

        if (newPage != currentPage) {
            currentPage = newPage;
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is filled with backgroundColor on each frame before any page is drawn.
        canvas.drawColor(backgroundColor);

        synchronized (pageBitmaps) {
            for (PageBitmap pb : pageBitmaps) {
                if (pb.bitmap != null && !pb.bitmap.isRecycled()) {
                    canvas.save();
                    canvas.concat(matrix);
                    // pb.x holds the page top and pb.y its bottom in content units; the bitmap is
                    // stretched into a pageWidth-wide rect, then the matrix maps it to the screen.
                    Rect destRect = new Rect(0, (int) pb.x, pageWidth, (int) pb.y);
                    canvas.drawBitmap(pb.bitmap, null, destRect, bitmapPaint);
                    canvas.restore();
                }
            }
        }

        // Fling animation runs from here: each frame advances the scroller, applies and clamps the
        // new offsets, and invalidates until the scroller reports it is done.
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
            offsetY = scroller.getCurrY();
            clampOffsets();
            updateMatrix();
            updateCurrentPage();
            // No new load is started while a preload or render is under way.
            if (!preloading && !rendering) {
                loadVisiblePages();
            }
            invalidate();
        }
    }

    public final void loadVisiblePages() {
        if (rendering || pdfRenderer == null) return;

        List<Integer> pagesToLoad = getVisiblePageIndices();
        // Both entry points build the same page list; they differ only in the int passed to
        // PdfPageLoadTask.
        new PdfPageLoadTask(this, pagesToLoad, 1).execute();
    }

    public static void preloadVisiblePages(CustomPdfView view) {
        if (view.rendering || view.pdfRenderer == null) return;

        List<Integer> pagesToLoad = view.getVisiblePageIndices();
        new PdfPageLoadTask(view, pagesToLoad, 0).execute();
    }

    private List<Integer> getVisiblePageIndices() {
        List<Integer> visiblePages = new ArrayList<>();
        if (pageHeight == 0) return visiblePages;

        // The visible band in content units; offsetY -1200, height 800 and scale 2 give 600 to
        // 1000.
        float viewTop = -offsetY / scale;
        float viewBottom = (-offsetY + getHeight()) / scale;
        float pageTop = 0;
        int spacingPx = dpToPx(pageSpacing);

        // 計算視圖內的頁面
        for (int i = 0; i < pageCount; i++) {
            float pageBottom = pageTop + pageHeight;
            // Inclusive bounds, so a page whose edge just touches the band still counts as
            // visible.
            if (pageBottom >= viewTop && pageTop <= viewBottom) {
                visiblePages.add(i);
            }
            pageTop = pageBottom + spacingPx;
        }

        // 預載入前後兩頁
        List<Integer> extendedPages = new ArrayList<>(visiblePages);
        // One extra page on each side of the visible run is added when one exists, so an index is
        // never below 0 or past the last page.
        if (!extendedPages.isEmpty()) {
            int firstVisible = extendedPages.get(0);
            if (firstVisible > 0 && !extendedPages.contains(firstVisible - 1)) {
                extendedPages.add(0, firstVisible - 1);
            }

            int lastVisible = extendedPages.get(extendedPages.size() - 1);
            if (lastVisible < pageCount - 1 && !extendedPages.contains(lastVisible + 1)) {
                extendedPages.add(lastVisible + 1);
            }
        }

        // 限制同時載入頁面數
        int maxConcurrent = 7;
        // Only the first seven indices are kept, dropping the pages furthest down.
        if (extendedPages.size() > maxConcurrent) {
            return extendedPages.subList(0, Math.min(maxConcurrent, extendedPages.size()));
        }
        return extendedPages;
    }

    public static PageBitmap renderPage(CustomPdfView view, int pageIndex, float targetScale) {
        if (view.pdfRenderer == null || pageIndex < 0 || pageIndex >= view.pageCount) return null;

        PdfRenderer.Page page = null;
        try {
            page = view.pdfRenderer.openPage(pageIndex);
            float baseScale = 1.5f; // 基礎渲染尺比例
            // Render scale never drops below 2; targetScale 1 gives max(2, 1.5) = 2, targetScale 3
            // gives 4.5.
            float renderScale = Math.max(2.0f, targetScale * baseScale); // 最小 2.0x 清晰度

            // With a laid-out view the width is viewWidth × renderScale / targetScale, so 1080 px
            // at targetScale 1 gives 2160; height keeps the page ratio, so a 612 × 792 page gives
            // 2160 × 792 / 612 ≈ 2795.
            int renderWidth = view.getWidth() > 0 ? (int) (view.getWidth() * renderScale / targetScale)
                    : (int) (page.getWidth() * renderScale);
            int renderHeight = (int) (page.getHeight() * ((float) renderWidth / page.getWidth()));

            // 限制最大尺寸
            int maxTextureSize = 4096;
            // The larger side is capped at 4096 while keeping the ratio; 3000 × 5000 divides by
            // about 1.22 to 2457 × 4096.
            if (renderWidth > maxTextureSize || renderHeight > maxTextureSize) {
                float maxScaleFactor = Math.max((float) renderWidth / maxTextureSize,
                        (float) renderHeight / maxTextureSize);
                renderWidth = (int) (renderWidth / maxScaleFactor);
                renderHeight = (int) (renderHeight / maxScaleFactor);
            }

            Bitmap bitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Filling with clearColor first means areas the page does not paint show white instead
            // of transparent.
            canvas.drawColor(view.clearColor);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            float yPosition = 0;
            // The top is pageIndex × (pageHeight + gap), the same layout used by measurePages,
            // updateCurrentPage and getVisiblePageIndices.
            int spacingPx = view.dpToPx(view.pageSpacing);
            for (int i = 0; i < pageIndex; i++) {
                yPosition += view.pageHeight;
                yPosition += spacingPx;
            }

            PageBitmap pageBitmap = new PageBitmap();
            pageBitmap.pageNumber = pageIndex;
            pageBitmap.bitmap = bitmap;
            // x holds the top and y the bottom, as onDraw reads them.
            pageBitmap.x = yPosition;
            pageBitmap.y = yPosition + view.pageHeight;
            return pageBitmap;
        } catch (Exception e) {
            Log.e("CustomPdfView", "Error rendering page " + pageIndex, e);
            if (view.fallbackActivity != null) {
                // Errors are posted through uiHandler on the main looper, so the error handler
                // runs on the main thread.
                view.uiHandler.post(new RenderErrorRunnable(view, pageIndex, e));
            }
            return null;
        } finally {
            // Closed on every path, as the renderer allows only one open page at a time.
            if (page != null) page.close();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops all bitmaps and closes the renderer, so the view needs openPdf again
        // before it can show pages.
        releaseResources();
    }

    public final void releaseResources() {
        synchronized (pageBitmaps) {
            // Recycling under the lock keeps onDraw from drawing a bitmap mid-recycle; onDraw also
            // skips recycled ones.
            for (PageBitmap pb : pageBitmaps) {
                if (pb.bitmap != null && !pb.bitmap.isRecycled()) {
                    pb.bitmap.recycle();
                    pb.bitmap = null;
                }
            }
            pageBitmaps.clear();
        }
        if (renderTask != null) {
            handler.removeCallbacks(renderTask);
        }
        if (pdfRenderer != null) {
            pdfRenderer.close();
            // Nulling the renderer makes loadVisiblePages, preloadVisiblePages and renderPage
            // return early afterwards.
            pdfRenderer = null;
        }
    }

    public static void fitToWidth(CustomPdfView view) {
        if (view.getWidth() == 0 || view.pageWidth == 0) return;

        // The page fills the view width: 1080 / 612 ≈ 1.765; offsets reset to the top-left without
        // clamping.
        view.scale = (float) view.getWidth() / view.pageWidth;
        view.offsetX = 0f;
        view.offsetY = 0f;
        view.updateMatrix();
    }

    public static boolean hasPage(CustomPdfView view, int index) {
        synchronized (view.pageBitmaps) {
            for (PageBitmap pb : view.pageBitmaps) {
                if (pb.pageNumber == index) {
                    return true;
                }
            }
            return false;
        }
    }

    public final void clampOffsets() {
        if (pageWidth == 0 || pageHeight == 0) return;

        float scaledWidth = pageWidth * scale;
        float scaledHeight = contentHeight * scale;

        float maxOffsetX = getWidth() - scaledWidth;
        float maxOffsetY = getHeight() - scaledHeight;

        // Content narrower or shorter than the view is centred; otherwise the offset stays between
        // view size minus scaled size and 0. A view 2000 high with 10000 of scaled content keeps
        // offsetY in [-8000, 0]; 1500 of content gives offsetY 250.
        if (scaledWidth < getWidth()) {
            offsetX = (getWidth() - scaledWidth) / 2f;
        } else {
            offsetX = Math.min(0, Math.max(maxOffsetX, offsetX));
        }

        if (scaledHeight < getHeight()) {
            offsetY = (getHeight() - scaledHeight) / 2f;
        } else {
            offsetY = Math.min(0, Math.max(maxOffsetY, offsetY));
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only this view's fill colour changes; super is not called, so the View's own background
        // is left as it was.
        this.backgroundColor = color;
        backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets contentHeight from the page count, the page height and the current pageSpacing.
     */
    public final void measurePages() {
        // n pages give n heights and n-1 gaps: 3 pages of 792 with a 20 px gap total 2416; zero
        // pages leave 0.
        contentHeight = 0;
        int spacingPx = dpToPx(pageSpacing);
        for (int i = 0; i < pageCount; i++) {
            if (i > 0) contentHeight += spacingPx;
            contentHeight += pageHeight;
        }
    }

    public final int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Truncates toward zero; 10 dp at density 2.625 gives 26 px.
        return (int) (dp * density);
    }
}
