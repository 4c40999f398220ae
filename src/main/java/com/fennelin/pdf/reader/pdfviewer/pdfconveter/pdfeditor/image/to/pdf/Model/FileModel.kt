/*
 * Holds a file's path and display name, both required and mutable.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model

class FileModel {
    var path: String
    var name: String

    constructor(path: String, name: String) {
        this.path = path
        this.name = name
    }
}
