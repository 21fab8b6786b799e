/*
 * Renders PDF pages off the UI thread for CustomPdfView and keeps its shared pageBitmaps cache in
 * step with a list of wanted page numbers. Mode 0 renders every listed page and then replaces the
 * whole cache on the UI thread; any other mode drops unlisted cached pages, renders only the
 * missing ones and posts a follow-up action. The cache list is changed only inside a lock on
 * itself, and the rendering flag is set before work starts and cleared when it ends.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.blogspot.lanronor.taipeimetroMRT.CustomPdfView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import runnables.ActionRunnable;

public final class PdfPageLoadTask extends AsyncTask {
    public final int mode;
    public final CustomPdfView pdfView;
    public final List pageNumbers;

    public PdfPageLoadTask(CustomPdfView pdfView, List pageNumbers, int mode) {
        super();
        this.mode = mode;
        this.pdfView = pdfView;
        this.pageNumbers = pageNumbers;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                ArrayList loadedPages = new ArrayList();
                Iterator pageIterator = this.pageNumbers.iterator();

                while (pageIterator.hasNext()) {
                    // Pages for which renderPage returns null are left out, so the result may hold
                    // fewer pages than requested.
                    int pageNumber = (Integer) pageIterator.next();
                    CustomPdfView view = this.pdfView;
                    PageBitmap page = CustomPdfView.renderPage(view, pageNumber, view.scale);
                    if (page != null) {
                        loadedPages.add(page);
                    }
                }
                return loadedPages;
            }
            default: {
                ArrayList pageBitmaps = this.pdfView.pageBitmaps;
                synchronized (this.pdfView.pageBitmaps) {
                    // Drop bitmaps of pages that are no longer requested
                    ArrayList removedPages = new ArrayList();
                    // Pages to drop are gathered first and removed after the loop, because
                    // removing while iterating would break the iterator. Example: cached 1, 2, 3
                    // and wanted 2, 3, 4 drops page 1 here and renders page 4 below.
                    Iterator bitmapIterator = pageBitmaps.iterator();

                    while (bitmapIterator.hasNext()) {
                        PageBitmap pb = (PageBitmap) bitmapIterator.next();
                        // pageNumber is boxed to an Integer, so contains compares by value against
                        // the list's Integer entries.
                        if (!this.pageNumbers.contains(pb.pageNumber)) {
                            Bitmap bm = pb.bitmap;
                            // The bitmap is recycled only if present and still live, and the field
                            // is cleared so no reference to a recycled bitmap remains.
                            if (bm != null && !pb.bitmap.isRecycled()) {
                                pb.bitmap.recycle();
                                pb.bitmap = null;
                            }
                            removedPages.add(pb);
                        }
                    }
                    pageBitmaps.removeAll(removedPages);
                }

                // Render the requested pages that are not cached yet
                Iterator pageIterator = this.pageNumbers.iterator();

                while (pageIterator.hasNext()) {
                    int pageNumber = (Integer) pageIterator.next();
                    // Rendering happens outside the lock; only the add to the shared list holds
                    // it.
                    if (!CustomPdfView.hasPage(this.pdfView, pageNumber)) {
                        CustomPdfView view = this.pdfView;
                        PageBitmap page = CustomPdfView.renderPage(view, pageNumber, view.scale);
                        if (page != null) {
                            ArrayList pages = this.pdfView.pageBitmaps;
                            synchronized (pages) {
                                this.pdfView.pageBitmaps.add(page);
                            }
                        }
                    }
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0: {
                // Old bitmaps are recycled before the list is cleared, and the new pages take
                // their place within the same locked step.
                List pagesToAdd = (List) result;
                synchronized (this.pdfView.pageBitmaps) {
                    ArrayList pageBitmaps = this.pdfView.pageBitmaps;
                    for (PageBitmap pageBitmap : (ArrayList<PageBitmap>) pageBitmaps) {
                        Bitmap bitmap = pageBitmap.bitmap;
                        if (bitmap != null && !pageBitmap.bitmap.isRecycled()) {
                            pageBitmap.bitmap.recycle();
                            pageBitmap.bitmap = null;
                        }
                    }
                    pageBitmaps.clear();
                    this.pdfView.pageBitmaps.addAll(pagesToAdd);
                }
                // Cleared only after the swap; invalidate then asks the view to redraw with the
                // new pages.
                this.pdfView.rendering = false;
                this.pdfView.invalidate();
                break;
            }
            default: {
                pdfView.rendering = false;
                // The incremental mode hands its follow-up to the view's UI handler rather than
                // redrawing here.
                pdfView.uiHandler.post(new ActionRunnable(this, 9));
                break;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0: {
                this.pdfView.rendering = true;
                break;
            }
            default: {
                this.pdfView.rendering = true;
                break;
            }
        }
    }
}
