/*
 * Builds files or database rows first, then, where screens are needed, starts HomePanel_Activity
 * and drives its menus, dialogs and sheets. The tests check the shown rows, the files on disk and
 * the latest toast. DAO work runs through offMain.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf

import android.view.View
import androidx.fragment.app.Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.HomePanel_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.AllFile_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.Bookmark_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.MyFile_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.RecentFile_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Tast_Recent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/** The rules the file lists rest on: sizes, sort orders, the rename extension and the Room databases. */
class DatabaseRulesTest : FileListsBase() {

    @Test
    fun formatSizeUnitsAndThousandsSeparators() {
        val all = AllFile_Fragment()
        // Below 1024 the size stays in bytes without a unit; 1023 shows only its thousands
        // separator.
        assertEquals("0", all.formatSize(0))
        assertEquals("1,023", all.formatSize(1023))
        assertEquals("1 KB", all.formatSize(1024))
        // 1048575 / 1024 is 1023.999, so the value is truncated, not rounded, to 1,023 KB.
        assertEquals("1,023 KB", all.formatSize(1048575))
        assertEquals("1 MB", all.formatSize(1048576))
        // 5 shl 30 is 5 × 1024³ bytes, shown as 5,120 MB, so MB is the largest unit.
        assertEquals("5,120 MB", all.formatSize(5L shl 30))
        // 1234567890123 / 1048576 is about 1,177,375.69, truncated again.
        assertEquals("1,177,375 MB", all.formatSize(1234567890123))
        assertEquals("1,907 MB", MyFile_Fragment().formatSize(2000000000))
    }

    /** Sizes and dates compare as the files' lengths and times, not as their shown text, in All files, Recent and Bookmarks. */
    @Test
    fun sortOrdersCompareLengthsAndTimes() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val shown = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        // "10 KB" < "9 KB" and "Jan 15, 2025" < "Mar 15, 2020" as text
        for ((path, length, time) in listOf(Triple("a/alpha.pdf", 10340L, "2020-03-15"), Triple("b/Zeta.pdf", 9316L, "2025-01-15"))) {
            // alpha.pdf is larger (10340 bytes, "10 KB") but older, and Zeta.pdf is smaller (9316
            // bytes, "9 KB") but newer. Text order and value order therefore disagree for both
            // keys.
            val file = pdf(File(storage, path), "x")
            sized(file, length)
            file.setLastModified(day.parse(time)!!.time)
            // The recent and bookmark rows store the same shown size and date text that the list
            // displays.
            val text = AllFile_Fragment().formatSize(length)
            val date = shown.format(file.lastModified())
            offMain {
                recent().insert(Tast_Recent().apply { recentname = file.name; recentPath = file.path; recentSize = text; recentDate = date })
                bookmarks().insert(Task().apply { task = file.name; desc = file.path; size = text; this.date = date })
            }
        }
        val home = start(HomePanel_Activity::class.java)
        // Each of the three tabs is sorted twice, by date and then by size, through the sorting
        // menu and its dialog.
        for (index in 0..2) {
            val list: Fragment = when (index) {
                0 -> tab<AllFile_Fragment>(home, 0)
                1 -> tab<RecentFile_Fragment>(home, 1)
                else -> tab<Bookmark_Fragment>(home, 2)
            }
            // alpha.pdf must come first by date and Zeta.pdf first by size. Comparing the shown
            // text would give the opposite in both cases.
            for ((button, first) in listOf(R.id.date to "alpha.pdf", R.id.size to "Zeta.pdf")) {
                shadowOf(home).clickMenuItem(R.id.sorting)
                dialog().findViewById<View>(button).performClick()
                assertEquals(first, rows(list)[0])
            }
        }
    }

    /** A rename keeps the old extension (from the last dot); a refused rename leaves the file. */
    @Test
    fun renameKeepsOldExtensionAndReportsFailure() {
        val old = pdf(File(storage, "Download/my.report.pdf"), "r")
        val home = start(HomePanel_Activity::class.java)
        val all = tab<AllFile_Fragment>(home, 0)
        sheetAction(all, 0, R.id.rlReanme)
        rename("final")
        // my.report.pdf renamed to "final" becomes final.pdf: only the text after the last dot is
        // kept as the extension.
        val renamed = File(old.parentFile, "final.pdf")
        assertTrue(renamed.exists() && !old.exists())
        assertEquals(listOf("final.pdf"), rows(all))
        sheetAction(all, 0, R.id.rlReanme)
        // A name with slashes points into folders that do not exist, so the rename fails.
        rename("no/such/name")
        assertEquals("Oops! rename failed", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog().isShowing)
        assertTrue(renamed.exists())
        assertEquals(listOf("final.pdf"), rows(all))
    }

    /** Bookmarks are keyed by the file's name; recents are removed by their row. */
    @Test
    fun bookmarkAndRecentDaos() = offMain {
        val marks = bookmarks()
        marks.insert(Task().apply { task = "a.pdf"; desc = "/x/a.pdf"; size = "1 KB"; date = "Jan 01, 2025" })
        marks.insert(Task().apply { task = "b.pdf"; desc = "/x/b.pdf" })
        assertEquals(1, marks.isDataExist("a.pdf"))
        // Lookup is by name, so the same file's path finds nothing.
        assertEquals(0, marks.isDataExist("/x/a.pdf"))
        val a = marks.getAll().first { it.task == "a.pdf" }
        assertEquals(listOf("/x/a.pdf", "1 KB", "Jan 01, 2025"), listOf(a.desc, a.size, a.date))
        // Both rows were inserted with id 0, and each was given its own AUTOINCREMENT id.
        assertNotEquals(a.id, marks.getAll().first { it.task == "b.pdf" }.id)
        marks.deleteById("a.pdf")
        assertEquals(listOf("b.pdf"), marks.getAll().map { it.task })
        marks.delete(marks.getAll()[0])
        marks.insert(Task().apply { task = "c.pdf"; desc = "/x/c.pdf" })
        // Dropping the singletons makes the next call reopen the database from disk, so c.pdf must
        // have been written to the file.
        freshDatabases()
        assertEquals(listOf("c.pdf"), bookmarks().getAll().map { it.task })

        val recents = recent()
        for (name in listOf("a.pdf", "b.pdf")) recents.insert(Tast_Recent().apply { recentname = name; recentPath = "/x/$name"; recentSize = "2 KB"; recentDate = "Feb 02, 2024" })
        // Recents are looked up by path, and a row stored again under its id replaces the old one.
        assertEquals(1, recents.isDataExist("/x/a.pdf"))
        // The name that finds a bookmark finds no recent row.
        assertEquals(0, recents.isDataExist("a.pdf"))
        val ra = recents.getAll().first { it.recentname == "a.pdf" }
        assertEquals(listOf("/x/a.pdf", "2 KB", "Feb 02, 2024"), listOf(ra.recentPath, ra.recentSize, ra.recentDate))
        recents.insert(Tast_Recent().apply { id = ra.id; recentname = "a2.pdf"; recentPath = "/x/a2.pdf" })
        assertEquals(listOf("a2.pdf", "b.pdf"), recents.getAll().map { it.recentname })
        // ra still carries the shared id, so deleting it removes the a2.pdf row that replaced it.
        recents.delete(ra)
        assertEquals(listOf("b.pdf"), recents.getAll().map { it.recentname })
    }
}
