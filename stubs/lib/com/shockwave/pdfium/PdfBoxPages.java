// Shared by the stand-ins for the pdfium renderer (com.shockwave.pdfium) and the PDF viewer
// (com.github.barteksc.pdfviewer), neither served by any registry here: page sizes and page
// images come from Apache PDFBox.
package com.shockwave.pdfium;

import android.graphics.Bitmap;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

public final class PdfBoxPages {
    private PdfBoxPages() {}

    /** Width and height in points of page index as shown (the media box, turned by the page's rotation). */
    public static float[] size(PDDocument doc, int index) {
        PDPage page = doc.getPage(index);
        PDRectangle box = page.getMediaBox();
        return page.getRotation() % 180 == 0
                ? new float[] {box.getWidth(), box.getHeight()}
                : new float[] {box.getHeight(), box.getWidth()};
    }

    /** Renders page index at w×h pixels on white into bitmap, its top left corner at (x, y). */
    public static void render(PDDocument doc, int index, Bitmap bitmap, int x, int y, int w, int h)
            throws IOException {
        float[] size = size(doc, index);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setBackground(Color.WHITE);
        g.clearRect(0, 0, w, h);
        new PDFRenderer(doc).renderPageToGraphics(index, g, w / size[0], h / size[1]);
        g.dispose();
        bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, x, y, w, h);
    }
}
