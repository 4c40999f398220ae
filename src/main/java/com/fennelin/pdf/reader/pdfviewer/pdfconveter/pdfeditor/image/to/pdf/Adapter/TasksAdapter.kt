/*
 * Shows a list of saved PDF entries as RecyclerView rows, where tapping a row opens the PDF viewer
 * and the "more" icon opens a bottom sheet to share the file, view its details, or send rename or
 * delete actions to the host through PositionClickListener. A copy of the starting list is kept
 * for the search filter, which refills the shown list in place, so row positions passed to the
 * listener are positions in the currently filtered list.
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
import android.widget.Filter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.PDFReaderActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import java.io.File
import java.util.Locale

/**
 * The adapter needs a non-null taskList, since binding, counting and publishing filter results all
 * dereference it with `!!` and would throw on null.
 */
class TasksAdapter(private val mCtx: Context, private val taskList: ArrayList<Task>?, var listener:PositionClickListener) : RecyclerView.Adapter<TasksAdapter.TasksViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TasksViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.bookmark_layout, parent, false)
        return TasksViewHolder(view)
    }

    override fun onBindViewHolder(holder: TasksViewHolder, position: Int) {
        // The position is an index into the shown list, which the filter may have shrunk, not into
        // the full list.
        val task = taskList!![position]

        holder.textViewTask.text = task!!.task
        holder.PDF_filesize!!.text = task.date + " " + task.size
        holder.itemView.setOnClickListener{
            // The task's desc is treated as the file path, and the viewer receives it with the
            // name, size and date under fixed extra keys; a null desc throws on tap.
            openPDFView(task.desc!!, task.task, task.size, task.date)

        }

        holder.more!!.setOnClickListener{

            // The position is captured at bind time and passed through the bottom sheet to the
            // listener unchanged.
            showBottomSheetDialog(mCtx,task,position)
        }
    }

    override fun getItemCount() = taskList!!.size

    inner class TasksViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textViewTask: TextView = itemView.findViewById(R.id.PDF_fileName)
        var ivDelete: RelativeLayout? = itemView.findViewById(R.id.ivDelete)
        var rlshare: RelativeLayout? = itemView.findViewById(R.id.rlshare)
        var rlRename: RelativeLayout? = itemView.findViewById(R.id.rlRename)
        var PDF_filesize: TextView? = itemView.findViewById(R.id.PDF_filesize)
        var more: ImageView? = itemView.findViewById(R.id.more)
    }

    private fun openPDFView(path:String, name:String?, size:String?, date:String?){
        // The options Bundle carries the slide animations, so the reader slides in from the right
        // while this screen slides out left.
        val options = ActivityOptionsCompat.makeCustomAnimation(mCtx, R.anim.slide_in_right, R.anim.slide_out_left)
        val intent = Intent(mCtx, PDFReaderActivity::class.java)
        intent.putExtra("file_path",path)
        intent.putExtra("file_name",name)
        intent.putExtra("file_size",size)
        intent.putExtra("file_date",date)
        mCtx.startActivity(intent,options.toBundle())
    }


    private fun showBottomSheetDialog(context: Context, task: Task,position: Int) {
        val bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog.setContentView(R.layout.bookmark_dailoge)
        bottomSheetDialog.setCancelable(true)
        val rlshare = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlshare)
        val pdTitle = bottomSheetDialog.findViewById<TextView>(R.id.pdTitle)
        val tvPdfTitle = bottomSheetDialog.findViewById<TextView>(R.id.tvPdfTitle)
        val rlReanme = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlReanme)
        val rldetail = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rldetail)
        val rldelte= bottomSheetDialog.findViewById<RelativeLayout>(R.id.rldelte)
        pdTitle!!.text = task.task
        tvPdfTitle!!.text = task.date + " " + task.size
        rlshare!!.setOnClickListener {
            // Relax the VM policy so a file:// URI can be handed to other apps
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            // With no path, a tap on share does nothing and the sheet stays open.
            if (task.desc!= null){
                val pdfUri = Uri.fromFile(File(task.desc))
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "application/pdf"
                intent.putExtra(Intent.EXTRA_STREAM, pdfUri)
                context.startActivity(intent)

                bottomSheetDialog.dismiss()
            }
        }


        rldetail!!.setOnClickListener{
            showBottomSheetDeatail(context,task)
            bottomSheetDialog.dismiss()
        }

        rlReanme!!.setOnClickListener{
            // This row sends the task, its path and its position to the listener with the action
            // string "delete" and then closes the sheet; what happens next is up to the listener.
            listener.itemClicked(task,task.desc,position,"delete")
            bottomSheetDialog.dismiss()

        }

        rldelte!!.setOnClickListener{
            // The listener receives the action "deletefromgallery", and the sheet is not dismissed
            // here.
            listener.itemClicked(task,task.desc,position,"deletefromgallery")

        }

        bottomSheetDialog.show()
    }

    private fun showBottomSheetDeatail(context: Context, model: Task) {

        // The translucent, title-less theme lets the details layout fill the screen over the
        // current content.
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.deatailbottomshet)

        val Filename: TextView = dialog.findViewById(R.id.Filename)

        val FilePath: TextView = dialog.findViewById(R.id.FilePath)
        val FileDate: TextView = dialog.findViewById(R.id.FileDate)
        val FileSize: TextView = dialog.findViewById(R.id.FileSize)

        val layout: RelativeLayout = dialog.findViewById(R.id.layout)

        // Every field is filled only when the task has a name; otherwise the layout's own default
        // text is shown.
        if (model.task != null) {
            Filename.text = model.task
            FilePath.text = model.desc
            FileDate.text = model.date
            FileSize.text = model.size
        }
        // Tapping anywhere on the root layout closes the details dialog.
        layout.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    // The list as first given; every query is matched against it
    private val allTasks = ArrayList(taskList.orEmpty())

    /**
     * taskList is replaced in place with each result, while every filtering pass starts from
     * allTasks, so clearing a query brings back the rows an earlier one hid.
     */
    val exampleFilter_Bookmark: Filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence) : FilterResults {
            val filteredList : MutableList<Task?> = ArrayList()
            if (charSequence.isEmpty()) {
                filteredList.addAll(allTasks)
            } else {
                // Trimming drops spaces and control characters at both ends, so the query " Report
                // " becomes "report" and matches a desc such as "/sdcard/MyReport.pdf", because
                // matching is on the path, not the display name.
                val filterrResultPattern = charSequence.toString().trim { it <= ' ' }.lowercase(Locale.getDefault())
                for (item in allTasks) {
                    Log.d("pattern", "performFiltering: "+ item.toString())
                    // A null entry or null desc in allTasks makes this throw during filtering.
                    if (item!!.desc!!.lowercase(Locale.getDefault()).contains(filterrResultPattern)) {
                        filteredList.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }


        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            taskList!!.clear()
            // The cast holds because performFiltering always builds an ArrayList, and
            // notifyDataSetChanged rebinds every row, so positions restart from zero in the
            // filtered order.
            taskList.addAll(results.values as ArrayList<Task>)
            notifyDataSetChanged()
        }
    }
    /**
     * The action string tells the implementer which bottom-sheet row was tapped, and the path is
     * the task's desc.
     */
    interface PositionClickListener {
        fun itemClicked(task: Task?, path: String?, position: Int, action: String)
    }

}
