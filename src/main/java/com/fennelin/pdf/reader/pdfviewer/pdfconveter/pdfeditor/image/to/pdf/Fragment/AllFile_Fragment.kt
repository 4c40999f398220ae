/*
 * Lists the PDF files that MediaStore reports on external storage in a RecyclerView, and lets the
 * user search, sort, rename or delete them. Every load goes through queryFilesFromDevice, which
 * rebuilds tempList from a cursor, builds each PDFDoc from the file's on-disk length and
 * last-modified time, and orders it by the sort choice saved under "id" in the MY_PREFS_NAME
 * preferences. The sort dialog writes that same preference and re-sorts tempList in place, so
 * later loads keep the chosen order. Search filters tempList into a separate list handed to the
 * adapter, and collapsing the search view reloads from MediaStore. Rename and delete change the
 * file on disk, remove its old MediaStore row, broadcast a media scan and reload the list.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdView
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.RemoveADS
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.CustomsAdapters
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClient
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.PDFDoc
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The adapter reports row actions back through PositionClickListener, and every CustomsAdapters
 * built in this class is given this fragment as that listener, so itemClickedAllfile receives each
 * row's PDFDoc together with an action string.
 */
open class AllFile_Fragment : Fragment(), CustomsAdapters.PositionClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var mContext: Context
    /**
     * A new CustomsAdapters replaces this on every load and every sort instead of the old one
     * being updated, so a reference kept elsewhere goes stale after a reload or a sort.
     */
    var adapter: CustomsAdapters? = null
    /**
     * Holds every PDFDoc from the latest MediaStore load, in the current sort order.
     * queryFilesFromDevice assigns a fresh list on each call, the sort dialog sorts it in place,
     * and filterQuery only reads it, so search results never overwrite it.
     */
    var tempList: ArrayList<PDFDoc>? = null
    lateinit var mAdView: AdView
    /**
     * onBackPressed dereferences this with !!, so it must be assigned before that method is
     * called.
     */
    var cpicon: AppCompatImageView? = null
     /**
      * onResume sets this to true and onBackPressed sets it to false. onPause reads it only to
      * decide whether to log.
      */
     var homePressed: Boolean = false




    /**
     * Inflates the list layout, turns on this fragment's options menu and runs the first
     * MediaStore load before returning the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.fragment_page1, container, false)

        mContext = requireContext()

        // Without this call the host would not route onCreateOptionsMenu and onOptionsItemSelected
        // to this fragment.
        setHasOptionsMenu(true)


        recyclerView = view.findViewById(R.id.pdf_recyclerview)
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))


        val uri =
            MediaStore.Files.getContentUri("external")
        // queryFilesFromDevice reads the cursor by position, so this column order (path, title,
        // size, MIME type) has to stay as it is.
        val projection =
            arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE)
        val selection =
            MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'"
        // The returned list is ignored here. The call fills tempList and installs the adapter as
        // side effects.
        queryFilesFromDevice(uri, projection, selection, mContext)


        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflates through the activity's menu inflater, not through the inflater parameter.
        requireActivity().menuInflater.inflate(R.menu.menu_frgmant, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // The cast is non-nullable, so the menu must contain action_search with a SearchView as
        // its action view, or this line throws.
        val searchView = searchItem?.actionView as SearchView


        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            // Submitting does nothing extra, because filtering already runs on every text change
            // below.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // The adapter stays null until the first load. A non-null adapter therefore also
                // means tempList has been assigned, and filterQuery depends on that.
                if (adapter!= null){
                    filterQuery(newText)
                }
                return true
            }

        })

        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {

                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Closing the search view reloads from MediaStore instead of restoring the
                // unfiltered list, so the full list returns in the saved sort order.
                refreshContent()

                return true
            }
        })






    }

    /**
     * Each handled branch ends at the final return true, and only ids that are not listed reach
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.getItemId()

        requireActivity().findViewById<View>(item.getItemId())



        when (id) {
            R.id.sorting ->
                showSortPopup()

            // The removeads item and the showList item below both open the same RemoveADS
            // activity.
            R.id.removeads ->
            {
                startActivity(Intent(requireContext(), RemoveADS::class.java))
            }


            R.id.rateus -> {
                Log.d("rateus", "onNavigationItemSelected: " + requireActivity().getPackageName())
                val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf"))
                startActivity(goToMarket)
            }
            R.id.showList ->
                startActivity(Intent(requireContext(), RemoveADS::class.java))
            // Sends a plain-text share through a chooser, and any exception thrown while building
            // or starting it is swallowed.
            R.id.Share ->
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.setType("text/plain")
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                    var shareMessage = "\n" +
                            "                    \n" +
                            "Try this awesome app\n" +
                            "\n" +
                            "https://play.google.com/store/apps/details?id=" + requireActivity().packageName + "\n" +
                            "                    \n" +
                            "                    \n" +
                            "                    "
                    // trimIndent only drops the blank first and last lines here. The text line and
                    // the link line have no indent, so the minimal common indent is zero and
                    // nothing else shifts.
                    shareMessage = shareMessage.trimIndent()
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                    startActivity(Intent.createChooser(shareIntent, "choose one"))
                } catch (e: java.lang.Exception) {
                }
            // If no app can handle ACTION_VIEW, the exception is only logged and the item still
            // counts as handled.
            R.id.Privacypolicy ->{
                val uri =
                    Uri.parse("https://privacy.example/")
                val intent = Intent(Intent.ACTION_VIEW, uri)

                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }



            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }


    /**
     * Runs the same external-volume PDF query as onCreateView. The search collapse, the rename and
     * delete dialogs and the background delete task use it to redisplay the list.
     */
    private fun refreshContent() {
        val uri =
            MediaStore.Files.getContentUri("external")
        val projection =
            arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE)
        val selection =
            MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'"
        queryFilesFromDevice(uri, projection, selection, requireContext())
    }


    /**
     * Rebuilds tempList from the cursor, keeps the RecyclerView pointed at it and returns that
     * same list. For sort modes 1 to 3 the whole list is re-sorted after each added row, and a new
     * adapter is installed each time, so the list on screen stays ordered as rows arrive.
     */
    fun queryFilesFromDevice(
        uri: Uri?, projection: Array<String>?, selection: String?,
        context: Context
    ): List<PDFDoc>? {
        var date: String
        tempList = ArrayList()
        // The list is shown at once, so a load that finds no row empties it.
        adapter = CustomsAdapters(requireContext(), tempList, this)
        recyclerView.adapter = adapter


        try {
            var cursor: Cursor? = null


            // No sort order is passed, so in mode 0 the rows keep whatever order the provider
            // returns.
            cursor = context.contentResolver.query(
                uri!!, projection, selection, null, null
            )


            // Iterate over all files
            while (cursor!!.moveToNext()) {
                val path =
                    cursor.getString(0) // MediaStore.Files.FileColumns.DATA - Full path and file name
                // The size column is read but not kept. Each branch below measures the file on
                // disk with File.length instead.
                cursor.getLong(2) // MediaStore.Files.FileColumns.SIZE
                val title =
                    cursor.getString(1) // MediaStore.Files.FileColumns.TITLE - Title of the file


                // These are the same preferences file and key that showSortPopup writes, so the
                // choice made in the dialog decides which branch runs for every row.
                val prefs: SharedPreferences = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)


                // Sort order chosen in the sort dialog: 0 none, 1 name, 2 size, 3 date
                when (prefs.getInt("id", 0)) {
                    // Mode 1 and mode 0 skip rows whose title is null. Modes 2 and 3 add those
                    // rows as well.
                    1 -> {


                        val file = File(path)
                        val size =
                            formatSize(file.length())

                        // If the path no longer exists, length() and lastModified() return 0, so
                        // the row shows a size of 0 and the date of time zero.
                        val time = file.lastModified()
                        val date2 = Date(time)
                        // The pattern uses the default locale. It produces an abbreviated month
                        // name, a two-digit day and a four-digit year.
                        val df = SimpleDateFormat("MMM dd, yyyy")
                        date = df.format(date2)
                        if (title != null) {

                            // In this mode the name is the MediaStore title. Mode 0 uses the file
                            // name taken from the path, extension included, so name sorting sees
                            // different text depending on the mode.
                            val model = PDFDoc(title, path, size, date)
                            tempList!!.add(model)
                            // String.compareTo is case-sensitive and compares character codes, so
                            // "Zeta" sorts before "alpha" because uppercase letters come first.
                            tempList!!.sortWith(Comparator { o1, o2 ->
                                o1!!.name!!.compareTo(
                                    o2!!.name!!
                                )
                            })


                            adapter = CustomsAdapters(
                                requireContext(),
                                tempList,
                                this@AllFile_Fragment
                            )

                            recyclerView.adapter = adapter

                        }

                    }
                    // Orders by ascending byte length. For example, files of 2048 and 500 bytes
                    // end up with the 500-byte file first, whatever formatSize shows for them.
                    2 -> {

                        val files = File(path)
                        val size =
                            formatSize(files.length())

                        val time = files.lastModified()
                        val date2 = Date(time)
                        val df = SimpleDateFormat("MMM dd, yyyy")
                        date = df.format(date2)


                        val model = PDFDoc(title, path, size, date)
                        tempList!!.add(model)

                        // The ordering compares the files' lengths, not the formatSize text.
                        tempList!!.sortWith(Comparator { o1, o2 -> File(o1!!.path!!).length().compareTo(File(o2!!.path!!).length()) })
                        adapter = CustomsAdapters(requireContext(), tempList, this)
                        recyclerView.adapter = adapter
                    }
                    // The order is ascending by lastModified, so the oldest file comes first.
                    3 -> {

                        var files = File(path)
                        var size = formatSize(files.length())
                        val time = files.lastModified()
                        val date2 = Date(time)
                        val df = SimpleDateFormat("MMM dd, yyyy")
                        val date = df.format(date2)


                        var model = PDFDoc(title, path, size, date)

                        tempList!!.add(model)
                        // The ordering compares the files' timestamps, not the formatted date text.
                        tempList!!.sortWith(Comparator { o1, o2 -> File(o1!!.path!!).lastModified().compareTo(File(o2!!.path!!).lastModified()) })
                        adapter = CustomsAdapters(requireContext(), tempList, this)
                        recyclerView.adapter = adapter
                    }


                    // With no sort chosen, rows keep the cursor's order and each one is named by
                    // the last segment of its path.
                    0 -> {
                        var files = File(path)
                        var size = formatSize(files.length())
                        val time = files.lastModified()
                        val date2 = Date(time)
                        val df = SimpleDateFormat("MMM dd, yyyy")
                        val date = df.format(date2)
                        if (title != null) {
                            val file = File(path)
                            val fileName = file.name
                            var model = PDFDoc(fileName, path, size, date)

                            tempList!!.add(model)

                            adapter = CustomsAdapters(requireContext(), tempList, this)
                            recyclerView.adapter = adapter
                        }

                    }
                }
            }

            // Only SecurityException is caught. When it is thrown, the empty list and its adapter
            // from the top of this method stay on screen.
            cursor.close()
        } catch (ex: SecurityException) {
            ex.printStackTrace()
        }
        return tempList
    }

    /**
     * Resets the layout manager and reloads, so files changed while the fragment was away show up
     * on return. On first display this runs after onCreateView, so the list is loaded twice.
     */
    override fun onResume() {
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        val uri =
            MediaStore.Files.getContentUri("external")
        val projection =
            arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE)
        val selection =
            MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'"
        queryFilesFromDevice(uri, projection, selection, requireContext())
        homePressed = true
        super.onResume()
    }

    fun onBackPressed(){
        homePressed = false
        // cpicon must be non-null here, or the !! throws.
        cpicon!!.setImageResource(R.drawable.featuregraphic)



    }


    override fun onPause()
    {
        super.onPause()
        // Only logs, and only when onResume has run since the last onBackPressed and the activity
        // is finishing.
        if (homePressed)
        {
            if (requireActivity().isFinishing())
            {
                Log.d("homePressed","yay")
            }
        }
    }

    /**
     * "delete" opens the delete confirmation, and any other action string opens the rename dialog.
     */
    override fun itemClickedAllfile(model: PDFDoc, action: String) {


        if (action.equals("delete"))
        {
            var dialog = Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar)
            dialog.setContentView(R.layout.layout_dialoge_delete)

            var bt_done = dialog.findViewById<AppCompatButton>(R.id.bt_done)
            var bt_cancal = dialog.findViewById<AppCompatButton>(R.id.bt_cancal)


            bt_cancal.setOnClickListener {
                dialog.dismiss()


            }
            bt_done.setOnClickListener {


                val file = File(model.path)
                val contentResolver = requireActivity().contentResolver
                // Removes the MediaStore row whose DATA equals the absolute path, then deletes the
                // file if it is still there, and finally broadcasts a scan request for that path.
                contentResolver.delete(
                    MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", arrayOf<String>(file.absolutePath)
                )
                if (file.exists()) {
                    file.delete()
                }
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(file)
                requireContext().sendBroadcast(intent)
                Toast.makeText(context, "SucessFully Delete", Toast.LENGTH_SHORT).show()
                // refreshContent and the direct query below run the same load, so the list is
                // rebuilt twice before the dialog closes.
                refreshContent()


                val uri = MediaStore.Files.getContentUri("external")
                val projection = arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE)
                queryFilesFromDevice(uri, projection, selection = MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'", requireContext())
                dialog.dismiss()
            }

           dialog.show()

        }

        else
        {


            var dialog = Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar)
            dialog.setContentView(R.layout.layout_dialog_rename)

            var bt_done = dialog.findViewById<AppCompatButton>(R.id.bt_done)
            var bt_cancal = dialog.findViewById<AppCompatButton>(R.id.bt_cancal)

            var et = dialog.findViewById<EditText>(R.id.et)
            if (model.name != null) {
                // The name is offered without its extension, which the rename keeps.
                et.setText(File(model.path).nameWithoutExtension)

            }

            bt_cancal.setOnClickListener {
                dialog.dismiss()


            }
            bt_done.setOnClickListener {



                val text = et.text.toString()


                val file = File(model.path)
                // The extension is taken from the last dot of the full path, dot included. For
                // example, /storage/Docs/report.pdf with the input "new" gives ".pdf" and the
                // target /storage/Docs/new.pdf.
                val parentPath = file.parentFile.absolutePath
                val oldfilepath = file.absolutePath
                val exstension = oldfilepath.substring(oldfilepath.lastIndexOf("."))
                val updatefilepath = "$parentPath/$text$exstension"
                val updatefilefinal = File(updatefilepath)
                // Renaming onto another existing file fails instead of replacing it, as does a move
                // that renameTo refuses. In that case nothing in MediaStore is touched.
                val renamed = (updatefilefinal == file || !updatefilefinal.exists()) && file.renameTo(updatefilefinal)
                if (renamed) {
                    val contentResolver = requireActivity().contentResolver
                    // The row is looked up by the old path, because the file has already moved.
                    // The scan request that follows names the new path.
                    contentResolver.delete(
                        MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?", arrayOf<String>(file.absolutePath)
                    )
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(updatefilefinal)
                    requireContext().sendBroadcast(intent)
                    Toast.makeText(context, "Rename SuccessFull", Toast.LENGTH_SHORT).show()
                    refreshContent()


                    val uri =
                        MediaStore.Files.getContentUri("external")
                    val projection =
                        arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE)
                    val selection =
                        MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'"
                    queryFilesFromDevice(uri, projection, selection, requireContext())
                    dialog.dismiss()

                } else {
                    Toast.makeText(context, "Oops! rename failed", Toast.LENGTH_SHORT).show()
                }


                // This runs after both success and failure, so a failed rename also closes the
                // dialog once its toast is shown.
                dialog.dismiss()

            }



               dialog.show()

        }}


    /**
     * Shows the three sort choices with the saved one checked. Picking one stores id 1, 2 or 3 in
     * the preferences, re-sorts tempList in place, installs a fresh adapter and closes the dialog.
     * tempList must already have been loaded, because each handler uses it with !!.
     */
    fun showSortPopup() {


        val dialog = Dialog(requireContext())
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.alertdialoge)
        val window: Window = dialog.window!!
        val wlp: WindowManager.LayoutParams = window.attributes
        val bt_folder_default = dialog.findViewById<RadioButton>(R.id.a_z)
        val bt_folder_size = dialog.findViewById<RadioButton>(R.id.size)
        val bt_folder_date = dialog.findViewById<RadioButton>(R.id.date)


        val prefs: SharedPreferences = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
        val checkboxPref: Boolean = prefs.getBoolean("checkbox", false)
        val spref: Int = prefs.getInt("id", 0)
        Log.d("TAG", "showSortPopup: $checkboxPref")
        Log.d("TAG", "showSortPopup: $spref")
        // When nothing has been saved yet, id is 0 and a_z is checked, the same as for 1, although
        // loading treats 0 as the unsorted mode.
        if (spref == 1) {
            bt_folder_default.setChecked(true)
            bt_folder_size.setChecked(false)
            bt_folder_date.setChecked(false)

        } else if (spref == 2) {
            bt_folder_default.setChecked(false)
            bt_folder_size.setChecked(true)
            bt_folder_date.setChecked(false)

        } else if (spref == 3) {
            bt_folder_default.setChecked(false)
            bt_folder_size.setChecked(false)
            bt_folder_date.setChecked(true)
        } else {
            bt_folder_default.setChecked(true)
            bt_folder_size.setChecked(false)
            bt_folder_date.setChecked(false)
        }
        bt_folder_default.setOnClickListener {
            //Shared Preferences
            bt_folder_default.setChecked(true)
            bt_folder_size.setChecked(false)
            bt_folder_date.setChecked(false)
            // The button was checked on the line before, so this branch is the one taken and
            // "checkbox" is stored as false.
            if (bt_folder_default.isChecked()) {
                val prefs2 =  requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                val editor = prefs2.edit()
                editor.putBoolean("checkbox", false)
                editor.putInt("id", 1)
                editor.apply()
            } else {
                val prefs2 = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                val editor = prefs2.edit()
                editor.putBoolean("checkbox", true)
                editor.putInt("id", 1)
                editor.apply()
            }
            bt_folder_default.setChecked(!bt_folder_default!!.isChecked())

            // Uses the same case-sensitive name comparison as mode 1 of the load, so a later
            // reload keeps this order.
            tempList!!.sortWith(Comparator { o1, o2 ->
                o1!!.name!!.compareTo(
                    o2!!.name!!
                )
            })

            adapter = CustomsAdapters(requireContext(), tempList, this)
            recyclerView.adapter = adapter
            dialog.dismiss()
        }
        bt_folder_size.setOnClickListener {
            bt_folder_default.setChecked(false)
            bt_folder_size.setChecked(true)
            bt_folder_date.setChecked(false)
            if (bt_folder_size.isChecked()) {
                val prefs2 = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                val editor = prefs2.edit()
                editor.putBoolean("checkbox", false)
                editor.putInt("id", 2)
                editor.apply()
            } else {
                val prefs2 =
                    requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                val editor = prefs2.edit()
                editor.putBoolean("checkbox", true)
                editor.putInt("id", 2)
                editor.apply()
            }
            // just a comparator that compares the size

            tempList!!.sortWith(Comparator { o1, o2 -> File(o1!!.path!!).length().compareTo(File(o2!!.path!!).length()) })

            // As with the other choices, a new adapter is built instead of notifying the old one,
            // so the RecyclerView redraws from the sorted list.
            adapter = CustomsAdapters(requireContext(), tempList, this)
            recyclerView.adapter = adapter
            dialog.dismiss()
        }
        bt_folder_date.setOnClickListener {
            bt_folder_default.setChecked(false)
            bt_folder_size.setChecked(false)
            bt_folder_date.setChecked(true)
            if (bt_folder_date.isChecked()) {
                val prefs2 = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                val editor = prefs2.edit()
                editor.putBoolean("checkbox", false)
                editor.putInt("id", 3)
                editor.apply()
            } else {
                val prefs2 = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                val editor = prefs2.edit()
                editor.putBoolean("checkbox", true)
                editor.putInt("id", 3)
                editor.apply()
            }
            // The order is ascending by lastModified, matching mode 3 of the load, so the oldest
            // file comes first.
            tempList!!.sortWith(Comparator { o1, o2 -> File(o1!!.path!!).lastModified().compareTo(File(o2!!.path!!).lastModified()) })

            adapter = CustomsAdapters(requireContext(), tempList, this)
            recyclerView.adapter = adapter
            dialog.dismiss()
        }
        wlp.gravity = Gravity.CENTER
        // ANDing with the inverse of FLAG_BLUR_BEHIND clears that single bit and leaves the other
        // window flags as they were.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        window.attributes = wlp
        // The dialog is stretched to the full screen width, keeps the height of its content and
        // gets a transparent window background.
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }


    /**
     * Divides by 1024 at most twice with integer division, then puts commas between groups of
     * three digits. For example, 999 gives "999", 1536 gives "1 KB", and 2147483648 bytes give
     * 2097152 KB, then 2048 MB, shown as "2,048 MB".
     */
    fun formatSize(size: Long): String? {
        var size = size
        var suffix: String? = null
        if (size >= 1024) {
            suffix = " KB"
            size /= 1024
            if (size >= 1024) {
                suffix = " MB"
                size /= 1024
            }
        }
        val resultBuffer = StringBuilder(java.lang.Long.toString(size))
        // Commas are inserted from the right end, so earlier positions don't shift. For 1234567
        // the offsets are 4 and then 1, which gives "1234,567" and then "1,234,567".
        var commaOffset = resultBuffer.length - 3
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',')
            commaOffset -= 3
        }
        if (suffix != null) resultBuffer.append(suffix)
        return resultBuffer.toString()
    }

    /**
     * Matches against the path, not the displayed name, so a query that hits a folder name keeps
     * every file in that folder. An empty query keeps every row whose name is not null, because
     * contains("") is true.
     */
    fun filterQuery(text: String?){
        val filteredlist: ArrayList<PDFDoc> = ArrayList()

        for (item in tempList!!) {
            if (item.name != null) {
                // The path and the query are both lowercased, and rows with a null name are never
                // matched.
                if (item.path!!.lowercase(Locale.getDefault()).contains(text!!.lowercase(Locale.getDefault()))||item!!.path!!.lowercase(Locale.getDefault())
                        .contains(text.lowercase(Locale.getDefault()))
                ) {
                    filteredlist.add(item)
                }
            }
        }

        // Hands the subset to the current adapter. tempList itself stays complete for the next
        // query.
        adapter!!.setFilter(filteredlist)

    }

    /**
     * Deletes a Task row through DatabaseClient's task DAO on AsyncTask's background thread, then
     * reloads the PDF list from onPostExecute on the main thread.
     */
    private fun deleteTask(task: Task) {
        class DeleteTask(private val task: Task) : AsyncTask<Void?, Void?, Void?>() {
            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                refreshContent()
            }

            override fun doInBackground(vararg params: Void?): Void? {

                DatabaseClient
                    .getInstance(requireContext())!!
                    .appDatabase
                    .taskDao()
                    ?.delete(task)

                return null
            }
        }

        DeleteTask(task).execute()
    }


}
