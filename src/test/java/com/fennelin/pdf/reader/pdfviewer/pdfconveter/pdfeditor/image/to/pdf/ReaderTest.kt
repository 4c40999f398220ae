/*
 * Opens PDFReaderActivity on small PDFs written under external Documents, and drives its toolbar
 * and its ActionBottomDialog sheet. The tests cover printing, sharing, back routing by the TinyDB
 * "Flowcheck" value, view modes, go-to-page, landscape, night mode, bookmarks, rename, delete, and
 * the edit, OCR, translate and merge tools. Printing is caught by the PrintJobs shadow, so the
 * test calls the recorded adapter's onWrite itself and compares bytes. Bookmark counts are read
 * from the app database on a worker thread. The click helper idles the main looper, so work posted
 * by a tap has run before the next assertion.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import android.widget.EditText

import androidx.fragment.app.DialogFragment

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.HomePanel_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ModifyRecycle
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.MultiplaySelect_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.PDFReaderActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ShowImageActvity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClient
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.TinyDB

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

import java.io.File

import kotlin.concurrent.thread

/** The PDF reader, its bottom sheet and its tools. */
class ReaderTest : AppTest() {
    /**
     * Four extras open the reader; file_name is what the title shows.
     */
    private fun reader(file: File, name: String = "report"): PDFReaderActivity = start(PDFReaderActivity::class.java,
        Intent().putExtra("file_path", file.path).putExtra("file_name", name)
            .putExtra("file_size", "2 KB").putExtra("file_date", "Jan 01, 2024"))

    /**
     * Three strings make the three pages that the tools' page counts and the go-to range of 1..3
     * rely on.
     */
    private fun doc(name: String = "report.pdf") =
        pdf(File(Environment.getExternalStorageDirectory(), "Documents/$name"), "one", "two", "three")

    /**
     * Idling after the click makes dialogs, fragments and intents posted by the tap exist when the
     * caller looks for them.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper() }

    /** Opens the bottom sheet and taps its row [id]. */
    private fun sheet(reader: PDFReaderActivity, id: Int) {
        // Each call opens a fresh sheet through moreoption, then finds it by its fragment tag.
        reader.window.decorView.click(R.id.moreoption)
        val sheet = reader.supportFragmentManager.findFragmentByTag("ActionBottomDialog") as DialogFragment
        sheet.requireView().click(id)
    }

    private fun next(reader: PDFReaderActivity, wait: Boolean): Intent {
        var intent: Intent? = null
        // With wait true, this waits for a started intent and fails if none appears. With false
        // the condition holds on the first try, so it returns whatever was started, and the !!
        // fails when nothing was.
        assertTrue(waitFor { next(reader).also { intent = it } != null || !wait })
        return intent!!
    }

    private fun bookmarks(name: String): Int {
        var n = 0
        // The query runs on a separate thread that is joined before returning. isDataExist gives
        // the bookmark count for the name, 0 or 1 in these tests.
        thread { n = DatabaseClient.getInstance(app)!!.appDatabase.taskDao()!!.isDataExist(name) }.join()
        return n
    }

