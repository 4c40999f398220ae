/*
 * Takes a list of strings from the launching intent, shows them joined as one source text, and
 * fills a language list from three resource arrays. A click on a language row calls itemClicked
 * with that row's code. itemClicked translates the stored text on a background thread and posts
 * the result to the translation view.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.CustomAdapterListview
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.translate_api

import needle.Needle

/**
 * Shows the "TextValue" text and translates it into the language picked from the list.
 */
class TranslateActivity : AppCompatActivity(), CustomAdapterListview.PositionClickListener {
    /**
     * Source text for every translation. It stays empty when the intent carries no "TextValue"
     * list.
     */
    var text = ""
    lateinit var tvTranslation: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate)
        // Joined as ShowALLText joins it.
        val textstring = intent.getStringArrayListExtra("TextValue")
        // The list's toString gives "[Hello, World]", so stripping the brackets leaves "Hello,
        // World".
        if (textstring != null) text = textstring.toString().replace("[", "").replace("]", "")
        findViewById<TextView>(R.id.tvSourceText).text = text
        tvTranslation = findViewById(R.id.tvTranslation)
        val languages = findViewById<RecyclerView>(R.id.rvLanguages)
        languages.layoutManager = LinearLayoutManager(this)
        // The three resource arrays go to the adapter, and this activity is its click listener.
        languages.adapter = CustomAdapterListview(
            this,
            resources.getStringArray(R.array.language_names),
            resources.getStringArray(R.array.language_codes),
            resources.getStringArray(R.array.language_flags),
            this
        )
    }

    // The request blocks, so it runs off the main thread.
    override fun itemClicked(code: String?, countryvalue: String?, position: Int, namecountry: String) {
        Needle.onBackgroundThread().execute {
            // The source language is "auto" and the target is the clicked code. Each click starts
            // its own request, so when two overlap, the one that finishes later sets the text.
            val translation = translate_api().translate(text, "auto", code)
            runOnUiThread { tvTranslation.text = translation }
        }
    }
}
