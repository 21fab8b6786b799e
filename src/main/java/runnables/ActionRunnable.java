/*
 * Asks the load task's pdfView to redraw through invalidate, which must be called on the UI
 * thread.
 */
package runnables;

import app.ui.PdfPageLoadTask;

/**
 * The step after a page load: draws the view again with the new pages.
 */
public final class ActionRunnable implements Runnable {
    public final PdfPageLoadTask task;
    public final int kind;

    public ActionRunnable(PdfPageLoadTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        task.pdfView.invalidate();
    }
}
