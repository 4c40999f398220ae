/*
 * Pairs an optional bitmap with a photo filter and a selection flag.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model

import android.graphics.Bitmap
import com.zomato.photofilters.imageprocessors.Filter

class ThumbnailItem {

    var image: Bitmap? = null
    /**
     * Defaults to a newly constructed Filter, so it is never null.
     */
    var filter = Filter()
    var isselected = false
}
