// Stand-in for the platform's PDF renderer (android.graphics.pdf.PdfRenderer, native code that Robolectric
// cannot run): a Robolectric shadow that opens the document with Apache PDFBox. Pages: ShadowPdfRendererPage.
package host;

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
    @RealObject private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Like the platform, the renderer owns the descriptor and closes it in close().
        this.input = input;
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        document = PDDocument.load(bytes);
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        try {
            document.close();
            input.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
