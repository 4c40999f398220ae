/*
 * Binds a list of filter previews to a RecyclerView, one row per thumbnail item. Each bound row
 * shows the item's bitmap and the label at the same index of the name array, and reports taps
 * through the callback.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.ThumbnailItem
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.ThumbnailCallback

/**
 * One filtered thumbnail per item, named by filterName at the same index. A tap hands the item's
 * filter and position to the callback.
 */
class ThumbnailsAdapter(
    private val thumbs: List<ThumbnailItem>,
    private val filterName: Array<String>,
    private val callback: ThumbnailCallback
) : RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.thumbnail_item, parent, false)
        return ThumbnailsViewHolder(view)
    }

    /**
     * filterName is read at the same position as thumbs, so it needs at least as many entries as
     * there are thumbnails.
     */
    override fun onBindViewHolder(holder: ThumbnailsViewHolder, position: Int) {
        val thumb = thumbs[position]
        holder.thumbnail.setImageBitmap(thumb.image)
        holder.filterName.text = filterName[position]
        // The listener captures this bind's item and position. A recycled view gets a new listener
        // on its next bind.
        holder.itemView.setOnClickListener { callback.onThumbnailClick(thumb.filter, position) }
    }

    override fun getItemCount(): Int {
        return thumbs.size
    }

    /**
     * Looks up both views once per holder, so binding does not search the layout again.
     */
    class ThumbnailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        val filterName: TextView = itemView.findViewById(R.id.filterName)
    }
}
