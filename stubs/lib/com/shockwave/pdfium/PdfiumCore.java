// Stand-in for pdfium's PdfiumCore (com.shockwave.pdfium, not served by any registry here; the real
// one is native Android code): opens, measures and renders PDF pages with Apache PDFBox.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {
    public PdfiumCore(Context context) {}

    /** Reads the whole PDF through the descriptor. */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return new PdfDocument(PDDocument.load(new FileInputStream(fd.getFileDescriptor())));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.doc.getNumberOfPages();
    }

    /** PDFBox needs no page opened; answers the page index. */
    public long openPage(PdfDocument doc, int index) {
        return index;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return (int) PdfBoxPages.size(doc.doc, index)[0];
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return (int) PdfBoxPages.size(doc.doc, index)[1];
    }

    /** Draws page index at sizeX×sizeY pixels into bitmap at (startX, startY). */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int index, int startX, int startY,
            int sizeX, int sizeY) throws IOException {
        PdfBoxPages.render(doc.doc, index, bitmap, startX, startY, sizeX, sizeY);
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.doc.close();
        } catch (IOException ignored) {
        }
    }
}
