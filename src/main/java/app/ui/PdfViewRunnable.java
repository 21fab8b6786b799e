/*
 * Runs one of three layout jobs on a CustomPdfView, chosen by mode: mode 0 preloads the visible
 * pages, mode 1 fits the pages to the width and scrolls so the current page sits at the top, and
 * any other mode fits to width and preloads.
 */
package app.ui;

import com.blogspot.lanronor.taipeimetroMRT.CustomPdfView;

public final class PdfViewRunnable implements Runnable {
    public final int mode;
    public final CustomPdfView pdfView;

    public PdfViewRunnable(CustomPdfView pdfView, int mode) {
        this.mode    = mode;
        this.pdfView = pdfView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CustomPdfView.preloadVisiblePages(this.pdfView);
                break;
            }
            case 1: {
                CustomPdfView pdfView = this.pdfView;
                CustomPdfView.fitToWidth(pdfView);
                // renderedZoom records the scale just set by fitToWidth, so it must be read after
                // that call.
                pdfView.renderedZoom = pdfView.scale;
                pdfView.measurePages();

                int currentPage = this.pdfView.currentPage;
                // A negative page or one at or past pageCount skips the scroll, but the view is
                // still redrawn below.
                if (currentPage >= 0 && currentPage < this.pdfView.pageCount) {
                    CustomPdfView pdfView2 = this.pdfView;
                    float totalHeight = 0.0f;
                    // Spacing is converted from dp to pixels once and scaled by zoom for each
                    // page, and every page is taken to have the same pageHeight.
                    int spacing = pdfView2.dpToPx(pdfView2.pageSpacing);
                    // Sums the heights above the current page, each with the spacing below it:
                    // page 2, height 100, spacing 10, zoom 1 gives 100 + 10 + 100 + 10 = 220.
                    for (int i = 0; i < currentPage; i++) {
                        totalHeight += pdfView2.pageHeight * pdfView2.scale;
                        totalHeight += spacing * pdfView2.scale;
                    }
                    // Offset that puts the current page at the top
                    pdfView2.offsetY = -totalHeight;
                    pdfView2.clampOffsets();
                    pdfView2.loadVisiblePages();
                }

                this.pdfView.invalidate();
                break;
            }
            default: {
                CustomPdfView pdfView = this.pdfView;
                CustomPdfView.fitToWidth(pdfView);
                pdfView.renderedZoom = pdfView.scale;
                CustomPdfView.preloadVisiblePages(pdfView);
                break;
            }
        }
    }
}
