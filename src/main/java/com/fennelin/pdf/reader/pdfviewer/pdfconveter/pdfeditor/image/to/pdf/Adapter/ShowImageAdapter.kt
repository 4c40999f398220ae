/*
 * Shows images from Imageshowmodel paths, each with a number and a radio button that marks
 * selection. Selection is stored in each model's isSelected. A recycled row therefore takes its
 * checked state from the model it is bound to. Tapping the radio button and tapping the image both
 * toggle that flag the same way. They then set the button to match and tell the
 * PositionClickListener with "selected" or "unselected". Glide loads each path into the row's
 * ImageView, which is center-cropped with adjusted view bounds.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Imageshowmodel
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

class ShowImageAdapter(
    private val context: Context,
    private val imageList: ArrayList<Imageshowmodel>?,
    var listenerallFile: PositionClickListener
) :
    RecyclerView.Adapter<ShowImageAdapter.Viewholder?>() {

    var multi_sleect_mode = false
    private var count = 0
    val isSelectedArray: ArrayList<Imageshowmodel> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.showimage_model, parent, false)
        return Viewholder(view)
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        val imageshowmodel: Imageshowmodel = imageList!![position]
        // Numbers are one-based, so position 0 shows "1" and position 4 shows "5".
        holder.counting!!.text = "" + (position + 1)
        Log.d("dev_log", "onBindViewHolder: " + imageshowmodel.path)
        Glide.with(context).load(imageshowmodel.path).into(holder.images!!)
        holder.images!!.setAdjustViewBounds(true)
        holder.images!!.scaleType = ImageView.ScaleType.CENTER_CROP
        // A recycled row shows the selection of the image now bound to it.
        holder.radioButton!!.isChecked = imageshowmodel.isSelected
        // A RadioButton turns itself on when clicked but never off. Setting isChecked from the
        // toggled flag is what lets a second click clear it.
        holder.radioButton!!.setOnClickListener(View.OnClickListener {
            imageshowmodel.isSelected = !imageshowmodel.isSelected
            if (imageshowmodel.isSelected) {

                holder.radioButton!!.isChecked = true
                // The reported position is the one captured when this row was last bound.
                listenerallFile.itemClickedAllfile(imageshowmodel, position, "selected")
            } else {
                holder.radioButton!!.isChecked = false
                listenerallFile.itemClickedAllfile(imageshowmodel, position, "unselected")
            }
        })

        // The image tap does the same toggle as the radio button, so either control keeps the
        // model flag and the button in step.
        holder.images!!.setOnClickListener(View.OnClickListener {
            imageshowmodel.isSelected = !imageshowmodel.isSelected
            if (imageshowmodel.isSelected) {
                holder.radioButton!!.isChecked = true
                listenerallFile.itemClickedAllfile(imageshowmodel, position, "selected")
            } else {
                holder.radioButton!!.isChecked = false
                listenerallFile.itemClickedAllfile(imageshowmodel, position, "unselected")
            }
        })

    }

    override fun getItemCount(): Int {
        // Requires imageList to be non-null; a null list throws here.
        return imageList!!.size
    }

    /**
     * The fields are nullable because findViewById returns null when an id is missing from
     * showimage_model. onBindViewHolder dereferences each one with !!.
     */
    class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var images: ImageView?
        var counting: TextView?
        var radioButton: RadioButton?

        init {
            images = itemView.findViewById(R.id.images)
            counting = itemView.findViewById(R.id.counting)
            radioButton = itemView.findViewById(R.id.radiobutton)
        }
    }

    interface PositionClickListener {
        fun itemClickedAllfile(model: Imageshowmodel, position: Int, action: String)
    }
}
