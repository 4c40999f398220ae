/*
 * Pairs an image path with a mutable selection flag.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model

class Imageshowmodel(var path: String) {
    /**
     * Starts false for every new instance.
     */
    var isSelected: Boolean = false
}
