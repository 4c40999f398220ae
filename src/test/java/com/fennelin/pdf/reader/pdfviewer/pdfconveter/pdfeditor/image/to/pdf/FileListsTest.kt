/*
 * Drives the home panel's four file lists through their UI under Robolectric and checks each one
 * against files on external storage and against the bookmark and recent Room tables. FileListsBase
 * holds the steps the tests repeat. tab selects a home tab and waits for its page to resume, and
 * search expands the toolbar search and types a query. rows settles queued AsyncTasks and lays the
 * list out to read the shown names, and sheetAction opens a row's more sheet and taps one entry.
 * Database reads and writes go through offMain because Room rejects queries on the main thread by
 * default.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.HomePanel_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.PDFReaderActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClient
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClientRecent
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.AllFile_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.Bookmark_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.HomeFragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.MyFile_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.RecentFile_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Tast_Recent
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The All files, Recent, Bookmarks and My files lists of the home panel. */
class FileListsTest : FileListsBase() {
    @Test
    fun allFilesListSearchAndSortKeptInPrefs() {
        // alpha is padded to 9000 bytes and beta to 3000, so a size sort must put beta first
        // whatever the name order.
        sized(pdf(File(storage, "Download/alpha.pdf"), "a"), 9000)
        sized(pdf(File(storage, "Download/beta.pdf"), "b"), 3000)
        // The JPEG in the same folder shows that the list keeps only PDFs.
        jpeg(File(storage, "Download/photo.jpg"))
        val home = start(HomePanel_Activity::class.java)
        val all = tab<AllFile_Fragment>(home, 0)
        assertEquals(listOf("alpha.pdf", "beta.pdf"), rows(all))
        // The query is matched whatever its case.
        val search = search(home, "BETA")
        assertEquals(listOf("beta.pdf"), rows(all))
        shadowOf(home).clickMenuItem(R.id.sorting)
        dialog().findViewById<View>(R.id.size).performClick()
        // Picking the size sort stores 2 under key id in MY_PREFS_NAME, and the next assert checks
        // that the new order is applied at once.
        assertEquals(2, app.getSharedPreferences("MY_PREFS_NAME", 0).getInt("id", 0))
        assertEquals(listOf("beta.pdf", "alpha.pdf"), rows(all))
        // Collapsing the search brings the full list back but keeps the size order, so the sort
        // outlives the reset of the query.
        search.collapseActionView()
        assertEquals(listOf("beta.pdf", "alpha.pdf"), rows(all))
    }

