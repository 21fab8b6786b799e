// Stand-in for Android's PdfRenderer under Robolectric, handing on to PDFBox.
package shadows;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject private PdfRenderer real;
    private ParcelFileDescriptor input;
    private PDDocument doc;
    /** As on Android, one page at a time may be open. */
    boolean pageOpen;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        in.getChannel().position(0);
        doc = PDDocument.load(in);
        this.input = input;
    }

    PDDocument document() {
        if (doc == null) throw new IllegalStateException("Already closed");
        return doc;
    }

    @Implementation
    protected int getPageCount() {
        return document().getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // With a page open and a bad index, this throws IllegalArgumentException. Android checks
        // for an open page first and throws IllegalStateException.
        if (index < 0 || index >= getPageCount()) throw new IllegalArgumentException("Invalid page index");
        if (pageOpen) throw new IllegalStateException("Current page not closed");
        pageOpen = true;
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        // Closes even while a page is open, where Android throws IllegalStateException.
        document().close();
        doc = null;
        try {
            input.close(); // quietly, as Android does
        } catch (Exception e) {
        }
    }
}
