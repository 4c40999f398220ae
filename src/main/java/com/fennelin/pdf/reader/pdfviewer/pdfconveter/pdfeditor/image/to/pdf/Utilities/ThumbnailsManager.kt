/*
 * Builds the list of filtered thumbnails. Callers queue items with addThumb and then call
 * processThumbs, which scales each item's image, applies its filter and collects the results. Both
 * lists persist across calls until clearThumbs replaces them.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities

import android.content.Context
import android.graphics.Bitmap
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.ThumbnailItem
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

/**
 * Manager module for all [ThumbnailItem] and its
 * associated images to be processed and displayed by the
 * RecyclerView
 */
object ThumbnailsManager {
    private var filterThumbs: MutableList<ThumbnailItem> = ArrayList(10)
    /**
     * Accumulates results and is only reset by clearThumbs, so calling processThumbs twice without
     * clearing adds every thumb again.
     */
    private var processedThumbs: MutableList<ThumbnailItem> = ArrayList(10)
    fun addThumb(thumbnailItem: ThumbnailItem) {
        filterThumbs.add(thumbnailItem)
    }

    /**
     * Skips items with a null image, and each kept item's image is replaced in place. The returned
     * object is the internal list itself.
     */
    fun processThumbs(context: Context): List<ThumbnailItem> {
            for (thumb in filterThumbs) {
                val thumbImage = thumb.image
                if (thumbImage != null) {
                    val thumbSize = context.resources.getDimension(R.dimen.thumbnail_size).toInt()
                    // The image is first scaled to a square of thumbnail_size, so the aspect ratio
                    // passed to getResizedBitmap is 1 and the next step always yields 500x500.
                    thumb.image = Bitmap.createScaledBitmap(thumbImage, thumbSize, thumbSize, false)
                    val resizedBitmap = getResizedBitmap(thumb.image!!, 500)
                    thumb.image = thumb.filter.processFilter(resizedBitmap)
                    processedThumbs.add(thumb)
                }
            }
        return processedThumbs
    }

    fun clearThumbs() {
        filterThumbs = ArrayList()
        processedThumbs = ArrayList()
    }

    /**
     * Scales the longer side to maxSize and keeps the aspect ratio, with filtering. For maxSize
     * 500, a 1000x500 image has ratio 2 and becomes 500x250, and a 500x1000 image has ratio 0.5
     * and becomes 250x500.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap? {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        // A square image takes the else branch, so both sides become maxSize.
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }
}
