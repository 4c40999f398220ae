/*
 * Lists image file paths in a RecyclerView, loading each into its row through Glide.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

class showimagadpeter(
    private val imagePaths: ArrayList<String>,
    var context: Context
) :
    RecyclerView.Adapter<showimagadpeter.GroceryViewHolder?>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroceryViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.rowlayout, parent, false)
        return GroceryViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroceryViewHolder, position: Int) {
        // Glide loads the path asynchronously into the recycled row's view and replaces any
        // earlier request on that view, so fast scrolling does not leave a stale image.
        val path: String = imagePaths!![position]

       Glide.with(context)
            .load(path)
            .into(holder!!.imageView)
    }

    /**
     * One row per path; the list is read live, so changes need a notify call.
     */
    override fun getItemCount(): Int {
        return imagePaths!!.size
    }

    inner class GroceryViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    ) {
        /**
         * Looked up once when the holder is created, so binding avoids repeated findViewById.
         */
        var imageView: ImageView

        init {
            imageView = view.findViewById<ImageView>(R.id.idProductImage)
        }
    }
}
