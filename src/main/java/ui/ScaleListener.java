/*
 * Pinch zoom for the PDF view: each scale step clamps the new scale, keeps the focus point fixed
 * and redraws from the current bitmaps. The costly re-render waits until the pinch ends.
 */
package ui;

import android.view.ScaleGestureDetector;

import com.blogspot.lanronor.taipeimetroMRT.CustomPdfView;

import render.RenderTask;

/**
 * Pinch zoom between minScale and maxScale around the fingers; when the gesture ends the pages are
 * rendered again at the new zoom.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final CustomPdfView view;

    public ScaleListener(CustomPdfView view) {
        this.view = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float newScale = Math.max(view.minScale, Math.min(view.maxScale, view.scale * detector.getScaleFactor()));
        // factor is the ratio after clamping, so at a limit it is 1 and the offsets stay where
        // they are.
        float factor = newScale / view.scale;
        // The content point under the fingers stays under them.
        view.offsetX = detector.getFocusX() - (detector.getFocusX() - view.offsetX) * factor;
        // Example: focus 500, offset 100 and factor 2 give 500 - 400*2 = -300; the content point
        // 400 px in is now 800 px in, and -300 + 800 keeps it at 500.
        view.offsetY = detector.getFocusY() - (detector.getFocusY() - view.offsetY) * factor;
        view.scale = newScale;
        view.clampOffsets();
        view.updateMatrix();
        view.updateCurrentPage();
        view.invalidate();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        // Cancels any pending render, so several quick pinches lead to one re-render, 200 ms after
        // the last one ends.
        if (view.renderTask != null) {
            view.handler.removeCallbacks(view.renderTask);
        }
        view.renderTask = new RenderTask(view);
        view.handler.postDelayed(view.renderTask, 200);
    }
}
