// Stand-in for Android's PdfRenderer.Page under Robolectric, handing on to PDFBox.
package shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer owner;
    private int index;
    private boolean closed;

    @Implementation
    protected void __constructor__(PdfRenderer owner, int index) {
        this.owner = Shadow.extract(owner);
        this.index = index;
    }

    private PDPage page() {
        if (closed) throw new IllegalStateException("Already closed");
        return owner.document().getPage(index);
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        return (int) page().getMediaBox().getWidth();
    }

    @Implementation
    protected int getHeight() {
        return (int) page().getMediaBox().getHeight();
    }

    /** Paints the page over the bitmap, filling destClip (or the whole bitmap). */
    @Implementation
    protected void render(Bitmap dest, Rect destClip, Matrix transform, int mode) throws IOException {
        // Any transform throws here, where Android applies it as an affine matrix. Mode is
        // ignored, where Android rejects anything but the display or print mode.
        if (transform != null) throw new UnsupportedOperationException("transform");
        // Neither the bitmap's config nor destClip's bounds are checked, though Android requires
        // ARGB_8888 and a clip inside the bitmap.
        int w = dest.getWidth(), h = dest.getHeight();
        Rect r = destClip != null ? destClip : new Rect(0, 0, w, h);
        PDRectangle box = page().getCropBox();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setBackground(new Color(0, true));
        g.clipRect(r.left, r.top, r.width(), r.height());
        g.translate(r.left, r.top);
        g.scale(r.width() / box.getWidth(), r.height() / box.getHeight());
        new PDFRenderer(owner.document()).renderPageToGraphics(index, g);
        int[] px = new int[w * h];
        dest.getPixels(px, 0, w, 0, 0, w, h);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, px, 0, w);
        out.createGraphics().drawImage(img, 0, 0, null);
        out.getRGB(0, 0, w, h, px, 0, w);
        dest.setPixels(px, 0, w, 0, 0, w, h);
    }

    @Implementation
    protected void close() {
        page();
        closed = true;
        owner.pageOpen = false;
    }
}
