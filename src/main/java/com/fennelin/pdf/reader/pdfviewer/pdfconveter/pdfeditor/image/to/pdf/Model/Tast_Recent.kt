/*
 * Serializable record of a recent document's name, path, size, date, finishBy text, numeric id and
 * a completion flag.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model

import java.io.Serializable

class Tast_Recent : Serializable {
    var recentname: String? = null
    var recentPath: String? = null
    var recentSize: String? = null
    var recentDate: String? = null
    var finishBy: String? = null
    var id: Int = 0
    /**
     * Makes the getter visible to Java as isFinished rather than getFinished.
     */
    @get:JvmName("isFinished")
    var finished = false
}
