/*
 * Bottom-sheet menu of actions for the PDF the host activity has open. It reads the file's path,
 * name, size and date from the activity's launch intent, shows the name and the file's
 * last-modified date, restores the page-view choice from SharedPreferences and the dark-mode
 * switch from TinyDB, and asks the bookmark database on a background thread which icon to show.
 * Every row tap and switch change is forwarded to the host as a string key through
 * ItemClickListener, which the host must implement before the sheet attaches; row taps then close
 * the sheet.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClient
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.TinyDB

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import needle.Needle

/**
 * The fragment listens to its own rows and switch, so onClick and onCheckedChanged receive every
 * user action inside the sheet.
 */
class ActionBottomDialogFragment() : BottomSheetDialogFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The host activity is set in onAttach and cleared in onDetach, so it is non-null only while
     * the sheet is attached.
     */
    private var mListener:ItemClickListener? = null
    var rlPageview_contious: RelativeLayout? = null
    var file_path: String? = null
    var file_size: String? = null
    var file_date: String? = null
    var filemyFile: String? = null
    var title: String? = null
    var check: Boolean = false
    var darkModeOn: Boolean = false
    var pdTitle:TextView? = null
    var tvPdfTitle:TextView? = null
    var icon_two:ImageView? = null
    var switch: Switch? = null
    var tinydb: TinyDB? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.rlPageview).setOnClickListener(this)
        view.findViewById<View>(R.id.rlGoto).setOnClickListener(this)
        view.findViewById<View>(R.id.rlHorizental).setOnClickListener(this)
        view.findViewById<View>(R.id.rlBookmark).setOnClickListener(this)
        view.findViewById<View>(R.id.rlScanDocuments).setOnClickListener(this)
        view.findViewById<View>(R.id.rlrename).setOnClickListener(this)
        view.findViewById<View>(R.id.rldelete).setOnClickListener(this)
        // The icon_four view is handed to the host along with every action, together with the file
        // data.
        icon_two = view.findViewById<View>(R.id.icon_four) as ImageView
        tinydb = TinyDB(requireContext())
        pdTitle = view.findViewById<View>(R.id.pdTitle) as TextView
        switch= view.findViewById(R.id.switchbtn)
        tvPdfTitle = view.findViewById<View>(R.id.tvPdfTitle) as TextView
        rlPageview_contious = view.findViewById<View>(R.id.rlPageview_contious) as RelativeLayout
        rlPageview_contious!!.setOnClickListener (this)
        switch!!.setOnClickListener(this)
        switch!!.setOnCheckedChangeListener(this)
        // Values come from the activity's intent rather than from fragment arguments, and the !!
        // makes the sheet throw if that intent carries no extras.
        val intent = requireActivity().intent
        file_path = intent.extras!!.getString("file_path")
        file_size = intent.extras!!.getString("file_size")
        file_date = intent.extras!!.getString("file_date")
        filemyFile = intent.extras!!.getString("PATH")
        title=intent.extras!!.getString("file_name")
        pdTitle!!.text=title
        // File.lastModified returns 0L for a missing file, so the date line then shows the epoch
        // instead of failing.
        val lastModified = Date(File(file_path).lastModified())
        var dateFormat = SimpleDateFormat("MMM dd, yyyy")
        var date = dateFormat.format(lastModified)