    @Test
    @Config(shadows = [PrintJobs::class])
    fun opensPrintsSharesAndGoesBack() {
        val file = doc()
        // Flowcheck picks back's target: "myfilefragmnet" leads to "myfileFragmnet", and
        // "toolfragmnet" to "Toolgragmnet".
        TinyDB(app).putString("Flowcheck", "myfilefragmnet")
        val reader = reader(file)
        assertEquals("report", reader.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
        val bar = reader.window.decorView

        bar.click(R.id.print)
        // single() fails unless exactly one job was recorded; the job is named "Document".
        val (name, adapter) = PrintJobs.jobs.single()
        assertEquals("Document", name)
        val out = File(app.cacheDir, "printed.pdf")
        ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            // The empty WriteResultCallback ignores the outcome, so only the written bytes are
            // checked: they must equal the source PDF exactly.
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), it, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        assertArrayEquals(file.readBytes(), out.readBytes())

        bar.click(R.id.share)
        val share = next(reader, false)
        // Share sends the file's own file Uri as a PDF stream.
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/pdf", share.type)
        assertEquals(Uri.fromFile(file), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        bar.click(R.id.backpreess)
        val home = next(reader, false)
        assertEquals(HomePanel_Activity::class.java.name, home.component!!.className)
        assertEquals("myfileFragmnet", home.getStringExtra("action"))
        TinyDB(app).putString("Flowcheck", "toolfragmnet")
        val again = reader(file)
        // onBackPressed follows the same Flowcheck routing as the back button.
        again.onBackPressed()
        assertEquals("Toolgragmnet", next(again, false).getStringExtra("action"))
    }

    @Test
    fun sheetViewsGoToLandscapeAndNightMode() {
        val reader = reader(doc())
        // The chosen view mode is stored under "name" in MY_PREFS_NAME_Cont.
        val mode = app.getSharedPreferences("MY_PREFS_NAME_Cont", 0)
        sheet(reader, R.id.rlPageview)
        assertEquals("PageView", mode.getString("name", null))
        sheet(reader, R.id.rlPageview_contious)
        assertEquals("contious", mode.getString("name", null))

        sheet(reader, R.id.rlGoto)
        val dialog = ShadowDialog.getLatestDialog()
        val et = dialog.findViewById<EditText>(R.id.et)
        dialog.findViewById<View>(R.id.bt_done).performClick()
        // An empty field gives "Empty". Both 0 and 4 give "invalid", because only 1..3 is accepted
        // for three pages.
        assertEquals("Empty", et.error)
        et.setText("0")
        dialog.findViewById<View>(R.id.bt_done).performClick()
        assertEquals("invalid", et.error)
        et.setText("4")
        dialog.findViewById<View>(R.id.bt_done).performClick()
        assertEquals("invalid", et.error)
        et.setText("2")
        dialog.findViewById<View>(R.id.bt_done).performClick()
        ShadowLooper.idleMainLooper()
        // The entry 2 becomes pageNumber 1, counted from zero, and the dialog is dismissed.
        assertEquals(1, reader.pageNumber)
        assertFalse(dialog.isShowing)

        sheet(reader, R.id.rlHorizental)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.requestedOrientation)

        sheet(reader, R.id.switchbtn)
        assertTrue(TinyDB(app).getBoolean("checkdark"))
        // Switching to night mode keeps the reader on the page chosen earlier.
        assertEquals(1, reader.pageNumber)
        sheet(reader, R.id.switchbtn)
        assertFalse(TinyDB(app).getBoolean("checkdark"))
    }

