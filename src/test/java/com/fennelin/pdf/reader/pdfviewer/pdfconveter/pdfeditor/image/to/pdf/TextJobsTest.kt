/*
 * Drives the app's merge, edit, extract-text, translate and OCR screens under Robolectric,
 * checking both the files each screen writes and the intent it sends to the next screen. Each test
 * puts its input files on external storage, opens a screen with start, taps rows found by file
 * name, and reads the resulting intent through started. The helpers idle the main looper after
 * each click, so posted work has run before anything is checked. Several tests run a job twice to
 * show that the second result holds only its own output, then feed in an unreadable file to show
 * that the wait ends and nothing opens.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.EditPdfFile_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ExtractTextromPdf_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ModifyRecycle
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.MultiplaySelect_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ShowALLText
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ShowImageActvity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.TranslateActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.ShowImageAdapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.translate_api

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Merge, edit, extract text, translate and OCR. */
class TextJobsTest : AppTest() {
    private val docs get() = File(Environment.getExternalStorageDirectory(), "Documents")

    /**
     * Idling after the click runs any posted work, such as dialogs or started screens, before the
     * caller checks the result.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper() }

    /** The rows of the list [id] on [screen]. */
    private fun rows(screen: Activity, id: Int): List<View> {
        // Idles first so the adapter has laid out its rows; only attached children are returned,
        // so rows outside the laid-out area are missing.
        ShadowLooper.idleMainLooper()
        val list = screen.findViewById<RecyclerView>(id)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Taps the PDF row showing [name]. */
    private fun tap(screen: Activity, list: Int, name: String) =
        rows(screen, list).first { it.findViewById<TextView>(R.id.PDF_fileName).text == name }.performClick()

    /** Waits for the next screen [screen] starts, which must be [type]. */
    private fun started(screen: Activity, type: Class<*>): Intent {
        var intent: Intent? = null
        // The lambda keeps the last intent that next returns, so it is still available after
        // waitFor ends; the class-name check fails the test if any other screen was started
        // instead.
        assertTrue(waitFor { next(screen).also { intent = it } != null })
        assertEquals(type.name, intent!!.component!!.className)
        return intent!!
    }

    @Test
    fun mergesTheSelectedPdfsAndOpensThePageEditor() {
        // One text argument per page, as the page count after the merge shows: a has one page, b
        // has two and c has one.
        pdf(File(docs, "a.pdf"), "alpha")
        pdf(File(docs, "b.pdf"), "beta", "gamma")
        pdf(File(docs, "c.pdf"), "delta")
        val merge = start(MultiplaySelect_Activity::class.java)
        // Merge with nothing selected makes no PDF to open: the spinner goes.
        merge.click(R.id.fab)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_done).performClick()
        assertTrue(waitFor { !merge.progressDialog!!.isShowing })
        // Clears any output from the empty run so that single() below sees only the real merge.
        app.getExternalFilesDir("PDFMerage")!!.listFiles()!!.forEach { it.delete() }
        // Tapping c twice toggles it off again, so a and b stay selected and the count reads 2.
        for (name in listOf("a", "b", "c", "c")) tap(merge, R.id.recycler_view, name)
        assertEquals("Selected 2", merge.findViewById<TextView>(R.id.name).text.toString())
        merge.click(R.id.fab)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_done).performClick()
        val editor = started(merge, ModifyRecycle::class.java)
        val merged = app.getExternalFilesDir("PDFMerage")!!.listFiles()!!.single()
        PDDocument.load(merged).use {
            assertEquals(3, it.numberOfPages)
            // a's page comes before b's two pages, so the merge keeps the order in which the files
            // were selected.
            assertEquals(listOf("alpha", "beta", "gamma"), PDFTextStripper().getText(it).trim().lines())
        }
        val pages = editor.getStringArrayListExtra("key")!!
        assertEquals(3, pages.size)
        // Each merged page is handed on as a non-empty image file in the Meragefolder directory.
        assertTrue(pages.all { File(it).parentFile == app.getExternalFilesDir("Meragefolder") && File(it).length() > 0 })
        // A second merge hands on only its own pages.
        merge.click(R.id.fab)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_done).performClick()
        // Still 3 rather than 6: pages from the first merge are not added to the new list.
        assertEquals(3, started(merge, ModifyRecycle::class.java).getStringArrayListExtra("key")!!.size)
        // A selected PDF that cannot be read ends the merge with the spinner gone.
        File(docs, "a.pdf").writeText("not a pdf")
        merge.click(R.id.fab)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_done).performClick()
        assertTrue(waitFor { !merge.progressDialog!!.isShowing })
    }

    @Test
    fun editTurnsThePickedPdfIntoPageImages() {
        pdf(File(docs, "a.pdf"), "alpha", "beta")
        pdf(File(docs, "b.pdf"), "gamma")
        // 400 pages of 8 by 8 points each, so rendering stays cheap while many files are still
        // produced.
        PDDocument().use { doc -> repeat(400) { doc.addPage(PDPage(PDRectangle(8f, 8f))) }; doc.save(File(docs, "long.pdf")) }
        File(docs, "bad.pdf").writeText("not a PDF")
        val edit = start(EditPdfFile_Activity::class.java)
        tap(edit, R.id.pdf_recyclerview, "a")
        val editor = started(edit, ModifyRecycle::class.java)
        assertEquals("a", editor.getStringExtra("pdfname"))
        val pages = editor.getStringArrayListExtra("key")!!
        assertEquals(2, pages.size)
        // The page images go to PDFReaderConvert, not to the merge folder.
        assertTrue(pages.all { File(it).parentFile == app.getExternalFilesDir("PDFReaderConvert") && File(it).length() > 0 })
        // A second PDF tapped hands on only its own pages.
        tap(edit, R.id.pdf_recyclerview, "b")
        assertEquals(1, started(edit, ModifyRecycle::class.java).getStringArrayListExtra("key")!!.size)
        // Each page of a long PDF has its own file.
        tap(edit, R.id.pdf_recyclerview, "long")
        // toSet counts distinct paths: 400 means no two pages share a file name, so no page
        // overwrites another.
        assertEquals(400, started(edit, ModifyRecycle::class.java).getStringArrayListExtra("key")!!.toSet().size)
        // A PDF that cannot be read opens nothing, and the wait ends.
        tap(edit, R.id.pdf_recyclerview, "bad")
        // Only the progress dialog closing is checked, because nothing is started for an
        // unreadable file.
        assertTrue(waitFor { !ShadowDialog.getLatestDialog().isShowing })
        assertNull(next(edit))
    }

    @Test
    fun extractsTheTextOfEveryPageAndActsOnIt() {
        pdf(File(docs, "a.pdf"), "hello", "world")
        // A single page with empty text, used to check that an extraction can come out empty.
        pdf(File(docs, "blank.pdf"), "")
        File(docs, "bad.pdf").writeText("not a PDF")
        // The Action extra chooses which flow the picked PDF goes through; here the text goes to
        // ShowALLText.
        val extract = start(ExtractTextromPdf_Activity::class.java, Intent().putExtra("Action", "SimpleText"))
        tap(extract, R.id.pdf_recyclerview, "a")
        // The intent the list screen sent is launched here so the text screen can be checked.
        val screen = start(ShowALLText::class.java, started(extract, ShowALLText::class.java))
        val text = screen.findViewById<EditText>(R.id.edText).text.toString()
        // The text of the two pages is joined by one newline.
        assertEquals("hello\nworld", text)

        screen.click(R.id.rlCopy)
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(text, clip.getItemAt(0).text.toString())
        screen.click(R.id.rlShare)
        // Share sends a chooser, and the actual send intent is inside EXTRA_INTENT.
        val share = next(screen)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT))
        screen.click(R.id.rlAligment)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()
        assertEquals("Bob", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        screen.click(R.id.rlUnderline)
        val translate = started(screen, TranslateActivity::class.java)
        // Translate forwards exactly the TextValue list that the text screen received.
        assertEquals(screen.intent.getStringArrayListExtra("TextValue"), translate.getStringArrayListExtra("TextValue"))

        // A second extraction from the same list hands on only its own text.
        tap(extract, R.id.pdf_recyclerview, "blank")
        val empty = start(ShowALLText::class.java, started(extract, ShowALLText::class.java))
        assertEquals("", empty.findViewById<EditText>(R.id.edText).text.toString())
        // The blank extraction shows a dialog, and its cancel button closes the text screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_cancal).performClick()
        assertTrue(empty.isFinishing)
        // A PDF that cannot be read opens nothing, and the wait ends.
        tap(extract, R.id.pdf_recyclerview, "bad")
        assertTrue(waitFor { !ShadowDialog.getLatestDialog().isShowing })
        assertNull(next(extract))
    }

    @Test
    fun translatesTheTextIntoThePickedLanguage() {
        pdf(File(docs, "a.pdf"), "hello")
        // The Translate action sends the extracted text to TranslateActivity instead.
        val extract = start(ExtractTextromPdf_Activity::class.java, Intent().putExtra("Action", "Translate"))
        tap(extract, R.id.pdf_recyclerview, "a")
        val screen = start(TranslateActivity::class.java, started(extract, TranslateActivity::class.java))
        val source = screen.findViewById<TextView>(R.id.tvSourceText).text.toString()
        assertEquals("hello", source.trim())
        val languages = rows(screen, R.id.rvLanguages)
        // Every language row has an icon loaded.
        assertTrue(languages.all { it.findViewById<ImageView>(R.id.imageicon).drawable != null })
        val translation = screen.findViewById<TextView>(R.id.tvTranslation)
        languages.first { it.findViewById<TextView>(R.id.tvText).text == "Spanish" }.performClick()
        // The translation comes back asynchronously from the local translation server started by
        // Host.setUp, so the test polls until it appears.
        assertTrue(waitFor { translation.text.toString().trim() == "hola" })
    }

    @Test
    fun translateApiAnswersEmptyWhenTheServerRefuses() {
        val url = System.getProperty("translate_api.url")
        // Points the API at a path the server does not serve, so the request fails.
        System.setProperty("translate_api.url", url.replace("/translate_a/single", "/missing"))
        try {
            assertEquals("", translate_api().translate("hello", "en", "es"))
        } finally {
            // Restored in finally so later tests reach the working endpoint even if the assertion
            // fails.
            System.setProperty("translate_api.url", url)
        }
    }

    @Test
    fun ocrReadsTheSelectedPagesForTextOrTranslation() {
        val folder = app.getExternalFilesDir("OcrImageFolder")!!
        val page = File(folder, "1.png")
        // A 900 by 300 white page with large bold HELLO on it gives OCR clear text to read.
        val image = BufferedImage(900, 300, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, 900, 300)
            color = Color.BLACK
            font = Font(Font.SANS_SERIF, Font.BOLD, 96)
            drawString("HELLO", 100, 190)
        }
        ImageIO.write(image, "png", page)
        // The second image is a jpeg from the shared helper, sitting next to the PNG in the OCR
        // folder.
        val pages = arrayListOf(page.path, jpeg(File(folder, "2.jpg"), color = -1).path)
        // Each action string, spelled exactly as the screen expects, sends the OCR result to a
        // different screen.
        for ((action, type) in listOf("orginaize" to ShowALLText::class.java, "tranlate" to TranslateActivity::class.java)) {
            val ocr = start(ShowImageActvity::class.java, Intent().putStringArrayListExtra("imageslist", pages)
                .putExtra("action", action).putExtra("path", "x.pdf").putExtra("name", "x"))
            val before = ShadowDialog.getLatestDialog()
            ocr.click(R.id.btn_Extract)
            // With no page selected, Extract shows no new dialog and starts no screen.
            assertSame(before, ShadowDialog.getLatestDialog())
            assertNull(next(ocr))
            // Selects the first page by tapping its image.
            rows(ocr, R.id.recyclerView)[0].findViewById<View>(R.id.images).performClick()
            // A row bound to another image, as scrolling does, shows that image's selection.
            val row = ocr.findViewById<RecyclerView>(R.id.recyclerView).getChildViewHolder(rows(ocr, R.id.recyclerView)[0])
            // Rebinding the same holder to position 1 clears the check and rebinding to 0 sets it
            // again, so the selection follows the position and not the view.
            ocr.adapter!!.bindViewHolder(row as ShowImageAdapter.Viewholder, 1)
            assertFalse(row.radioButton!!.isChecked)
            ocr.adapter!!.bindViewHolder(row, 0)
            assertTrue(row.radioButton!!.isChecked)
            // A second run hands on only its own text.
            repeat(2) {
                ocr.click(R.id.btn_Extract)
                val text = started(ocr, type).getStringArrayListExtra("TextValue")!!
                assertEquals(listOf("HELLO"), text.map { it.trim() })
            }
        }
    }
}
