/*
 * Shows a list of Model names in rows whose background color marks whether each model is selected,
 * and lets a tap toggle that selection. The selected state lives on each Model through isSelected
 * and setSelected. Because of that, onBindViewHolder repaints a recycled row from its model, not
 * from the row. Each tap flips the flag, recolors the row at once and passes the model, its
 * position and "selected" or "unselected" to the PositionClickListener given at construction.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Model
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

class RecyclerViewAdapter(
    var context: Context,
    mModelList: List<Model>?,
    var listener: PositionClickListener
) : RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder>() {
    private val mModelList: List<Model>?
    var count = 0
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerViewAdapter.MyViewHolder {
        val v: View =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(
        holder: RecyclerViewAdapter.MyViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        // The !! is only reached after getItemCount returned more than zero, which needs a
        // non-null list.
        val mModel: Model = mModelList!![position]
        val selectedIds: ArrayList<Model> = ArrayList()
        holder.textView.setText(mModel.name)
        holder.view.setBackgroundColor(if (mModel.isSelected()) Color.parseColor("#F6F6F6") else Color.WHITE)
        // holder.view and holder.itemView are the same view, so the click recolors the same
        // background that the bind set.
        holder.itemView.setOnClickListener {
            // Toggle the selection and report the new state
            mModel.setSelected(!mModel.isSelected())
            if (mModelList[position].isSelected()) {
                holder.itemView.setBackgroundColor(Color.parseColor("#F6F6F6"))
                listener.itemClicked(mModel, position, "selected")
                // Sets the flag again after the listener runs, so the model ends in the state this
                // tap chose even if the listener changed it.
                mModel.setSelected(true)
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                listener.itemClicked(mModel, position, "unselected")
                mModel.setSelected(false)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never called for it.
        return if (mModelList != null) mModelList.size else 0
    }

    interface PositionClickListener {
        fun itemClicked(Model: Model, position: Int, action: String)
    }

    inner class MyViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(
        view
    ) {
        val textView: TextView

        init {
            textView = itemView.findViewById(R.id.PDF_fileName)
        }
    }

    init {
        this.mModelList = mModelList
    }
}
