// Stand-in for android-pdf-viewer's ScrollHandle type (not served by any registry here).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
