// Stand-in for a page of the platform's PDF renderer (android.graphics.pdf.PdfRenderer.Page): size in points
// and rendering into a Bitmap, done by Apache PDFBox on the document ShadowPdfRenderer opened.
package host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer renderer;
    private int index;
    private int width;
    private int height;

    @Implementation
    protected void __constructor__(PdfRenderer owner, int index) {
        this.renderer = Shadow.extract(owner);
        this.index = index;
        PDPage page = renderer.document.getPage(index);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        width = (int) (turned ? box.getHeight() : box.getWidth());
        height = (int) (turned ? box.getWidth() : box.getHeight());
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        int w = destination.getWidth();
        int h = destination.getHeight();
        Rect clip = destClip != null ? destClip : new Rect(0, 0, w, h);
        AffineTransform at;
        if (transform == null) {
            // As the platform: with no transform the page is stretched over the clip (or the whole bitmap).
            at = new AffineTransform((double) clip.width() / width, 0, 0, (double) clip.height() / height, clip.left, clip.top);
        } else {
            float[] m = new float[9];
            transform.getValues(m);
            at = new AffineTransform(m[0], m[3], m[1], m[4], m[2], m[5]);
        }
        int[] pixels = new int[w * h];
        destination.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        Graphics2D g = image.createGraphics();
        g.clipRect(clip.left, clip.top, clip.width(), clip.height());
        g.transform(at);
        // The page's area is painted as white paper first: the app fills the bitmap white itself, but
        // Robolectric's LEGACY Canvas does not draw into pixels, so that fill would be lost.
        g.setBackground(java.awt.Color.WHITE);
        g.clearRect(0, 0, width, height);
        try {
            new PDFRenderer(renderer.document).renderPageToGraphics(index, g, 1f, 1f,
                    renderMode == PdfRenderer.Page.RENDER_MODE_FOR_PRINT ? RenderDestination.PRINT : RenderDestination.VIEW);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            g.dispose();
        }
        image.getRGB(0, 0, w, h, pixels, 0, w);
        destination.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    @Implementation
    protected void close() {
    }
}
