/*
 * Shows the saved recent-files rows in a list. onCreateView and onResume each start a background
 * read of every row from the recent-files database, and onPostExecute copies the rows into
 * tempList and puts a fresh TasksAdapter_recent on the RecyclerView. The toolbar search passes
 * each query to the adapter's filter, and collapsing the search view reloads the rows. A delete
 * reported through itemClicked removes the row in the background and then reloads. The sort dialog
 * reorders tempList in place, stores the chosen mode in shared preferences and rebuilds the
 * adapter over the same list.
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
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.TasksAdapter_recent
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClientRecent
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Tast_Recent
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import java.io.File
import java.util.Collections
import java.util.Locale

/**
 * Fragment that is also the adapter's PositionClickListener, so row actions from
 * TasksAdapter_recent come back through itemClicked.
 */
@Suppress("DEPRECATION")
class RecentFile_Fragment : Fragment(), TasksAdapter_recent.PositionClickListener {

    /**
     * Set once in onCreateView; later methods use it with !!, so they must run only after the view
     * has been created.
     */
    private var recyclerView: RecyclerView? = null
 lateinit var  mAdView: AdView
    var adapter: TasksAdapter_recent? = null
    /**
     * The list the current adapter was built from. Each load replaces it with a new ArrayList,
     * while sorting reorders it in place.
     */
    var tempList: ArrayList<Tast_Recent>? = ArrayList()

    /**
     * Turns on the options menu here so that onCreateOptionsMenu is called for this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_page2, container, false)
        recyclerView = view!!.findViewById(R.id.recyclerview_tasks)
        recyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        setHasOptionsMenu(true)
        // The read is asynchronous, so the view is returned with no adapter and the rows appear
        // only when onPostExecute runs.
        getTasks()
        return view
    }



    /**
     * Reloads from the database, which drops any sort order or search filter the current adapter
     * shows.
     */
    private fun refreshContent() {
        getTasks()
    }

    /**
     * Inflates through the activity's menu inflater rather than the inflater passed in.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        requireActivity().menuInflater.inflate(R.menu.menu_frgmant, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // Needs the menu to have action_search with a SearchView action view; if either is
        // missing, this cast throws.
        val searchView = searchItem?.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            // The adapter filters its own data. Until the first load finishes, adapter is null and
            // the query is only logged.
            override fun onQueryTextChange(query: String?): Boolean {
                adapter?.let { adapter ->
                    adapter.exampleFilter_Recent.filter(query)
                }
                Log.d("onQueryTextChange", "query: $query")
                return true
            }
        })

        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(menuItem: MenuItem?): Boolean {
                return true
            }

            // A new adapter from a fresh read replaces the filtered one, so the full list returns
            // when search closes.
            override fun onMenuItemActionCollapse(menuItem: MenuItem?): Boolean {
                refreshContent()
                return true
            }
        })
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        requireActivity().findViewById<View>(item.itemId)
        // Handled items return true to consume the click, and any other id goes to the superclass.
        return when (item.itemId) {

            R.id.Share -> {

                // Any exception while building or launching the chooser is swallowed, and the item
                // still counts as handled.
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    val shareSubject = resources.getString(R.string.app_name)
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                    // trimIndent drops the shared indent and the leading and trailing blank lines;
                    // the link uses the running activity's package name.
                    val shareBody = """
                    
Try this awesome app

https://play.google.com/store/apps/details?id=${requireActivity().packageName}
                    
                    
                    """.trimIndent()
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                    startActivity(Intent.createChooser(shareIntent, "choose one"))
                } catch (e: java.lang.Exception) {
                }
                true
            }
            // Thrown ActivityNotFoundException, when no app can open the page, is printed and the
            // item still counts as handled.
            R.id.Privacypolicy -> {
                val url = "https://policy.example/"
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                true
            }
            // Opens the same RemoveADS screen as the removeads item.
            R.id.showList -> {
                val intent = Intent(requireContext(), RemoveADS::class.java)
                startActivity(intent)
                true
            }
            R.id.sorting -> {

                showSortPopup()
                true
            }
            R.id.removeads -> {
                val intent = Intent(requireContext(), RemoveADS::class.java)
                startActivity(intent)
                true
            }
            // The store page here uses a fixed package id, not the running activity's package name
            // as in the share text.
            R.id.rateus -> {
                Log.d(
                    "rateus",
                    "onNavigationItemSelected: " + requireActivity().packageName
                )
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf")
                    )
                )
                true

            }


            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each call runs a new local AsyncTask. Calls can overlap, for example the one from
     * onCreateView and the one from the first onResume, and whichever finishes last sets the
     * adapter.
     */
    private fun getTasks() {
        class GetTasks : AsyncTask<Void?, Void?, List<Tast_Recent>?>() {
            override fun doInBackground(vararg voids: Void?): List<Tast_Recent>? {
                // Runs on the background thread because it is a blocking database read. Each ?.
                // step yields null if the client, database or DAO is null; a screen already left
                // reads nothing.
                return DatabaseClientRecent.getInstanceRecent(context ?: return null)?.appDatabase_Recent?.taskDaoRecent()?.getAll()
            }

            override fun onPostExecute(tasks: List<Tast_Recent>?) {
                super.onPostExecute(tasks)
                // A screen left while the rows were read shows nothing.
                if (context == null) return
                // A new list is used so that a sort done on the previous list does not touch these
                // rows; tasks!! needs the read to have returned a list.
                tempList = ArrayList()
                tempList!!.addAll(tasks!!)
                // Passing this fragment as the listener sends row actions to itemClicked.
                adapter = TasksAdapter_recent(requireContext(), tempList, this@RecentFile_Fragment)

                recyclerView!!.adapter = adapter
            }
        }

        GetTasks().execute()
    }

