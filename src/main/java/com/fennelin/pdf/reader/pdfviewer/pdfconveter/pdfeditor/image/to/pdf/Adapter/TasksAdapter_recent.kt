/*
 * Shows a list of recent PDF entries, opens one in PDFReaderActivity when its row is tapped, and
 * offers a bottom sheet of actions for each row: share, details, a bookmark toggle, and two
 * actions handed to the listener. Filtering matches lower-cased names against a snapshot taken at
 * construction and rewrites the adapter's list in place before redrawing. Bookmark state lives in
 * the database reached through DatabaseClient. Lookups and writes run on Needle background
 * threads, and icon updates are posted back to the main thread. The toast helpers cast the context
 * to HomePanel_Activity, so the adapter expects to be built with that activity.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.HomePanel_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.PDFReaderActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.AppDatabase_Recent
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClient
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Tast_Recent
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

import java.io.File
import java.util.Locale

import needle.Needle

/**
 * taskList is held by reference and filtering clears and refills that same list, so the caller's
 * list changes too; it is nullable, but every use asserts non-null, so a null list throws on the
 * first getItemCount.
 */
class TasksAdapter_recent(
    val mCtx: Context,
    private val taskList: ArrayList<Tast_Recent>?,
    var listener: PositionClickListener
) :
    RecyclerView.Adapter<TasksAdapter_recent.TasksViewHolder>() {
    var db: AppDatabase_Recent? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TasksViewHolder {
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.recyclerview_tasks, parent, false)
        return TasksViewHolder(view)
    }
    /**
     * The row shows the name plus date and size joined by one space; a row tap opens the reader,
     * and the more button opens the action sheet with the position captured at bind time.
     */
    override fun onBindViewHolder(holder: TasksViewHolder, position: Int) {

        val pedrecent = taskList!![position]
        holder.textViewTask.text = pedrecent!!.recentname
        holder.PDF_filesize!!.text = pedrecent.recentDate + " " + pedrecent.recentSize
        holder.itemView.setOnClickListener { view ->
            openPDFView(pedrecent.recentPath!!,pedrecent.recentname,pedrecent.recentSize,pedrecent.recentDate)
        }
        holder.more.setOnClickListener(View.OnClickListener {

            showBottomSheetDialog(mCtx, pedrecent, position)

        })
        Log.d("checkvaluerecent", "onBindViewHolder: ${pedrecent.recentPath}")
    }
    /**
     * Counts the current, possibly filtered, taskList rather than allTasks.
     */
    override fun getItemCount(): Int {
        return taskList!!.size
    }

    /**
     * The reader gets the four values as extras keyed file_path, file_name, file_size and
     * file_date, then a fade transition runs.
     */
    private fun openPDFView(path: String,name:String?,size:String?,date:String?) {
        val intent = Intent(mCtx, PDFReaderActivity::class.java)
        intent.putExtra("file_path",path)
        intent.putExtra("file_name",name)
        intent.putExtra("file_size",size)
        intent.putExtra("file_date",date)
        mCtx.startActivity(intent)
        Animatoo.animateFade(mCtx)
    }
    // The list as first given; every query is matched against it, so clearing a query brings
    // back the rows an earlier one hid
    private val allTasks = ArrayList(taskList.orEmpty())
    // Filtering replaces the contents of taskList with the matching items
    val exampleFilter_Recent: Filter = object : Filter() {
        // Example: the query " Rep " lower-cases and trims to "rep" and matches "Report.pdf" via
        // "report.pdf"; a query of only spaces is non-empty but trims to "", and every name
        // contains "", so all rows come back; an item with a null name throws here.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: MutableList<Tast_Recent?> = java.util.ArrayList<Tast_Recent?>()
            if (constraint.isNotEmpty()) {
                var pattern = constraint.toString()
                pattern = pattern.lowercase(Locale.getDefault())
                var pattern_my=pattern.trim { it <= ' ' }
                for (item in allTasks) {


                    Log.d("pattern",
                        "performFiltering: $item"
                    )

                        val fileName: String = item!!.recentname!!.lowercase(Locale.getDefault())

                        if (fileName.contains(pattern_my)) {
                            filteredList.add(item)
                        }


                }
            } else {
                // An empty constraint keeps every item of the list as first given.
                filteredList.addAll(allTasks)
            }
            // Only values is set; publishResults reads nothing else.
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        // The cast holds because performFiltering always builds a java.util.ArrayList;
        // notifyDataSetChanged is needed since the whole list may have changed.
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            taskList!!.clear()
            taskList.addAll(results.values as java.util.ArrayList<Tast_Recent>)
            notifyDataSetChanged()
        }
    }

    /**
     * Views are looked up once per holder; onBindViewHolder uses only textViewTask, PDF_filesize
     * and more.
     */
    inner class TasksViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textViewTask: TextView
        var ivDelete: RelativeLayout?
        var rlshare:RelativeLayout?
        var rlRename:RelativeLayout?
        var rlfavourite:RelativeLayout?
        var PDF_filesize: TextView?
        lateinit var more: ImageView
        init {
            textViewTask = itemView.findViewById(R.id.PDF_fileName)
            ivDelete = itemView.findViewById<RelativeLayout>(R.id.ivDelete)
            rlshare = itemView.findViewById(R.id.rlshare)
            rlRename = itemView.findViewById(R.id.rlRename)
            rlfavourite = itemView.findViewById(R.id.rlFav)
            PDF_filesize = itemView.findViewById(R.id.PDF_filesize)
            more=itemView.findViewById(R.id.more)
        }
    }
    /**
     * Copies name, path, date and size into a new Task marked unfinished and inserts it on an
     * AsyncTask background thread.
     */
    private fun saveTask(model: Tast_Recent) {
        class SaveTask : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {

                //creating a task
                val task = Task()
                task.task = model.recentname
                task.desc = model.recentPath
                task.date = model.recentDate
                task.size  = model.recentSize
                task.isFinished = false

                //adding to database
               DatabaseClient.getInstance(mCtx)!!.appDatabase.taskDao()?.let {
                    it.insert(task)
                }
                return null
            }


        }
        SaveTask().execute()
    }

    /**
     * Receives the row item, the position it was bound at, and an action string chosen by the
     * sheet.
     */
    interface PositionClickListener {
        fun itemClicked(taskRecent: Tast_Recent?, position: Int, action: String)
    }

    /**
     * The header repeats the row's name and the "date size" line, and the sheet stays cancelable
     * by outside tap or back.
     */
    private fun showBottomSheetDialog(context: Context, pedrecent: Tast_Recent, position: Int) {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.recent_dailoge)
        dialog.setCancelable(true)
        var rlshare = dialog.findViewById<RelativeLayout>(R.id.rlshare)
        var pdTitle = dialog.findViewById<TextView>(R.id.pdTitle)
        var tvPdfTitle = dialog.findViewById<TextView>(R.id.tvPdfTitle)
        var rlfavourite = dialog.findViewById<RelativeLayout>(R.id.rlfavourite)
        var rlRename = dialog.findViewById<RelativeLayout>(R.id.rlReanme)
        var rldelte = dialog.findViewById<RelativeLayout>(R.id.rldelte)
        var rldetail = dialog.findViewById<RelativeLayout>(R.id.rldetail)
        var icon_two = dialog.findViewById<ImageView>(R.id.icon_two)

        pdTitle!!.text = pedrecent.recentname
        tvPdfTitle!!.text = pedrecent.recentDate + " " + pedrecent.recentSize
        // isDataExist is keyed on the name: 0 means not bookmarked and shows the outline icon,
        // anything else shows the filled one; the view change is posted to the main thread because
        // Android views may only be changed there.
        Needle.onBackgroundThread().withThreadPoolSize(6).execute {
            val db = DatabaseClient.getInstance(context)!!.appDatabase

            val checkbol: Int = db.taskDao()!!.isDataExist(pedrecent.recentname)

            if (checkbol == 0) {
                Log.d("checkvalue", "onBindViewHolder: already")
                Needle.onMainThread().execute { icon_two!!.setImageResource(R.drawable.ic_favorite_new) }
            } else {
                Needle.onMainThread().execute { icon_two!!.setImageResource(R.drawable.ic_bookmark_fill) }
                Log.d("checkvalue", "onBindViewHolder: no")
            }
        }
        rlshare!!.setOnClickListener {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            val uri: Uri = Uri.fromFile(File(pedrecent.recentPath))
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.type = "application/pdf"
            share.putExtra(Intent.EXTRA_STREAM, uri)
            context.startActivity(share)

            dialog.dismiss()

        }


        // Closes this sheet after opening the detail dialog, so only the detail view stays on
        // screen.
        rldetail!!.setOnClickListener {
            showBottomSheetDeatail(context, pedrecent)

            dialog.dismiss()

        }


        // The bookmark state is checked again at tap time instead of trusting the icon: 0 inserts
        // a copy of the entry and shows the filled icon, otherwise the entry is removed and the
        // outline icon returns.
        rlfavourite!!.setOnClickListener {
            Needle.onBackgroundThread().withThreadPoolSize(6).execute {
                val db = DatabaseClient.getInstance(context)!!.appDatabase

                val checkbol: Int = db.taskDao()!!.isDataExist(pedrecent.recentname)
                if (checkbol == 0) {
                    val task = Task()
                    task.task = pedrecent.recentname
                    task.desc = pedrecent.recentPath
                    task.date = pedrecent.recentDate
                    task.size  = pedrecent.recentSize
                    task.isFinished = false
                    DatabaseClient.getInstance(mCtx)!!.appDatabase.taskDao()?.let {
                        it.insert(task)
                    }
                    showmessage(context)
                    Needle.onMainThread().execute { icon_two!!.setImageResource(R.drawable.ic_bookmark_fill) }
                } else {
                    Log.d("filepth", "showBottomSheetDialog: already ha ")
                    Needle.onMainThread().execute { icon_two!!.setImageResource(R.drawable.ic_favorite_new) }
                    val task = Task()
                    task.task = pedrecent.recentname
                    task.desc = pedrecent.recentPath
                    task.date = pedrecent.recentDate
                    task.size  = pedrecent.recentSize
                    task.isFinished = false
                    // Deletes by name, the same key isDataExist checks; the other Task fields set
                    // above are not read by this call.
                    DatabaseClient.getInstance(context)!!.appDatabase.taskDao()?.deleteById(task.task)
                    showmessageremove(context)
                }
            }


        }



        // Both the rename row and the delete row send the action string "delete" to the listener,
        // together with the bound position.
        rlRename!!.setOnClickListener {

            listener.itemClicked(pedrecent, position, "delete")
            dialog.dismiss()

        }
        rldelte!!.setOnClickListener {

            listener.itemClicked(pedrecent, position, "delete")
            dialog.dismiss()

        }

        dialog.show()
    }
    /**
     * Opens a translucent, title-less full-window dialog; the four fields are filled only when the
     * name is non-null, and tapping the root layout closes it.
     */
    private fun showBottomSheetDeatail(context: Context, model: Tast_Recent) {

        val options_dialog = Dialog(
            context,
            android.R.style.Theme_Translucent_NoTitleBar
        )
        options_dialog.setContentView(R.layout.deatailbottomshet)
        var Filename = options_dialog.findViewById<TextView>(R.id.Filename)
        var FilePath = options_dialog.findViewById<TextView>(R.id.FilePath)
        var FileDate = options_dialog.findViewById<TextView>(R.id.FileDate)
        var FileSize = options_dialog.findViewById<TextView>(R.id.FileSize)
        var layout = options_dialog.findViewById<RelativeLayout>(R.id.layout)
        if (model.recentname != null) {
            Filename.text = model.recentname
            FilePath.text = model.recentPath
            FileDate.text = model.recentDate
            FileSize.text = model.recentSize


        }
        layout.setOnClickListener {
            options_dialog.dismiss()
        }


        options_dialog.show()
    }
    /**
     * Called from a Needle background thread, so the toast goes through runOnUiThread; a context
     * that is not a HomePanel_Activity makes the cast throw.
     */
    fun showmessage(context: Context) {
        val activity = context as HomePanel_Activity
        activity.runOnUiThread {
            Toast.makeText(
                context,
                "SucessFully Added",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Same threading and cast rule as showmessage, for the removal message.
     */
    fun showmessageremove(context: Context) {
        val activity = context as HomePanel_Activity
        activity.runOnUiThread {
            Toast.makeText(
                context,
                "SucessFully Remove From Bookmark",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
