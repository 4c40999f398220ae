/*
 * Lists saved bookmark rows, read as Task records through DatabaseClient's task DAO, in a
 * RecyclerView and lets the user search, sort and delete them. Each load builds a fresh
 * tempList_book and a new TasksAdapter. The view's creation, each resume, closing the search box
 * and each delete trigger a load. Search text goes to the adapter's filter, and the sort dialog
 * reorders tempList_book in place and attaches a new adapter. Row actions come back from the
 * adapter through itemClicked, which deletes either by the row's task field on a Needle pool or
 * through a separate AsyncTask.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdView
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.RemoveADS
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.TasksAdapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClient
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

import java.io.File
import java.util.Collections
import java.util.Locale

import needle.Needle

/**
 * Passing this fragment to each TasksAdapter as the PositionClickListener routes row actions to
 * itemClicked.
 */
class Bookmark_Fragment : Fragment(), TasksAdapter.PositionClickListener {
    private var recyclerView: RecyclerView? = null
    /**
     * Each load replaces this list, and the sort dialog sorts it in place, so a chosen order lasts
     * only until the next load.
     */
    var tempList_book: ArrayList<Task>? = ArrayList()

    lateinit var mAdView: AdView

    /**
     * Stays null until the first load finishes, so search text typed before then filters nothing.
     */
    var adapter_bookmark: TasksAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_page3, container, false)
        recyclerView = view.findViewById<View?>(R.id.BookmarkRecycleview) as RecyclerView?
        recyclerView!!.setLayoutManager(LinearLayoutManager(requireContext()))
        // Without this the options menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true)

        // onResume loads again, so the first time the screen appears the rows are read twice.
        getTasks()


        return view
    }

    /**
     * Rebuilds the list from the database, which drops any sort order or search filter.
     */
    private fun refreshContent() {


        getTasks()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        requireActivity().menuInflater.inflate(R.menu.menu_frgmant, menu)
        val item = menu.findItem(R.id.action_search)
        // The cast throws if the search item is missing or its action view is not a SearchView.
        val searchView = item?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting adds nothing because the list is already filtered as each character
                // is typed.
                return true
            }

            override fun onQueryTextChange(query: String?): Boolean {
                if (adapter_bookmark != null) {
                    // Filtering runs on every text change, including the empty text sent when the
                    // box is cleared.
                    adapter_bookmark!!.exampleFilter_Bookmark.filter(query)
                }
                Log.d("onQueryTextChange", "query: $query")
                return true
            }
        })
        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {


                // Returning true lets the search item expand.
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                // Closing search reloads every row, so the filtered view does not stay on screen.
                refreshContent()
                return true
            }
        })
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId
        requireActivity().findViewById<View>(item.itemId)
        when (id) {
            R.id.removeads -> {
                startActivity(Intent(requireContext(), RemoveADS::class.java))
            }
            R.id.rateus -> {
                Log.d(
                    "rateus",
                    "onNavigationItemSelected: " + requireActivity().getPackageName()
                )
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf")
                    )
                )
            }
            R.id.sorting -> {
                showSortPopup()
                // Only this branch returns early; the other handled ids reach the return true at
                // the end.
                return true
            }
            R.id.Privacypolicy -> {
                val url = "https://privacy-policy.example/"
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                // Catching ActivityNotFoundException means a device with no app for the link does
                // nothing instead of crashing.
                try {
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            R.id.showList -> {
                startActivity(Intent(requireContext(), RemoveADS::class.java))
            }
            R.id.Share -> try {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                val shareSubject = resources.getString(R.string.app_name)
                // trimIndent drops the first and last lines because they are blank, and since the
                // text lines have no indent nothing else is cut.
                val shareBody =
                    "\n                    \nTry this awesome app\n\nhttps://play.google.com/store/apps/details?id=${requireActivity().packageName}\n                    \n                    \n                    ".trimIndent()
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                // A chooser is always shown, and any failure is swallowed by the empty catch
                // below.
                startActivity(Intent.createChooser(sharingIntent, "choose one"))
            } catch (e: java.lang.Exception) {
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun getTasks() {
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the view
        // is only touched in onPostExecute.
        class GetTasks : AsyncTask<Void?, Void?, List<Task>?>() {
            override fun onPostExecute(tasks: List<Task>?) {
                super.onPostExecute(tasks)
                // A screen left while the rows were read shows nothing.
                if (tasks != null && context != null) {
                    // A fresh list each time keeps the new adapter from sharing rows with one
                    // sorted or filtered earlier.
                    tempList_book = ArrayList()
                    tempList_book!!.addAll(tasks)
                    Log.d("templist", "onPostExecute: $tempList_book")
                    // A new adapter means any search text still in the box is not applied to the
                    // reloaded rows.
                    adapter_bookmark = TasksAdapter(requireContext(), tempList_book, this@Bookmark_Fragment)
                    recyclerView!!.setAdapter(adapter_bookmark)
                }
            }

            /**
             * Reads nothing for a screen already left.
             */
            override fun doInBackground(vararg p0: Void?): List<Task>? {
                return DatabaseClient
                    .getInstance(context ?: return null)?.appDatabase
                    ?.taskDao()?.getAll()
            }
        }
        GetTasks().execute()
    }

    private fun deleteTask(task: Task) {
        // Taken now, so the delete ends even if the screen is left meanwhile.
        val ctx = requireContext()
        // The delete runs on a worker thread, and the reload starts only in onPostExecute, after
        // the row is gone.
        class DeleteTask(var task: Task) : AsyncTask<Void?, Void?, Void?>() {
            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                refreshContent()
            }

            override fun doInBackground(vararg params: Void?): Void? {
                DatabaseClient.getInstance(ctx)!!.appDatabase
                    ?.taskDao()
                    ?.delete(task)
                return null
            }
        }

        DeleteTask(task).execute()
    }

    override fun onResume() {
        // Needs recyclerView to be set by onCreateView. It resets the layout manager and reloads
        // the rows on every return to the screen.
        recyclerView!!.setLayoutManager(LinearLayoutManager(requireContext()))
        getTasks()
        super.onResume()
    }

    override fun itemClicked(task: Task?, path: String?, position: Int, action: String) {
        // The action string picks the path. "delete" removes by the row's task field on a Needle
        // pool, and "deletefromgallery" removes the whole Task through deleteTask. Other strings
        // only log.
        if (action == "delete") {
            if (task != null) {
                // Taken now, so the delete ends even if the screen is left meanwhile.
                val ctx = requireContext()
                // The background pool is capped at six threads.
                Needle.onBackgroundThread()
                    .withThreadPoolSize(6)
                    .execute {
                        DatabaseClient.getInstance(ctx)!!.appDatabase
                            .taskDao()!!.deleteById(task.task)
                        // The reload starts after deleteById returns, on the same worker, so it
                        // reads the table without that row.
                        refreshContent()
                    }
            }
        } else if (action == "deletefromgallery") {
            task?.let { deleteTask(it) }
            // This reload starts at once, before the background delete, and the one in
            // DeleteTask's onPostExecute shows the final list.
            refreshContent()
        }
        Log.d("postionvbalue", "itemClicked: " + task)
    }


    /**
     * The stored "id" only chooses which radio button starts checked, and a sort runs only when a
     * button is clicked.
     */
    fun showSortPopup() {
        val dialog = Dialog(requireContext())
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.alertdialoge)
        val layoutParams = dialog.window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        // Clearing the FLAG_BLUR_BEHIND bit with and/inv leaves all other window flags as they
        // are.
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        val a_z = dialog.findViewById<RadioButton>(R.id.a_z)
        val size = dialog.findViewById<RadioButton>(R.id.size)
        val Date = dialog.findViewById<RadioButton>(R.id.date)
        val prefs = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
        // The "checkbox" value is read here only for logging.
        val checkbox = prefs.getBoolean("checkbox", false)
        val ids = prefs.getInt("id", 0)
        Log.d("TAG", "showSortPopup: $checkbox")
        Log.d("TAG", "showSortPopup: $ids")
        // A missing key reads 0, and any value other than 1, 2 or 3 preselects A–Z, the same as 1.
        when (ids) {
            1 -> {
                a_z.isChecked = true
                size.isChecked = false
                Date.isChecked = false
            }
            2 -> {
                a_z.isChecked = false
                size.isChecked = true
                Date.isChecked = false
            }
            3 -> {
                a_z.isChecked = false
                size.isChecked = false
                Date.isChecked = true
            }
            else -> {
                a_z.isChecked = true
                size.isChecked = false
                Date.isChecked = false
            }
        }
        a_z.setOnClickListener {
            a_z.isChecked = true
            size.isChecked = false
            Date.isChecked = false
            // The button was just set checked, so this branch stores checkbox false and id 1.
            if (a_z.isChecked) {
                val editor =
                    requireActivity().getSharedPreferences(
                        "MY_PREFS_NAME",
                        Context.MODE_PRIVATE
                    ).edit()
                editor.putBoolean("checkbox", false)
                editor.putInt("id", 1)
                editor.apply()
            } else {
                val editor =
                    requireActivity().getSharedPreferences(
                        "MY_PREFS_NAME",
                        Context.MODE_PRIVATE
                    ).edit()
                editor.putBoolean("checkbox", true)
                editor.putInt("id", 1)
                editor.apply()
            }
            a_z.isChecked = !a_z.isChecked
            // Sorts in place and ignores case, using the default locale, e.g. "Banana", "apple"
            // becomes "apple", "Banana". A null task throws.
            Collections.sort(tempList_book, Comparator { listData1, listData2 ->
                listData1!!.task!!.lowercase(
                    Locale.getDefault()
                )
                    .compareTo(
                        listData2!!.task!!.lowercase(Locale.getDefault())
                    )
            })
            // Inside the click lambda, this is the fragment, so clicks on the re-sorted rows still
            // reach itemClicked.
            adapter_bookmark = TasksAdapter(requireContext(), tempList_book, this)
            recyclerView!!.setAdapter(adapter_bookmark)
            dialog.dismiss()
        }
        size.setOnClickListener {
            a_z.isChecked = false
            size.isChecked = true
            Date.isChecked = false
            // Set checked just above, so this stores checkbox false and id 2.
            if (size.isChecked) {
                val editor =
                    requireActivity().getSharedPreferences(
                        "MY_PREFS_NAME",
                        Context.MODE_PRIVATE
                    ).edit()
                editor.putBoolean("checkbox", false)
                editor.putInt("id", 2)
                editor.apply()
            } else {
                val editor =
                    requireActivity().getSharedPreferences(
                        "MY_PREFS_NAME",
                        Context.MODE_PRIVATE
                    ).edit()
                editor.putBoolean("checkbox", true)
                editor.putInt("id", 2)
                editor.apply()
            }
            // Sizes are compared as the files' lengths, read from their paths.
            Collections.sort(tempList_book, Comparator { listData1, listData2 ->
                File(listData1!!.desc!!).length().compareTo(File(listData2!!.desc!!).length())
            })
            // The order is ascending, so a 2 KB file comes before a 10 KB one, and a path with no
            // file reads as length 0 and comes first.
            adapter_bookmark = TasksAdapter(requireContext(), tempList_book, this)
            recyclerView!!.setAdapter(adapter_bookmark)
            dialog.dismiss()
        }
        Date.setOnClickListener {
            a_z.isChecked = false
            size.isChecked = false
            Date.isChecked = true
            // Set checked just above, so this stores checkbox false and id 3.
            if (Date.isChecked) {
                val editor =
                    requireActivity().getSharedPreferences(
                        "MY_PREFS_NAME",
                        Context.MODE_PRIVATE
                    ).edit()
                editor.putBoolean("checkbox", false)
                editor.putInt("id", 3)
                editor.apply()
            } else {
                val editor =
                    requireActivity().getSharedPreferences(
                        "MY_PREFS_NAME",
                        Context.MODE_PRIVATE
                    ).edit()
                editor.putBoolean("checkbox", true)
                editor.putInt("id", 3)
                editor.apply()
            }
            // Dates are compared as the files' last-modified times, read from their paths.
            Collections.sort(tempList_book, Comparator { listData1, listData2 ->
                File(listData1!!.desc!!).lastModified().compareTo(File(listData2!!.desc!!).lastModified())
            })
            // The order is ascending, oldest first, and a path with no file reads as time 0 and
            // comes first.
            adapter_bookmark = TasksAdapter(requireContext(), tempList_book, this)
            recyclerView!!.setAdapter(adapter_bookmark)
            dialog.dismiss()
        }
        // The centred gravity and cleared flag only take effect once the changed attributes are
        // written back to the window.
        dialog.window!!.attributes = layoutParams
        // The dialog spans the screen width and is as tall as its content.
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // A transparent window background leaves only the layout's own background visible around
        // the buttons.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    companion object {
        val pathtask: Task? = null
    }
}
