/*
 * Handles drags and flings on the PDF view. A drag moves the offsets and clamps them, then updates
 * the matrix, the current page and the visible page loads before redrawing.
 */
package ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.blogspot.lanronor.taipeimetroMRT.CustomPdfView;

/**
 * A drag scrolls the pages and a fling goes on scrolling through the view's scroller, both within
 * the content's bounds.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final CustomPdfView view;

    public GestureListener(CustomPdfView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Stops a running fling as soon as a finger touches down.
        view.scroller.forceFinished(true);
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the old position minus the new one, so subtracting it moves the content
        // with the finger.
        view.offsetX -= distanceX;
        view.offsetY -= distanceY;
        view.clampOffsets();
        view.updateMatrix();
        view.updateCurrentPage();
        view.loadVisiblePages();
        view.invalidate();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Offsets run from 0 down to the view width minus the scaled page width. For example,
        // width 1000 and page 800 at scale 2 give minX = -600; content narrower than the view
        // gives 0, so there is no horizontal fling.
        int minX = (int) Math.min(0, view.getWidth() - view.pageWidth * view.scale);
        int minY = (int) Math.min(0, view.getHeight() - view.contentHeight * view.scale);
        // maxX and maxY are 0, so the content's left and top edges never pass the view's.
        view.scroller.fling((int) view.offsetX, (int) view.offsetY, (int) velocityX, (int) velocityY, minX, 0, minY, 0);
        view.invalidate();
        return true;
    }
}
