// Stand-in for android-pdf-viewer's OnPageChangeListener (not served by any registry here).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page is 0-based. */
    void onPageChanged(int page, int pageCount);
}