    private fun deleteTask(task: Tast_Recent, position: Int) {
        // Taken now, so the delete ends even if the screen is left meanwhile.
        val ctx = requireContext()
        class DeleteTask(
            val task: Tast_Recent
        ) : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg voids: Void?): Void? {
                // Runs on the background thread; the !! needs getInstanceRecent to return a client
                // for the context.
                DatabaseClientRecent.getInstanceRecent(ctx)!!.appDatabase_Recent.taskDaoRecent()?.delete(task)
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                // Reloads after the delete has finished, so the list shows the database state
                // without the removed row.
                refreshContent()
            }
        }

        DeleteTask(task).execute()
    }

    /**
     * Sets a new layout manager and reloads on every resume, so coming back to the screen shows
     * the current rows.
     */
    override fun onResume() {
        recyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        getTasks()
        super.onResume()

    }

    /**
     * Only the "delete" action is handled; other action strings and a null row are ignored.
     */
    override fun itemClicked(taskRecent: Tast_Recent?, position: Int, action: String) {
        if (action == "delete") {
            taskRecent?.let { deleteTask(it,position) }
        }

    }

   /**
    * Builds a dialog with three sort choices and checks the one saved in MY_PREFS_NAME. Each
    * choice's handler saves its id, sorts tempList, rebuilds the adapter and closes the dialog.
    */
   fun showSortPopup() {
        val dialog = Dialog(requireContext())
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.alertdialoge)
        val window = dialog.window
        val wlp = window!!.attributes
        val a_z = dialog.findViewById<RadioButton>(R.id.a_z)
        val size = dialog.findViewById<RadioButton>(R.id.size)
        val date = dialog.findViewById<RadioButton>(R.id.date)

        val prefs = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
        val checkbox = prefs.getBoolean("checkbox", false)
        val id = prefs.getInt("id", 0)
        Log.d("TAG", "showSortPopup: $checkbox")
        Log.d("TAG", "showSortPopup: $id")

        // Saved id 1 is name, 2 is size and 3 is date; any other value, including the default 0
        // when nothing is saved, checks the name option.
        when (id) {
            1 -> {
                a_z.isChecked = true
                size.isChecked = false
                date.isChecked = false
            }
            2 -> {
                a_z.isChecked = false
                size.isChecked = true
                date.isChecked = false
            }
            3 -> {
                a_z.isChecked = false
                size.isChecked = false
                date.isChecked = true
            }
            else -> {
                a_z.isChecked = true
                size.isChecked = false
                date.isChecked = false
            }
        }

        // The buttons are set by hand in each handler, so exactly one of the three ends up
        // checked.
        a_z.setOnClickListener {
            a_z.isChecked = true
            size.isChecked = false
            date.isChecked = false
            if (a_z.isChecked) {
                val editor = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                    .edit()
                editor.putBoolean("checkbox", false)
                editor.putInt("id", 1)
                editor.apply()
            } else {
                val editor = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                    .edit()
                editor.putBoolean("checkbox", true)
                editor.putInt("id", 1)
                editor.apply()
            }
            a_z.isChecked = !a_z.isChecked

            // Case-insensitive ascending order by recentname, lowercased in the default locale.
            // For example "beta" and "Alpha" compare as "beta" and "alpha", so Alpha comes first.
            // A null row or name throws.
            Collections.sort(
                tempList!!
            ) { listData, t1 ->
                listData!!.recentname!!.lowercase(Locale.getDefault()).compareTo(
                    t1!!.recentname!!.lowercase(
                        Locale.getDefault()
                    )
                )
            }
            // The sort was done in place, so a new adapter over the same tempList shows the new
            // order and drops any active search filter.
            adapter = TasksAdapter_recent(
                requireContext(),
                tempList,
                this@RecentFile_Fragment
            )
            recyclerView!!.adapter = adapter

            dialog.dismiss()
        }
        // Same steps as the name option, but it saves id 2.
        size.setOnClickListener {
            a_z.isChecked = false
            size.isChecked = true
            date.isChecked = false
            if (size.isChecked) {
                val editor = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                    .edit()
                editor.putBoolean("checkbox", false)
                editor.putInt("id", 2)
                editor.apply()
            } else {
                val editor = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                    .edit()
                editor.putBoolean("checkbox", true)
                editor.putInt("id", 2)
                editor.apply()
            }
            // Ascending by the length of the file at recentPath. Every row needs a non-null recentPath.
            Collections.sort(
                tempList!!
            ) { listData, t1 ->
                File(listData!!.recentPath!!).length().compareTo(File(t1!!.recentPath!!).length())
            }
            // Rebuilt over the sorted tempList, as in the name option.
            adapter = TasksAdapter_recent(
                requireContext(),
                tempList,
                this@RecentFile_Fragment
            )
            recyclerView!!.adapter = adapter
            dialog.dismiss()
        }
        // Same steps as the name option, but it saves id 3.
        date.setOnClickListener {
            a_z.isChecked = false
            size.isChecked = false
            date.isChecked = true
            if (date.isChecked) {
                val editor = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                    .edit()
                editor.putBoolean("checkbox", false)
                editor.putInt("id", 3)
                editor.apply()
            } else {
                val editor = requireActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                    .edit()
                editor.putBoolean("checkbox", true)
                editor.putInt("id", 3)
                editor.apply()
            }
            // Ascending by the last-modified time of the file at recentPath.
            Collections.sort(
                tempList!!
            ) { listData, t1 ->
                File(listData!!.recentPath!!).lastModified().compareTo(File(t1!!.recentPath!!).lastModified())
            }
            // Rebuilt over the sorted tempList, as in the name option.
            adapter = TasksAdapter_recent(
                requireContext(),
                tempList,
                this@RecentFile_Fragment
            )
            recyclerView!!.adapter = adapter
            dialog.dismiss()
        }


        // Centers the dialog and clears only the FLAG_BLUR_BEHIND bit by ANDing with its
        // complement, which keeps every other flag.
        wlp.gravity = Gravity.CENTER
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        window.attributes = wlp
        // Full screen width with height fitted to content; the transparent background leaves only
        // the inflated layout visible.
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

}
