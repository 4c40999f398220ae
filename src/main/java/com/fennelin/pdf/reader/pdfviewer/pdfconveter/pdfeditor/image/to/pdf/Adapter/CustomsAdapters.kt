/*
 * Lists PDF documents in a RecyclerView, opens a tapped one in the reader, and gives each row a
 * bottom sheet for share, bookmark toggle, details, rename and delete. Each row binds one PDFDoc
 * from the backing list. A tap writes a recent-files row on a Needle background thread and,
 * without waiting for it, starts PDFReaderActivity with the document's fields as extras. The sheet
 * reads the bookmark table off the main thread to choose its icon, then toggles the bookmark by
 * inserting or deleting by name. Rename and delete are not done here; they are passed to the
 * PositionClickListener with an action string.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.HomePanel_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.PDFReaderActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClient
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClientRecent
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.PDFDoc
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Tast_Recent
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO.TaskDao

import java.io.File

import needle.Needle

/**
 * The context must be a HomePanel_Activity for the bookmark toasts, which cast it. pdfModels_List
 * may be declared null, but getItemCount and onBindViewHolder dereference it with !!, so the list
 * must be set before the adapter is attached.
 */
class CustomsAdapters(
    var context: Context,
    var pdfModels_List: ArrayList<PDFDoc>?,
    var listenerallFile: PositionClickListener
) :
    RecyclerView.Adapter<CustomsAdapters.MyViewHolder>() {
    /**
     * Stores the caller's list reference as is, not a copy, then rebinds every row; passing null
     * makes the next getItemCount throw.
     */
    fun setFilter(filterdNames: ArrayList<PDFDoc>?) {
        pdfModels_List = filterdNames
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.pdf_model, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The title is set only when doc.name is non-null, and it shows the last segment of
        // doc.path rather than the name, e.g. path "/storage/Docs/a.pdf" shows "a.pdf".
        val doc = pdfModels_List!![position]
        if (pdfModels_List != null && doc.name != null) {
            val file = File(doc.path)
            val fileName = file.name
            holder.fileName_textview.text = fileName
        }
        // Date and size are joined with one space; a null field appears as the text "null".
        holder.filesize!!.text = doc.date + " " + doc.size
        // This listener runs only when the title text view is tapped (wired in the holder's init);
        // taps elsewhere on the row go to the itemView listener below. The position argument is
        // ignored because doc was captured at bind time.
        holder.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // record the file in the recent list, then open it
                val needle = Needle.onBackgroundThread().withThreadPoolSize(6)
                // The insert and the activity start below are not ordered, so the reader can open
                // before the recent row is written.
                needle.execute {
                    val model = Tast_Recent()
                    model.recentname = doc.name
                    model.recentPath = doc.path
                    model.recentSize = doc.size
                    model.recentDate = doc.date
                    // New recent entries always start with finished set to false.
                    model.finished = false
                    val dbb = DatabaseClientRecent.getInstanceRecent(context)!!
                    val tasks = dbb.appDatabase_Recent.taskDaoRecent()
                    tasks?.insert(model)
                }
                // Only this title-tap path checks for a null path; the whole-row tap opens
                // unconditionally.
                if (doc.path != null) {
                    openPDFView(doc)
                }
            }
        })


        // The overflow icon opens the action sheet for the same captured doc.
        holder.more.setOnClickListener {
            showBottomSheetDialog(context,doc)
        }




        // Same record-then-open sequence as the title tap, for taps anywhere else on the row.
        holder.itemView.setOnClickListener {
            val needle = Needle.onBackgroundThread().withThreadPoolSize(6)
            needle.execute {
                val model = Tast_Recent()
                model.recentname = doc.name
                model.recentPath = doc.path
                model.recentSize = doc.size
                model.recentDate = doc.date
                model.finished = false
                val dbb = DatabaseClientRecent.getInstanceRecent(context)!!
                val tasks = dbb.appDatabase_Recent.taskDaoRecent()
                tasks?.insert(model)
            }
            openPDFView(doc)
        }
    }

    /**
     * The reader receives the path, name, size and date under these four string keys; the fade is
     * applied right after startActivity so it affects this launch.
     */
    fun openPDFView(pdfDoc: PDFDoc) {
        val intent = Intent(context, PDFReaderActivity::class.java)
        intent.putExtra("file_path", pdfDoc.path)
        intent.putExtra("file_name", pdfDoc.name)
        intent.putExtra("file_size", pdfDoc.size)
        intent.putExtra("file_date", pdfDoc.date)
        context.startActivity(intent)
        Animatoo.animateFade(context)
    }

    /**
     * Throws if the list is null.
     */
    override fun getItemCount(): Int {
        return pdfModels_List!!.size
    }

    /**
     * Implements OnClickListener only for the title view; click_listener is replaced on every
     * bind, so a recycled holder always calls the listener of its current item.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var fileName_textview: TextView = itemView.findViewById(R.id.PDF_fileName)
        var filesize: TextView? = itemView.findViewById(R.id.PDF_filesize)
        var more: ImageView = itemView.findViewById(R.id.more)

        var click_listener: ItemClickListener? = null
        fun setItemClickListener(itemClickListener: ItemClickListener?) {
            click_listener = itemClickListener
        }

        override fun onClick(view: View) {
            // Throws if a tap arrives before any listener was set by onBindViewHolder.
            click_listener!!.onItemClick(layoutPosition)
        }


        init {
            fileName_textview.setOnClickListener(this)
        }
    }

    private fun showBottomSheetDialog(context: Context,model: PDFDoc) {
        val bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog.setContentView(R.layout.mainbottomsheet)

        val share = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlshare)
        val fileName = bottomSheetDialog.findViewById<TextView>(R.id.pdTitle)
        val dateAndSize = bottomSheetDialog.findViewById<TextView>(R.id.tvPdfTitle)
        val favourite = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlfavourite)
        val rename = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlReanme)
        val delete = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rldelte)
        val details = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rldetail)
        val iconTwo = bottomSheetDialog.findViewById<ImageView>(R.id.icon_two)

        // The !! calls assume the sheet layout contains each of these view ids.
        fileName!!.text = model.name
        dateAndSize!!.text = model.date + " " + model.size


        // show whether the file is already bookmarked
        Needle.onBackgroundThread().withThreadPoolSize(6).execute{
            val dbc: DatabaseClient = DatabaseClient.getInstance(context)!!
            val tasks: TaskDao? = dbc.appDatabase.taskDao()

            // A count of 0 means the name is not bookmarked, so the outline icon is shown; any
            // other count shows the filled icon. Icon changes are posted to the main thread
            // because this block runs on a background thread.
            if(tasks!!.isDataExist(model.name)==0){
                Log.d("checkvalue", "onBindViewHolder: already")
                Needle.onMainThread().execute { iconTwo!!.setImageResource(R.drawable.ic_favorite_new) }
            }else{
                Needle.onMainThread().execute { iconTwo!!.setImageResource(R.drawable.ic_bookmark_fill) }
                Log.d("checkvalue", "onBindViewHolder: no")
            }
        }




        share!!.setOnClickListener {
            val sharefile= File(model.path)
            // allow sharing a plain file:// uri
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())

            val opener = Intent()
            opener.action = Intent.ACTION_SEND
            opener.type = "application/pdf"
            opener.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharefile))
            // Starts the send intent directly, without a chooser.
            context.startActivity(opener)

        }
        favourite!!.setOnClickListener {


            val needle = Needle.onBackgroundThread().withThreadPoolSize(6)
            needle.execute{
                val dbc: DatabaseClient = DatabaseClient.getInstance(context)!!
                val tasks: TaskDao? = dbc.appDatabase.taskDao()
                // The table is queried again rather than reading the icon, so the stored state
                // decides whether this tap adds or removes.
                if(tasks!!.isDataExist(model.name)==0){
                    val task= Task()
                    task.task=model.name
                    task.desc=model.path
                    task.size=model.size
                    task.date=model.date
                    task.isFinished=false

                    // The insert runs in this local class's init block, so constructing it on the
                    // next use performs the write synchronously on the current background thread.
                    class SaveTask(task:Task) {
                        init {
                            val dbc: DatabaseClient = DatabaseClient.getInstance(context)!!
                            val tasks: TaskDao? = dbc.appDatabase.taskDao()
                            tasks?.insert(task)
                        }
                    }

                    SaveTask(task)

                    Needle.onMainThread().execute { iconTwo!!.setImageResource(R.drawable.ic_bookmark_fill) }
                    Log.d("filepth", "showBottomSheetDialog: ok ha ")
                    // Shows its toast through runOnUiThread, since this code is off the main
                    // thread.
                    showmessage(context)


                }else{
                    Log.d("filepth", "showBottomSheetDialog: already ha ")
                    Needle.onMainThread().execute { iconTwo!!.setImageResource(R.drawable.ic_favorite_new) }

                    // Only task.task (the file name) is passed to deleteById, so removal is keyed
                    // by name; the other fields are unused.
                    val task= Task()
                    task.task=model.name
                    task.desc=model.path
                    task.size=model.size
                    task.date=model.date
                    task.isFinished=false
                    class DeleteTask(task: Task){
                        init {
                            val dbb = DatabaseClient.getInstance(context)!!
                            val tasksdel = dbb.appDatabase.taskDao()
                            tasksdel?.deleteById(task.task)
                        }
                    }
                    DeleteTask(task)

                    showmessageremove(context)

                }
            }

        }
        // The sheet is dismissed after the details dialog is shown, leaving only the details
        // dialog visible.
        details!!.setOnClickListener {
            showBottomSheetDeatail(context,model)
            bottomSheetDialog.dismiss()
        }
        rename!!.setOnClickListener {
            if (model.path != null) {
                // Renaming is done by the listener; this adapter does not update its list itself.
                listenerallFile.itemClickedAllfile(model, "rename")
            } else Toast.makeText(context, "File Not Exit", Toast.LENGTH_SHORT).show()
            bottomSheetDialog.dismiss()
        }
        delete!!.setOnClickListener {
            if (model.path != null) {
                // Deletion is likewise delegated; the row stays until the owner changes the list.
                listenerallFile.itemClickedAllfile(model, "delete")
            } else Toast.makeText(context, "File Not Exit", Toast.LENGTH_SHORT).show()
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    // file details dialog
    private fun showBottomSheetDeatail(context: Context,model: PDFDoc) {
        // A full-screen translucent Dialog, not a BottomSheetDialog, despite the variable name.
        val bottomSheetDialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)

        bottomSheetDialog.setContentView(R.layout.deatailbottomshet)

        val fileName: TextView = bottomSheetDialog.findViewById(R.id.Filename)
        val Path: TextView = bottomSheetDialog.findViewById(R.id.FilePath)
        val Date: TextView = bottomSheetDialog.findViewById(R.id.FileDate)
        val FileSize: TextView = bottomSheetDialog.findViewById(R.id.FileSize)
        val ivCross: ImageView = bottomSheetDialog.findViewById(R.id.ivCross)

        // All four fields are filled only when the name is non-null; otherwise the layout's
        // default text shows.
        if (model.name != null) {
            fileName.setText(model.name)
            Path.text =model.path
            Date.text = model.date
            FileSize.text = model.size
        }

        ivCross.setOnClickListener(View.OnClickListener {
            bottomSheetDialog.dismiss()
        })

        bottomSheetDialog.show()
    }

    /**
     * Receives the tapped document with action "rename" or "delete".
     */
    interface PositionClickListener {
        fun itemClickedAllfile(model: PDFDoc, action: String)
    }

    /**
     * The cast throws ClassCastException if the adapter was built with any context other than
     * HomePanel_Activity.
     */
    fun showmessage(context: Context) {
        (context as HomePanel_Activity).runOnUiThread {
            Toast.makeText(context, "SucessFully Added", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Same cast and main-thread posting as showmessage, for the removal case.
     */
    fun showmessageremove(context: Context) {
        (context as HomePanel_Activity).runOnUiThread{
            Toast.makeText(context, "Remove From Bookmark", Toast.LENGTH_SHORT).show()
        }

    }
    /**
     * Called by MyViewHolder with its layout position when the title view is tapped.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int)

    }
}
