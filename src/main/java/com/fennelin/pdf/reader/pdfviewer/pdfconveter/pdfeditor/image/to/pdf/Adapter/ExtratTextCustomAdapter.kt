package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ShowALLText
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.TranslateActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Anim.Animation
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.FileModel
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

import needle.Needle

/**
 * Action picks the target. "SimpleText" opens ShowALLText, and any other value, null included,
 * opens TranslateActivity.
 */
class ExtratTextCustomAdapter     // constructor method
    (
    var context: Context,
    var pdfModels_List: ArrayList<FileModel>,
    var Action: String?
) : RecyclerView.Adapter<ExtratTextCustomAdapter.MyViewHolder>() {
    var PreviousPostion = 0
    // Kept for the adapter's lifetime. Each extraction empties it, adds its text and sends it.
    val textstring = ArrayList<String>()
    interface PositionClickListener {
        fun itemClickedAllfile(model: String?, modelname: String?, s: String?)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var fileName_textview: TextView
        var share: RelativeLayout?
        var rename: RelativeLayout?
        var favourite: RelativeLayout?
        var delete: RelativeLayout?

        // here we have al the UI elements of the RECYCLE VIEW
        init {
            fileName_textview = itemView.findViewById<View>(R.id.PDF_fileName) as TextView
            share = itemView.findViewById<View>(R.id.rlshare) as RelativeLayout?
            rename = itemView.findViewById<View>(R.id.rlRename) as RelativeLayout?
            favourite = itemView.findViewById<View>(R.id.rlFav) as RelativeLayout?
            delete = itemView.findViewById<View>(R.id.rldelete) as RelativeLayout?
        }
    }

    // This onCreateViewHolder method is used to make the link between recycle view
    // and custom layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.pdf_modeledit, parent, false)
        return MyViewHolder(view)
    }

    // In this onBindViewHolder method , we select every position and set the data to it
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = pdfModels_List[position]

        // for now all what i need is the name of the file so i set the text_view only
        holder.fileName_textview.text = model.name

        // on click, extract the text of the file in the background
        holder.itemView.setOnClickListener {
            val progressBar = ProgressDialog(context)
            progressBar.setCancelable(false)
            progressBar.setMessage("Please Wait     ...")
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressBar.progress = 0
            progressBar.max = 100
            progressBar.show()

            //Background work
            Needle.onBackgroundThread().withThreadPoolSize(6).execute {
                extractPDF(
                    model.path, progressBar
                )
            }
        }

        //Animation
        if (position > PreviousPostion) {
            //we will use the top_to_bottom animation for the dow scroll
            Animation.animate(holder, true)
        } else {
            //we will use the bottom to top animation for the up scroll
            Animation.animate(holder, false)
        }
        //we remember the last position
        PreviousPostion = position
    }

    // This method make a decision for the number of file in the array list
    override fun getItemCount(): Int {
        return pdfModels_List.size
    }

    // Extratct the PDF file

    private fun extractPDF(path: String, progressBar: ProgressDialog) {
        textstring.clear()
        var pdfReader: PdfReader? = null
        try {
            var ExtractText = ""

            // constructor a pdf reader and give it the path then promotes an exception
            // if the file doesn't exist
            // now its time for looping and extraction of the text
            pdfReader = PdfReader(path)
            var i = 0
            val n = pdfReader.numberOfPages
            // The do-while runs its body at least once, so this check keeps a zero-page document
            // from requesting page 1.
            if (n > 0) {
                do {
                    //PDF start with 1 1 instead of 0
                    ExtractText = """
                $ExtractText${PdfTextExtractor.getTextFromPage(pdfReader, ++i).trim { it <= ' ' }}
           
                """.trimIndent()
                } while (i < n)
                // One entry holding the text of all pages; a PDF without text gives "".
                textstring.add(ExtractText.trim())
            }
            Log.d("extratctext", "extractPDF: $ExtractText")
            if (Action == "SimpleText") {
                val intent = Intent(context, ShowALLText::class.java)
                val bundle = Bundle()
                bundle.putStringArrayList("TextValue", textstring)
                intent.putExtras(bundle)
                context.startActivity(intent)
                Animatoo.animateFade(context)
            } else {
                val intent = Intent(context, TranslateActivity::class.java)
                val bundle = Bundle()
                bundle.putStringArrayList("TextValue", textstring)
                intent.putExtras(bundle)
                context.startActivity(intent)
                Animatoo.animateFade(context)
            }
            // Reached only after an activity has been started.
            progressBar.dismiss()
            pdfReader.close()
        } catch (e: Exception) {
            e.printStackTrace()
            progressBar.dismiss()
            pdfReader?.close()
        }
    }

}
