/*
 * Lists PDF files, one row per PDFDoc, and opens the tapped file in PDFReaderActivity. Each row's
 * more button opens a bottom sheet. The sheet reads the file's bookmark state from the task table
 * through DatabaseClient on a background thread, then sets the icon on the main thread. From the
 * sheet the user can share the file through a file URI, view its details, toggle the bookmark
 * (insert or delete keyed by name), or pass rename and delete back to the PositionClickListener.
 * The bookmark toasts require the context to be a HomePanel_Activity.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.HomePanel_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.PDFReaderActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClient
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.PDFDoc
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

import java.io.File

import needle.Needle

class MyFileAdapter(
    var c: Context,
    var pdfDocs: ArrayList<PDFDoc>,
    var listener: PositionClickListener
) : BaseAdapter() {
    override fun getCount(): Int {
        return pdfDocs.size
    }

    override fun getItem(i: Int): Any {
        return pdfDocs[i]
    }

    /**
     * The id is just the position, so it changes whenever items are inserted into or removed from
     * pdfDocs.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
        var view = convertView
        // A layout is inflated only when the list has no recycled row to reuse, so every field
        // below must be reset on each call.
        if (view == null) {
            val inflater = LayoutInflater.from(c)
            view = inflater.inflate(R.layout.model, viewGroup, false)
        }
        val pdfDoc = pdfDocs[i]
        val nameTxt = view!!.findViewById<TextView>(R.id.nameTxt)
        val namesize = view!!.findViewById<TextView>(R.id.PDF_filesize)
        val moreBtn = view!!.findViewById<ImageView>(R.id.more)
        val pdfImage = view!!.findViewById<ImageView>(R.id.pdfImage)
        nameTxt.text = pdfDoc.name
        namesize.text = pdfDoc.date + " " + pdfDoc.size
        Log.d("pathvalue", "getView: $pdfDoc")
        pdfImage.setImageResource(R.drawable.ic_pdf_inner_main_icon)
        // Listeners are set again on every bind because a recycled row still carries the previous
        // row's handlers. The closures capture this call's pdfDoc, and the !! throws if its path
        // is null.
        view.setOnClickListener { view ->
            openPDFView(pdfDoc.path!!, pdfDoc.name, pdfDoc.size, pdfDoc.date)
        }
        moreBtn.setOnClickListener { v -> showBottomSheetDialog(c, pdfDoc) }
        return view
    }

    /**
     * The reader gets the file only through these four string extras; name, size and date may be
     * null.
     */
    private fun openPDFView(path: String, name: String?, size: String?, date: String?) {
        val intent = Intent(c, PDFReaderActivity::class.java)
        intent.putExtra("file_path", path)
        intent.putExtra("file_name", name)
        intent.putExtra("file_size", size)
        intent.putExtra("file_date", date)
        c.startActivity(intent)
    }


    private fun showBottomSheetDialog(
        context: Context,
        model: PDFDoc
    ) {
        val bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog.setContentView(R.layout.myfile_bottomsheet)
        val rlshare = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlshare)
        val pdName = bottomSheetDialog.findViewById<TextView>(R.id.pdTitle)
        val tvPdfTitle = bottomSheetDialog.findViewById<TextView>(R.id.tvPdfTitle)
        val rlfavourite = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlfavourite)
        val rlReanme = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlReanme)
        val rldelete = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rldelte)
        val rldeatil = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rldetail)
        val bookmarkIcon = bottomSheetDialog.findViewById<ImageView>(R.id.icon_two)

        pdName!!.setText(model.name)
        tvPdfTitle!!.setText(model.date + " " + model.size)
        // The database lookup runs off the main thread, and each icon change is posted back to the
        // main thread because views can only be touched there.
        Needle.onBackgroundThread().withThreadPoolSize(6).execute {
            val db = DatabaseClient
                .getInstance(context)!!
                .appDatabase
            val taskDao = db.taskDao()!!
            // A count of 0 means no bookmark row matches this name, so the unfilled icon is shown;
            // otherwise ic_bookmark_fill is shown, the same pairing the toggle below uses.
            if (taskDao.isDataExist(model.name) == 0) {
                Log.d("checkvalue", "onBindViewHolder: already")
                Needle.onMainThread().execute { bookmarkIcon!!.setImageResource(R.drawable.ic_favorite_new) }
            } else {
                Needle.onMainThread().execute { bookmarkIcon!!.setImageResource(R.drawable.ic_bookmark_fill) }
                Log.d("checkvalue", "onBindViewHolder: no")
            }
        }

        rlshare!!.setOnClickListener { v ->
            // Relax the VM policy so a file:// URI can be shared
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            val uri = Uri.fromFile(File(model.path))
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.type = "application/pdf"
            share.putExtra(Intent.EXTRA_STREAM, uri)
            // The intent goes straight to startActivity without a chooser, and the sheet stays
            // open afterwards.
            context.startActivity(share)
        }
        rldeatil!!.setOnClickListener { v ->
            showBottomSheetDeatail(context, model)
            // The sheet is dismissed after the details dialog is shown, so only the dialog stays
            // on screen.
            bottomSheetDialog.dismiss()
        }
        // Toggle the bookmark state of this file
        rlfavourite!!.setOnClickListener { v ->
            Needle.onBackgroundThread().withThreadPoolSize(6).execute {
                val db =
                    DatabaseClient.getInstance(context)!!.appDatabase
                val taskDao = db.taskDao()!!
                // The toggle is keyed by model.name alone, so two files with the same name share
                // one bookmark row: bookmarking one also marks the other.
                if (taskDao.isDataExist(model.name) == 0) {
                    val task = Task()
                    task.task = model.name
                    task.desc = model.path
                    task.size = model.size
                    task.date = model.date
                    task.isFinished = false
                    DatabaseClient.getInstance(context)!!.appDatabase.taskDao()
                        ?.insert(task)
                    Needle.onMainThread().execute { bookmarkIcon!!.setImageResource(R.drawable.ic_bookmark_fill) }
                    Log.d("filepth", "showBottomSheetDialog: ok ha ")
                    // Called from the background thread, which is why showmessage posts its toast
                    // with runOnUiThread.
                    showmessage(context)
                } else {
                    Log.d("filepth", "showBottomSheetDialog: already ha ")
                    Needle.onMainThread().execute { bookmarkIcon!!.setImageResource(R.drawable.ic_favorite_new) }
                    val task = Task()
                    task.task = model.name
                    task.desc = model.path
                    task.size = model.size
                    task.date = model.date
                    task.isFinished = false
                    DatabaseClient.getInstance(context)!!.appDatabase.taskDao()
                        ?.deleteById(task.task)
                    showmessageremove(context)
                }
            }
        }
        rlReanme!!.setOnClickListener { v ->
            if (model.path != null) {
                // The adapter does not change pdfDocs itself; the listener must carry out the
                // rename or delete and refresh the list.
                listener.itemClicked(model, "rename")
            } else {
                Toast.makeText(context, "File Not Exit", Toast.LENGTH_SHORT).show()
            }
            bottomSheetDialog.dismiss()
        }
        rldelete!!.setOnClickListener { v ->
            if (model.path != null) {
                listener.itemClicked(model, "delete")
            } else {
                Toast.makeText(context, "File Not Exit", Toast.LENGTH_SHORT).show()
            }
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    /**
     * action is the action string: "rename" or "delete".
     */
    interface PositionClickListener {
        /**
         * Receives the row's PDFDoc and the action string set by the sheet; it is called only when
         * the document's path is non-null.
         */
        fun itemClicked(pdfDoc: PDFDoc, action: String?)
    }

    private fun showBottomSheetDeatail(
        context: Context,
        model: PDFDoc
    ) {
        // A full-screen translucent Dialog is used instead of a BottomSheetDialog; tapping the
        // root layout closes it.
        val bottomSheetDialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        bottomSheetDialog.setContentView(R.layout.deatailbottomshet)
        val name: TextView = bottomSheetDialog.findViewById(R.id.Filename)
        val path: TextView = bottomSheetDialog.findViewById(R.id.FilePath)
        val date: TextView = bottomSheetDialog.findViewById(R.id.FileDate)
        val Size: TextView = bottomSheetDialog.findViewById(R.id.FileSize)
        val layout: RelativeLayout = bottomSheetDialog.findViewById(R.id.layout)
        // All four fields are filled only when the name is non-null; otherwise the layout's
        // default texts stay.
        if (model.name != null) {
            name.text = model.name
            path.text = model.path
            date.text = model.date
            Size.text = model.size
        }

        layout.setOnClickListener { v -> bottomSheetDialog.dismiss() }
        bottomSheetDialog.show()
    }

    /**
     * The cast throws ClassCastException unless the adapter was built with a HomePanel_Activity
     * context.
     */
    fun showmessage(context: Context) {
        (context as HomePanel_Activity).runOnUiThread {
            Toast.makeText(
                context,
                "SucessFully Added",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun showmessageremove(context: Context) {
        (context as HomePanel_Activity).runOnUiThread {
            Toast.makeText(
                context,
                "Remove From Bookmark",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
