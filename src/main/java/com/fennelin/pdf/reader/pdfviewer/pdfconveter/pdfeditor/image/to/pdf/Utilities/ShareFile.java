package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities;

public class ShareFile {
    /**
     * Loads the native image processing library.
     */
    public static void nativelibary() {
        // Throws UnsatisfiedLinkError if the library is absent for this device's ABI.
        System.loadLibrary("NativeImageProcessor");
    }

}
