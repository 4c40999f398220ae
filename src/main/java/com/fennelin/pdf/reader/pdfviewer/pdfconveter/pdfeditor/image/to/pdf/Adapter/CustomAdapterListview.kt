/*
 * Turns three parallel arrays of language names, language codes and country codes into
 * RecyclerView rows that show a name and a flag. onCreateViewHolder inflates list_row, and
 * MyViewHolder caches that row's text and image views once. onBindViewHolder then reads all three
 * arrays at the row's position, fills the cached views, and reports taps through
 * PositionClickListener.
 */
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
 * counts only languageNames, so a shorter languageCodes or CountryCodesEN throws
 * ArrayIndexOutOfBoundsException during binding.
 */
class CustomAdapterListview(
    var context: Context,
    var languageNames: Array<String>,
    var languageCodes: Array<String>,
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
        val languageName = languageNames[position]
        val languageCode = languageCodes[position]
        val countryCode = CountryCodesEN[position]
        holder.fileName_textview.text = languageName
        Log.d("Namecountry","onBindViewHolder: "+countryCode)
        // The country code is lowercased with Locale.ROOT before FlagKit looks up the flag, so
        // "US" and "us" give the same flag. The !! throws if list_row has no imageicon view.
        holder.imageicon!!.setImageDrawable(FlagKit.drawableWithFlag(context, countryCode.lowercase(Locale.ROOT)))
        // Each bind sets a new listener that captures this bind's values and position, so a
        // recycled row reports its current item and not an older one.
        holder.itemView.setOnClickListener {
            listener.itemClicked(
                languageCode,
                countryCode,
                position,
                languageName
            )
        }
    }

    override fun getItemCount(): Int {
        return languageNames.size
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var fileName_textview: TextView
        var imageicon : ImageView?

        init {
            fileName_textview = itemView.findViewById(R.id.tvText)
            // imageicon is declared nullable, but onBindViewHolder dereferences it with !!.
            imageicon = itemView.findViewById(R.id.imageicon)

        }

    }

    interface PositionClickListener {
        /**
         * The arguments are, in order, the languageCodes entry, the CountryCodesEN entry, the
         * position and the languageNames entry.
         */
        fun itemClicked(code: String?, countryvalue: String?, position: Int, namecountry:String)

    }
}
