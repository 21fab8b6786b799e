/*
 * Retries every 100 ms while view.rendering is set, then records the current scale as the rendered
 * zoom and starts loading the visible pages at that scale.
 */
package render;

import com.blogspot.lanronor.taipeimetroMRT.CustomPdfView;

/**
 * Renders the visible pages again at the view's new zoom once a pinch ends; while a load runs it
 * waits for it.
 */
public final class RenderTask implements Runnable {
    public final CustomPdfView view;

    public RenderTask(CustomPdfView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.rendering) {
            view.handler.postDelayed(this, 100);
            return;
        }
        view.renderedZoom = view.scale;
        CustomPdfView.preloadVisiblePages(view);
    }
}
