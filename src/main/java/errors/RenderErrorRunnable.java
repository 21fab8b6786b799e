/*
 * Shows a long toast that names the page that failed to render, counted from 1, together with the
 * error's message.
 */
package errors;

import android.widget.Toast;

import com.blogspot.lanronor.taipeimetroMRT.CustomPdfView;

/**
 * Tells on the view's fallbackActivity that a page failed to render.
 */
public final class RenderErrorRunnable implements Runnable {
    public final CustomPdfView view;
    public final int pageIndex;
    public final Exception error;

    public RenderErrorRunnable(CustomPdfView view, int pageIndex, Exception error) {
        this.view = view;
        this.pageIndex = pageIndex;
        this.error = error;
    }

    @Override
    public final void run() {
        // pageIndex is zero-based, so index 0 is shown as Page 1.
        Toast.makeText(view.fallbackActivity, "Page " + (pageIndex + 1) + " could not be shown: " + error.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
