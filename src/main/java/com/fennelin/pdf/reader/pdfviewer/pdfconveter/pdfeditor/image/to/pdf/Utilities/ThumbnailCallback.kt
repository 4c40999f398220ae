/*
 * Listener told which filter thumbnail was tapped and its position in the list.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities

import com.zomato.photofilters.imageprocessors.Filter

interface ThumbnailCallback {
    fun onThumbnailClick(filter: Filter?, postion: Int)
}
