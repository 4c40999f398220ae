package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jwang123.flagkit.FlagKit
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

import java.util.Locale

/**
 * The three arrays are read at the same position, so they must have equal length. getItemCount
 * counts only pdfModels_List, so a shorter tempName or CountryCodesEN throws
 * ArrayIndexOutOfBoundsException during binding.
 */
class CustomAdapterListview(
    var context: Context,
    var pdfModels_List: Array<String>,
    var tempName: Array<String>,
    var CountryCodesEN: Array<String>,
    var listener: PositionClickListener
) :
    RecyclerView.Adapter<CustomAdapterListview.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.list_row, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val mData = pdfModels_List[position]
        val tempname = tempName[position]
        val countryname = CountryCodesEN[position]
        holder.fileName_textview.text = mData
        Log.d("Namecountry","onBindViewHolder: "+countryname);
        // Lower-casing with Locale.ROOT turns "IT" into "it" on every device, even where the
        // default locale would produce a dotless i.
        holder.imageicon!!.setImageDrawable(FlagKit.drawableWithFlag(context, countryname.lowercase(Locale.ROOT)))
        // The click lambda captures this row's values at bind time. A recycled holder gets a fresh
        // listener on its next bind.
        holder.itemView.setOnClickListener {
            listener.itemClicked(
                tempname,
                countryname,
                position,
                mData
            )
        }
    }

    override fun getItemCount(): Int {
        return pdfModels_List.size
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var fileName_textview: TextView
        var imageicon : ImageView?

        init {
            fileName_textview = itemView.findViewById(R.id.tvText)
            imageicon = itemView.findViewById(R.id.imageicon)

        }

    }

    interface PositionClickListener {
        /**
         * The arguments are, in order, the tempName entry, the CountryCodesEN entry, the position
         * and the pdfModels_List entry.
         */
        fun itemClicked(code: String?, countryvalue: String?, position: Int, namecountry:String)

    }
}
