/*
 * Shows a list of Bitmaps, one row each, inflated from modify_item. onCreateViewHolder builds a
 * row holding one ImageView, and onBindViewHolder hands the bitmap at that position to Glide to
 * load into it. Glide loads with the adapter's context rather than the row's.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.uvstudio.him.photofilterlibrary.PhotoFilter

class RecyclerView_Adapter(
    var context: Context,
    private val data: ArrayList<Bitmap>?,
    var listener: PositionClickListener
) : RecyclerView.Adapter<RecyclerView_Adapter.PagerViewHolder>() {
    var view: View? = null
    var photoFilter: PhotoFilter? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView_Adapter.PagerViewHolder {
        val view: View =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.modify_item, parent, false)
        return PagerViewHolder(view)
    }

    override fun getItemCount(): Int {
        // data must be non-null, because a null list throws as soon as RecyclerView asks for the
        // count.
        return data!!.size
    }

    inner class PagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView

        init {
            image = itemView.findViewById<ImageView>(R.id.image)
        }
    }

    open interface PositionClickListener {
        fun itemClicked(position: Int, path: String)
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        // For a position past the list's current end, no load is made, and the row keeps whatever
        // image it showed before.
        if (position < data!!.size) {
            Glide.with(context).load(data[position]).into(holder.image)
        }
    }
}