    @Test
    fun allFilesRowOpensSharesBookmarksShowsDetailsDeletes() {
        val file = pdf(File(storage, "Download/alpha.pdf"), "a")
        pdf(File(storage, "Download/beta.pdf"), "b")
        val home = start(HomePanel_Activity::class.java)
        val all = tab<AllFile_Fragment>(home, 0)
        // A tap starts PDFReaderActivity with the path in file_path and records alpha.pdf in the
        // recent table.
        row(all, 0).performClick()
        val open = next(home)!!
        assertEquals(PDFReaderActivity::class.java.name, open.component!!.className)
        assertEquals(file.path, open.getStringExtra("file_path"))
        // The recent insert is asynchronous, so the table is polled rather than read once.
        assertTrue(waitFor { offMain { recent().getAll() }.any { it.recentname == "alpha.pdf" && it.recentPath == file.path } })

        row(all, 0).findViewById<View>(R.id.more).performClick()
        val sheet = dialog()
        // The sheet first shows the unfilled icon because alpha has no bookmark yet.
        assertEquals(R.drawable.ic_favorite_new, bookmarkIcon(sheet))
        sheet.findViewById<View>(R.id.rlshare).performClick()
        val share = next(home)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM))
        // The favourite entry toggles: the first tap stores a row keyed by name and path, the
        // second removes it, and the icon follows each time.
        sheet.findViewById<View>(R.id.rlfavourite).performClick()
        assertEquals(R.drawable.ic_bookmark_fill, bookmarkIcon(sheet))
        assertTrue(waitFor { offMain { bookmarks().getAll() }.any { it.task == "alpha.pdf" && it.desc == file.path } })
        sheet.findViewById<View>(R.id.rlfavourite).performClick()
        assertEquals(R.drawable.ic_favorite_new, bookmarkIcon(sheet))
        assertTrue(waitFor { offMain { bookmarks().getAll() }.isEmpty() })
        sheet.findViewById<View>(R.id.rldetail).performClick()
        assertEquals(file.path, dialog().findViewById<TextView>(R.id.FilePath).text.toString())
        dialog().dismiss()
        // The rename box offers the name without its extension: kept as it is, so is the file.
        sheetAction(all, 0, R.id.rlReanme)
        rename(dialog().findViewById<TextView>(R.id.et).text.toString())
        assertTrue(file.exists())
        // Delete asks first; only bt_done removes the file from disk and the row from the list.
        sheetAction(all, 0, R.id.rldelte)
        dialog().findViewById<View>(R.id.bt_done).performClick()
        assertFalse(file.exists())
        assertEquals(listOf("beta.pdf"), rows(all))
        // Deleting the last row must leave an empty list.
        sheetAction(all, 0, R.id.rldelte)
        dialog().findViewById<View>(R.id.bt_done).performClick()
        assertEquals(emptyList<String>(), rows(all))
    }

    @Test
    fun recentRowsSearchSortOpenBookmarkDelete() {
        val a = pdf(File(storage, "Download/alpha.pdf"), "a")
        val b = pdf(File(storage, "Download/Beta.pdf"), "b")
        // Rows go in as Beta, then alpha, and the list shows them in that order until a sort is
        // chosen.
        offMain { for (f in listOf(b, a)) recent().insert(Tast_Recent().apply { recentname = f.name; recentPath = f.path; recentSize = "1 KB"; recentDate = "Jan 01, 2025" }) }
        // The controller is kept so that the screen can be taken down at the end.
        val screen = Robolectric.buildActivity(HomePanel_Activity::class.java, Intent(app, HomePanel_Activity::class.java)).setup()
        val home = screen.get()
        val list = tab<RecentFile_Fragment>(home, 1)
        assertEquals(listOf("Beta.pdf", "alpha.pdf"), rows(list))
        // Surrounding spaces and case are ignored, so " ALPHA " still matches alpha.pdf.
        val search = search(home, " ALPHA ")
        assertEquals(listOf("alpha.pdf"), rows(list))
        (search.actionView as SearchView).setQuery("", false)
        assertTrue(waitFor { rows(list) == listOf("Beta.pdf", "alpha.pdf") })
        search.collapseActionView()
        assertEquals(listOf("Beta.pdf", "alpha.pdf"), rows(list))
        shadowOf(home).clickMenuItem(R.id.sorting)
        // The A to Z sort ignores case: by character code 'B' (66) comes before 'a' (97), yet
        // alpha is listed first.
        dialog().findViewById<View>(R.id.a_z).performClick()
        assertEquals(listOf("alpha.pdf", "Beta.pdf"), rows(list))

        row(list, 0).performClick()
        assertEquals(a.path, next(home)!!.getStringExtra("file_path"))
        row(list, 0).findViewById<View>(R.id.more).performClick()
        assertEquals(R.drawable.ic_favorite_new, bookmarkIcon(dialog()))
        dialog().findViewById<View>(R.id.rlfavourite).performClick()
        assertEquals(R.drawable.ic_bookmark_fill, bookmarkIcon(dialog()))
        // isDataExist returns 1 once the bookmark for alpha.pdf is stored.
        assertTrue(waitFor { offMain { bookmarks().isDataExist("alpha.pdf") } == 1 })
        dialog().dismiss()
        // Removal from the recent list needs no confirmation; the table is read afterwards to show
        // that only Beta is left.
        sheetAction(list, 0, R.id.rldelte)
        assertTrue(waitFor { rows(list) == listOf("Beta.pdf") })
        assertEquals(listOf("Beta.pdf"), offMain { recent().getAll() }.map { it.recentname })
        // The screen is left once the rows are read again, before they are shown.
        search(home, "").collapseActionView()
        // A marker task on the serial executor returns only after the reload queued by the
        // collapse has run.
        CountDownLatch(1).also { read -> AsyncTask.SERIAL_EXECUTOR.execute { read.countDown() } }.await(20, TimeUnit.SECONDS)
        screen.pause().stop().destroy()
        // The final settle delivers that reload's result to the destroyed screen, and the test
        // must still end without an error.
        settle()
    }

    @Test
    fun bookmarksSearchSortOpenShareDelete() {
        // zeta is under Books and Alpha under Download, so a search on the folder name shows
        // whether the path is matched.
        val z = pdf(File(storage, "Books/zeta.pdf"), "z")
        val a = pdf(File(storage, "Download/Alpha.pdf"), "a")
        offMain { for (f in listOf(z, a)) bookmarks().insert(Task().apply { task = f.name; desc = f.path; size = "1 KB"; date = "Jan 01, 2025" }) }
        val home = start(HomePanel_Activity::class.java)
        val list = tab<Bookmark_Fragment>(home, 2)
        assertEquals(listOf("zeta.pdf", "Alpha.pdf"), rows(list))
        // "books" matches zeta only through its path, and only without regard to the case of the
        // Books folder.
        val search = search(home, "books")
        assertEquals(listOf("zeta.pdf"), rows(list))
        (search.actionView as SearchView).setQuery("", false)
        assertTrue(waitFor { rows(list) == listOf("zeta.pdf", "Alpha.pdf") })
        search.collapseActionView()
        assertEquals(listOf("zeta.pdf", "Alpha.pdf"), rows(list))
        shadowOf(home).clickMenuItem(R.id.sorting)
        dialog().findViewById<View>(R.id.a_z).performClick()
        assertEquals(listOf("Alpha.pdf", "zeta.pdf"), rows(list))

        // After the A to Z sort, index 1 is zeta.
        row(list, 1).performClick()
        assertEquals(z.path, next(home)!!.getStringExtra("file_path"))
        sheetAction(list, 1, R.id.rlshare)
        assertEquals(Uri.fromFile(z), next(home)!!.getParcelableExtra(Intent.EXTRA_STREAM))
        // Removing a bookmark needs no confirmation; the row leaves the list once the reload ends.
        sheetAction(list, 1, R.id.rldelte)
        assertTrue(waitFor { rows(list) == listOf("Alpha.pdf") })
        sheetAction(list, 0, R.id.rlReanme)
        assertTrue(waitFor { rows(list).isEmpty() })
        assertTrue(offMain { bookmarks().getAll() }.isEmpty())
    }

    @Test
    fun myFilesOpenRenameBookmarkShareDelete() {
        // This folder is what My files lists; other.pdf in Download stays out of it.
        val made = app.getExternalFilesDir("PDFCreator")!!
        val scan = pdf(File(made, "scan.pdf"), "s")
        pdf(File(storage, "Download/other.pdf"), "o")
        // The action extra opens My files directly, so its fragment sits in the activity's
        // manager, not in a home tab's child manager.
        val home = start(HomePanel_Activity::class.java, Intent().putExtra("action", "myfileFragmnet"))
        val mine = home.supportFragmentManager.fragments.first { it is MyFile_Fragment }
        assertEquals(listOf("scan.pdf"), rows(mine))
        row(mine, 0).performClick()
        assertEquals(scan.path, next(home)!!.getStringExtra("file_path"))
        sheetAction(mine, 0, R.id.rlReanme)
        // The box offers the name without its extension, and only the name is edited.
        rename(dialog().findViewById<TextView>(R.id.et).text.toString().replace("scan", "report"))
        // Only the base name is replaced, so the .pdf extension carries over to report.pdf.
        val report = File(made, "report.pdf")
        assertTrue(report.exists() && !scan.exists())
        assertEquals(listOf("report.pdf"), rows(mine))
        // A rename onto another PDF of the folder leaves both as they were.
        val keep = pdf(File(made, "keep.pdf"), "k").readBytes()
        sheetAction(mine, 0, R.id.rlReanme)
        // "keep" names a file that already exists, so the rename must be refused instead of
        // overwriting its bytes.
        rename("keep")
        assertTrue(report.exists() && File(made, "keep.pdf").readBytes().contentEquals(keep))
        // keep.pdf is removed before the next steps, which address row 0 and expect report.pdf
        // there.
        File(made, "keep.pdf").delete()
        row(mine, 0).findViewById<View>(R.id.more).performClick()
        assertEquals(R.drawable.ic_favorite_new, bookmarkIcon(dialog()))
        dialog().findViewById<View>(R.id.rlfavourite).performClick()
        assertEquals(R.drawable.ic_bookmark_fill, bookmarkIcon(dialog()))
        // The bookmark records the renamed file's name and path.
        assertTrue(waitFor { offMain { bookmarks().getAll() }.any { it.task == "report.pdf" && it.desc == report.path } })
        dialog().findViewById<View>(R.id.rlshare).performClick()
        assertEquals(Uri.fromFile(report), next(home)!!.getParcelableExtra(Intent.EXTRA_STREAM))
        dialog().dismiss()
        // Delete confirms through bt_done, and then both the file and the row are gone.
        sheetAction(mine, 0, R.id.rldelte)
        dialog().findViewById<View>(R.id.bt_done).performClick()
        assertFalse(report.exists())
        assertEquals(emptyList<String>(), rows(mine))
    }
}

