package app.ui;

import com.blogspot.lanronor.taipeimetroMRT.CustomPdfView;

/**
 * Deferred pdf view action chosen by mode: 0 refreshes pages, 1 re-measures and scrolls to the
 * current page, and any other value refreshes at the current zoom.
 */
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
                CustomPdfView.refreshPages(this.pdfView);
                break;
            }
            case 1: {
                CustomPdfView pdfView = this.pdfView;
                CustomPdfView.prepareRefresh(pdfView);
                pdfView.renderedZoom = pdfView.zoom;
                pdfView.measurePages();

                int currentPage = this.pdfView.currentPage;
                // An out-of-range page such as -1 or pageCount skips the scroll, but the view is
                // still invalidated.
                if (currentPage >= 0 && currentPage < this.pdfView.pageCount) {
                    CustomPdfView pdfView2 = this.pdfView;
                    float totalHeight = 0.0f;
                    int spacing = pdfView2.toPixels(pdfView2.pageSpacing);
                    // Sums the heights above the current page, with spacing only after the first
                    // page: page 2, height 100, spacing 10, zoom 1 gives 100 + 100 + 10 = 210.
                    for (int i = 0; i < currentPage; i++) {
                        totalHeight += pdfView2.pageHeight * pdfView2.zoom;
                        if (i > 0) {
                            totalHeight += spacing * pdfView2.zoom;
                        }
                    }
                    // Offset that puts the current page at the top
                    pdfView2.offsetY = -totalHeight;
                    pdfView2.clampOffset();
                    pdfView2.loadVisiblePages();
                }

                this.pdfView.invalidate();
                break;
            }
            default: {
                CustomPdfView pdfView = this.pdfView;
                CustomPdfView.prepareRefresh(pdfView);
                pdfView.renderedZoom = pdfView.zoom;
                CustomPdfView.refreshPages(pdfView);
                break;
            }
        }
    }
}
