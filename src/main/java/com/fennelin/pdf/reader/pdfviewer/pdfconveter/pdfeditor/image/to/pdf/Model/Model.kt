package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model

/**
 * A PDF offered for merging. Every instance starts unselected.
 */
class Model(var path: String?, var name: String?) {
    private var selected = false

    fun isSelected(): Boolean {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