/** The lists' shared steps: each test starts from new, empty databases; rows are read from the shown list. */
abstract class FileListsBase : AppTest() {
    val storage: File get() = Environment.getExternalStorageDirectory()

    /**
     * The file must start shorter than length, so setLength only pads it and the given lengths fix
     * the size order.
     */
    fun sized(file: File, length: Long) = RandomAccessFile(file, "rw").use { assertTrue(it.length() < length); it.setLength(length) }

    /**
     * The TabLayout is in HomeFragment's view and its pages are child fragments; a neighbouring
     * page can exist without being resumed, so only the resumed instance of T counts as shown.
     */
    inline fun <reified T : Fragment> tab(home: HomePanel_Activity, index: Int): T {
        val homeTab = home.supportFragmentManager.fragments.first { it is HomeFragment }
        homeTab.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
        var found: T? = null
        assertTrue(waitFor { found = homeTab.childFragmentManager.fragments.firstOrNull { it is T && it.isResumed } as T?; found != null })
        return found!!
    }

    /**
     * setQuery with submit false fires only the text-change listener, so the list filters as if
     * typed, without a submit.
     */
    fun search(home: HomePanel_Activity, text: String): android.view.MenuItem {
        val item = shadowOf(home).optionsMenu.findItem(R.id.action_search)
        item.expandActionView()
        (item.actionView as SearchView).setQuery(text, false)
        return item
    }

