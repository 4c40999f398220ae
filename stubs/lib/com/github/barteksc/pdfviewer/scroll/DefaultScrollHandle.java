// Stand-in for android-pdf-viewer's DefaultScrollHandle (not served by any registry here). The
// stand-in PDFView draws the page label itself while a handle is set.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {
    public DefaultScrollHandle(Context context) {}
}