// Restoring the data, we get the data from the same file
        val shared = requireActivity().getSharedPreferences("MY_PREFS_NAME_Cont", AppCompatActivity.MODE_PRIVATE)
        // Only the stored value PageView hides the page-view row and shows the continuous row; the
        // default and contious both show page view, so after one mode is chosen the next sheet
        // offers the other.
        val name = shared!!.getString("name", "No name defined")
        if (name == "PageView") {
            rlPageview_contious!!.setVisibility(View.VISIBLE)
            view.findViewById<View>(R.id.rlPageview).setVisibility(View.INVISIBLE)
        } else {
           view.findViewById<View>(R.id.rlPageview).setVisibility(View.VISIBLE)
            rlPageview_contious!!.setVisibility(View.INVISIBLE)
        }

        // The TextView named tvPdfTitle shows the formatted date, not the title.
        tvPdfTitle!!.text=date
        // Because the checked listener is already registered, setting isChecked below fires
        // onCheckedChanged whenever it changes the switch's state, which re-saves checkdark and
        // sends darkmode or darkmode_off to the host just from opening the sheet.
        darkModeOn= tinydb!!.getBoolean("checkdark")
        if (darkModeOn) {
            switch!!.isChecked = true
        }else
        {
            switch!!.isChecked = false
        }

        // Room refuses queries on the main thread by default, so the bookmark lookup runs on a
        // background thread; the icon is set on the main thread. A sheet already closed looks up
        // nothing.
        Needle.onBackgroundThread().withThreadPoolSize(6).execute {
            val db_central=DatabaseClient.getInstance(context ?: return@execute)!!.appDatabase
            // A result of 0 selects ic_favorite_new and any other value selects ic_bookmark_fill;
            // both are posted to the main thread because views may only be changed there.
            if (db_central.taskDao()!!.isDataExist(title)==0){
                Log.d("checkvalue", "onBindViewHolder: already")
                Needle.onMainThread().execute { icon_two!!.setImageResource(R.drawable.ic_favorite_new) }

            }else {
                Needle.onMainThread().execute { icon_two!!.setImageResource(R.drawable.ic_bookmark_fill) }
                Log.d("checkvalue", "onBindViewHolder: no")
            }
        }
        Log.d(TAG, "onViewCreated: $darkModeOn")

    }

    /**
     * A host that does not implement ItemClickListener makes attaching the sheet throw, so misuse
     * shows up at once rather than on the first tap.
     */
    override fun onAttach(context:Context) {
        super.onAttach(context)
        if (context is ItemClickListener)
            mListener = context
        else
            throw RuntimeException(context.toString() + " must implement ItemClickListener")

    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Each row sends its own key with the same file data; the switch also has this click listener
     * but matches no branch, so tapping it reaches only the dismiss below.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rlPageview -> {
                mListener!!.onItemClick("pageview", file_path!!,title,file_size,file_date,icon_two)
                // Stores PageView so the next sheet hides this row and offers continuous instead;
                // the contious branch below does the reverse.
                val shared = requireActivity().getSharedPreferences("MY_PREFS_NAME_Cont", AppCompatActivity.MODE_PRIVATE)
                val editor = shared!!.edit()
                editor.putString("name", "PageView")
                editor.apply()
            }
            R.id.rlPageview_contious -> {
                mListener!!.onItemClick("contious", file_path!!,title,file_size,file_date,icon_two)
                val shared = requireActivity().getSharedPreferences("MY_PREFS_NAME_Cont", AppCompatActivity.MODE_PRIVATE)
                val editor = shared!!.edit()
                editor.putString("name", "contious")
                editor.apply()
            }
            R.id.rlGoto -> {
                mListener!!.onItemClick("Goto", file_path!!,title,file_size,file_date,icon_two)
            }
            R.id.rlHorizental -> {
                mListener!!.onItemClick("ScreenOrientation", file_path!!,title,file_size,file_date,icon_two)
            }
            R.id.rlBookmark -> {
                mListener!!.onItemClick("Bookmark", file_path!!,title,file_size,file_date,icon_two)
            }
            R.id.rlScanDocuments -> {
                mListener!!.onItemClick("DocumentScanner", file_path!!,title,file_size,file_date,icon_two)
            }
            R.id.rlrename -> {
                mListener!!.onItemClick("Rename", file_path!!,title,file_size,file_date,icon_two)
            }
            R.id.rldelete -> {
                mListener!!.onItemClick("delete", file_path!!,title,file_size,file_date,icon_two)
            }
        }
        // Runs for every click, including ids no branch matches, and closes the sheet after the
        // host has been told.
        dismiss()
    }


    companion object {

        const val TAG = "ActionBottomDialog"

        /**
         * Passes no arguments, because the sheet takes its data from the activity intent in
         * onViewCreated.
         */
        fun newInstance(): ActionBottomDialogFragment {
            return ActionBottomDialogFragment()
        }
    }


    interface ItemClickListener {
        /**
         * item is the action key, such as pageview, Goto or darkmode_off; the other parameters
         * repeat the file data the sheet read from the intent.
         */
        fun onItemClick(item: String?, path: String,title:String?,file_size:String?,file_date:String?,icon_two:ImageView?)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if(isChecked){
            // The flag is saved before the host is called, so a host that reads checkdark in its
            // callback sees the new value.
            tinydb!!.putBoolean("checkdark", true)
            Log.d(TAG, "onCheckedChanged: true ")
            mListener!!.onItemClick("darkmode", file_path!!,title,file_size,file_date,icon_two)

        }
        else{
            tinydb!!.putBoolean("checkdark", false)
            mListener!!.onItemClick("darkmode_off", file_path!!,title,file_size,file_date,icon_two)
            Log.d(TAG, "onCheckedChanged: false ")
        }
    }


}
