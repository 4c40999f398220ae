/*
 * A view that displays a focus marker by using the focus_indicator drawable as its background.
 * showStart shows the marker and clear hides it again.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

class FocusIndicatorView: View {
    private var mLocationPoint: Point? = null
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){

    }
    private fun setDrawable(resid: Int) {
        this.setBackgroundResource(resid)
    }

    fun showStart() {
        setDrawable(R.drawable.focus_indicator)
    }

    fun clear() {
        // A null background removes the drawable, so the view draws nothing until showStart is
        // called again.
        setBackgroundDrawable(null)
    }
}
