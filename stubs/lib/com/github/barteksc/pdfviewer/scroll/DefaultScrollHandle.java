// Stand-in for android-pdf-viewer's DefaultScrollHandle (not served by any registry here). The
// stand-in PDFView shows one whole page, so the handle does nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {
    public DefaultScrollHandle(Context context) {}
}