    /**
     * A fragment's root is either the RecyclerView itself or a layout holding a ViewGroup with id
     * lv.
     */
    fun list(fragment: Fragment): ViewGroup = fragment.requireView().let { it as? RecyclerView ?: it.findViewById<ViewGroup>(R.id.lv) }

    fun row(fragment: Fragment, index: Int): View {
        // rows is called for its settle and layout pass; without them the list may have no
        // children to index.
        rows(fragment)
        return list(fragment).getChildAt(index)
    }

    /** The names the list shows, after the pending loads and a layout pass. */
    fun rows(fragment: Fragment): List<String> {
        settle()
        val list = list(fragment)
        // An exact 480 by 800 pass lets the list bind rows without a window; only rows that fit
        // the 800 pixels are read, which is enough for the few rows these tests make.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // Rows carry their name in either PDF_fileName or nameTxt, so both ids are tried.
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            (row.findViewById<TextView>(R.id.PDF_fileName) ?: row.findViewById(R.id.nameTxt)).text.toString()
        }
    }

    fun sheetAction(fragment: Fragment, index: Int, action: Int) {
        row(fragment, index).findViewById<View>(R.id.more).performClick()
        dialog().findViewById<View>(action).performClick()
        // The chosen action's background work and its result reach the list before the caller
        // reads it.
        settle()
    }

    fun rename(name: String) {
        val dialog = dialog()
        // The whole box text is replaced, so callers pass the base name without extension.
        dialog.findViewById<TextView>(R.id.et).text = name
        dialog.findViewById<View>(R.id.bt_done).performClick()
    }

    /** Lets the queued AsyncTasks finish and delivers their results on the main looper. */
    fun settle() {
        // Two rounds: a result delivered in the first round can queue a further task, such as a
        // reload, that the second round lets finish.
        repeat(2) {
            val done = CountDownLatch(1)
            // The serial executor runs the marker only after every task queued before it, so the
            // released latch means those tasks are done; 20 seconds bounds a hang.
            AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
            done.await(20, TimeUnit.SECONDS)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * This is the most recently shown dialog, so it can still be one that has since closed if no
     * other has opened.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The bookmark icon the sheet shows next: looked up off the main thread, it changes on the main thread only. */
    fun bookmarkIcon(sheet: Dialog): Int {
        val icon = sheet.findViewById<ImageView>(R.id.icon_two)
        val shown = icon.drawable
        // Sleeping for a second without running the main looper shows that no background thread
        // sets the drawable itself; only the later wait lets the change through.
        Thread.sleep(1000)
        assertSame(shown, icon.drawable)
        assertTrue(waitFor { icon.drawable !== shown })
        // createdFromResId gives the drawable resource now shown, which the tests compare with the
        // two bookmark icons.
        return shadowOf(icon.drawable).createdFromResId
    }

    fun bookmarks() = DatabaseClient.getInstance(app)!!.appDatabase.taskDao()!!

    fun recent() = DatabaseClientRecent.getInstanceRecent(app)!!.appDatabase_Recent.taskDaoRecent()!!

    /** Runs a database call off the main thread, as Room requires, and hands back its result. */
    fun <T> offMain(call: () -> T): T {
        var result: Result<T>? = null
        // join makes the worker's write to result visible here, and runCatching carries an
        // exception back so that getOrThrow rethrows it on the test thread.
        Thread { result = runCatching(call) }.apply { start(); join() }
        return result!!.getOrThrow()
    }
}