    @Test
    fun sheetBookmarkRenameAndDelete() {
        val file = doc()
        val other = doc("other.pdf")
        // Bookmarks are keyed by file_name, so the full "report.pdf" is passed here.
        val reader = reader(file, "report.pdf")
        sheet(reader, R.id.rlBookmark)
        // Each tap toggles the bookmark, and the database write shows up later, so the count is
        // awaited each time.
        assertTrue(waitFor { bookmarks("report.pdf") == 1 })
        sheet(reader, R.id.rlBookmark)
        assertTrue(waitFor { bookmarks("report.pdf") == 0 })

        // A rename onto another PDF's name fails and keeps both.
        sheet(reader, R.id.rlrename)
        var dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et).setText("other")
        dialog.findViewById<View>(R.id.bt_done).performClick()
        // Renaming onto "other" clashes with other.pdf in the same folder, so neither file
        // changes.
        assertTrue(file.exists() && other.exists())
        sheet(reader, R.id.rlrename)
        dialog = ShadowDialog.getLatestDialog()
        // The dialog starts with the current name minus ".pdf".
        assertEquals("report", dialog.findViewById<EditText>(R.id.et).text.toString())
        dialog.findViewById<EditText>(R.id.et).setText("notes")
        dialog.findViewById<View>(R.id.bt_done).performClick()
        assertFalse(file.exists())
        // The rename keeps the folder and adds ".pdf".
        assertTrue(File(file.parentFile, "notes.pdf").exists())
        // The reader and its sheet follow the renamed file.
        sheet(reader, R.id.rlGoto)
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et).setText("2")
        dialog.findViewById<View>(R.id.bt_done).performClick()
        assertEquals(1, reader.pageNumber)

        val second = reader(other, "other")
        // Delete confirms with a dialog, then removes the file and finishes the reader.
        sheet(second, R.id.rldelete)
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.bt_done).performClick()
        assertFalse(other.exists())
        assertTrue(second.isFinishing)
    }

    @Test
    fun editOcrTranslateAndMerge() {
        val file = doc()
        // One reader runs every tool in turn: each hands on only its own page images.
        val reader = reader(file)
        // Each tool is tapped on the same reader. Edit passes page images under "key" from
        // EditImageFolder; OCR and translate pass "imageslist" from OcrImageFolder, plus their
        // action and the source path.
        for ((tool, screen, action) in listOf(
            Triple(R.id.rlEdit, ModifyRecycle::class.java, null),
            Triple(R.id.rlOcr, ShowImageActvity::class.java, "orginaize"),
            Triple(R.id.rlTranlate, ShowImageActvity::class.java, "tranlate"))) {
            reader.window.decorView.click(tool)
            val intent = next(reader, true)
            assertEquals(screen.name, intent.component!!.className)
            val pages = intent.getStringArrayListExtra(if (action == null) "key" else "imageslist")!!
            val folder = app.getExternalFilesDir(if (action == null) "EditImageFolder" else "OcrImageFolder")!!
            assertEquals(3, pages.size)
            // Every image must sit directly in the tool's folder and be non-empty: one rendered
            // file per page, 3 in all.
            assertTrue(pages.all { File(it).parentFile == folder && File(it).length() > 0 })
            if (action != null) {
                assertEquals(action, intent.getStringExtra("action"))
                assertEquals(file.path, intent.getStringExtra("path"))
            }
        }
        reader.window.decorView.click(R.id.rlMerage)
        assertEquals(MultiplaySelect_Activity::class.java.name, next(reader, false).component!!.className)

        // A reader opened with the PATH extra alone edits that file.
        val byPath = start(PDFReaderActivity::class.java, Intent().putExtra("PATH", file.path).putExtra("file_name", "report"))
        byPath.window.decorView.click(R.id.rlEdit)
        assertEquals(3, next(byPath, true).getStringArrayListExtra("key")!!.size)

        // Each page of a long PDF has its own file.
        val long = File(file.parentFile, "long.pdf")
        // 400 tiny 8 x 8 pages keep the long document quick to render.
        PDDocument().use { doc -> repeat(400) { doc.addPage(PDPage(PDRectangle(8f, 8f))) }; doc.save(long) }
        val longReader = reader(long, "long")
        for ((tool, key) in listOf(R.id.rlEdit to "key", R.id.rlOcr to "imageslist")) {
            longReader.window.decorView.click(tool)
            // A set of 400 shows every page got a distinct path and no file was reused.
            assertEquals(400, next(longReader, true).getStringArrayListExtra(key)!!.toSet().size)
        }

        // A file that can no longer be read ends each tool with its spinner gone.
        file.writeText("not a pdf")
        for (tool in listOf(R.id.rlEdit, R.id.rlOcr)) {
            reader.window.decorView.click(tool)
            assertTrue(waitFor { !reader.progressDialog!!.isShowing })
        }
    }
}

/** Records the print jobs handed to the platform's PrintManager (Robolectric has no print service). */
@Implements(PrintManager::class)
class PrintJobs {
    /**
     * Records the job instead of printing and returns no PrintJob; the recorded adapter lets the
     * test drive the write itself.
     */
    @Implementation
    fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs.add(name to adapter)
        return null
    }

    companion object {
        /**
         * Lives in the companion object, so every PrintManager instance adds to this one list.
         */
        val jobs = ArrayList<Pair<String, PrintDocumentAdapter>>()
    }
}
