/*
 * Carries an optional PDF name, path, size and date as strings, plus a private selection flag.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model

class PDFDoc(
    var name: String? = null,
    var path: String? = null,
    var size: String? = null,
    var date: String? = null) {

    /**
     * Starts false and is reachable only through getIsselected and setIsselected.
     */
    private var isselected = false


    fun getIsselected(): Boolean {
        return isselected
    }

    fun setIsselected(isselected: Boolean) {
        this.isselected = isselected
    }

}
