package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClient
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClientRecent

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

import java.io.File
import java.io.FileOutputStream

/**
 * Base of the tests: the app in its host with the host stand-ins set up as the start sets them
 * up, and the small files the tests make.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpHost() {
        host.Host.setUp()
        freshDatabases()
    }

    /** Drops the database clients, process singletons that would keep an earlier test's databases. */
    fun freshDatabases() {
        for (client in listOf(DatabaseClient::class.java, DatabaseClientRecent::class.java)) {
            client.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** A PDF at [file] with one page per text, each text written on its page. */
    fun pdf(file: File, vararg pages: String): File {
        file.parentFile!!.mkdirs()
        PDDocument().use { doc ->
            for (text in pages) {
                val page = PDPage()
                doc.addPage(page)
                PDPageContentStream(doc, page).use {
                    it.beginText()
                    it.setFont(PDType1Font.HELVETICA_BOLD, 36f)
                    it.newLineAtOffset(72f, 600f)
                    it.showText(text)
                    it.endText()
                }
            }
            doc.save(file)
        }
        return file
    }

    /** A plain JPEG of one colour at [file]. */
    fun jpeg(file: File, width: Int = 120, height: Int = 160, color: Int = 0xFF3366CC.toInt()): File {
        file.parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    /** The next screen the activity started, or null. */
    fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Runs the main looper, and waits for background work, until [done] or 20 s pass. */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
