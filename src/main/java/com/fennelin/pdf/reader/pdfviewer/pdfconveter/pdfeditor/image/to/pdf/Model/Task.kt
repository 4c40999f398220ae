package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model

import java.io.Serializable

/**
 * A bookmarked file, stored in the "task" table. task holds the file's name, the key every caller
 * passes to the DAO, and desc holds its path. A new instance has id 0.
 */
class Task : Serializable {
    var id: Int = 0
    var task: String? = null
    var desc: String? = null
    var size: String? = null
    var date: String? = null
    var isFinished = false
}
