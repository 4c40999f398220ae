// Stand-in for pdfium's PdfDocument (com.shockwave.pdfium, not served by any registry here):
// an open document, held as an Apache PDFBox PDDocument.
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument {
    final PDDocument doc;

    PdfDocument(PDDocument doc) {
        this.doc = doc;
    }
}
