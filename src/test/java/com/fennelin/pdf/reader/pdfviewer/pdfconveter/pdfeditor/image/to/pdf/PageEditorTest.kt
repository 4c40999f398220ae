/*
 * Drives the page editor (ModifyRecycle) in Robolectric, starting from ShowAllImages' Convert
 * button, over two JPEGs written to external DCIM. The tests cover paging, filters, renaming,
 * saving to PDF, rotating, deleting, cropping and stickers. Screens hand over by intent: a test
 * reads the intent an activity started with next, then builds the target itself with start. So the
 * editor that receives a crop or sticker result is a new instance made from that intent. Work that
 * finishes later is awaited with waitFor before any assertion reads it.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.CropImage
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.EditImageActvityNew
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.HomePanel_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ModifyRecycle
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ShowAllImages

import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView

import org.apache.pdfbox.pdmodel.PDDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

import java.io.File

/** The page editor, crop and stickers. */
class PageEditorTest : AppTest() {
    /**
     * Both pictures are written here, and their plain file paths are what ShowAllImages receives
     * under "key".
     */
    private val dir = File(Environment.getExternalStorageDirectory(), "DCIM")
    /**
     * Lazy, so each picture is written on first use; JUnit makes a new instance for every test.
     */
    private val a by lazy { jpeg(File(dir, "a.jpg")) }
    /**
     * b is the 200 x 100 picture whose size the crop and sticker tests check, while a keeps jpeg's
     * defaults.
     */
    private val b by lazy { jpeg(File(dir, "b.jpg"), 200, 100, 0xFFCC6633.toInt()) }

    /** The page editor as ShowAllImages' Convert button opens it. */
    private fun editor(vararg files: File): ModifyRecycle {
        // The paths go in the order given, which becomes the editor's page order; the crop test
        // relies on this to find b at index 1.
        val show = start(ShowAllImages::class.java, Intent().putStringArrayListExtra("key", ArrayList(files.map { it.path })))
        show.findViewById<View>(R.id.btn_convert).performClick()
        // Convert only starts the next activity, so the editor is built from exactly the intent
        // ShowAllImages produced.
        return start(ModifyRecycle::class.java, next(show)!!)
    }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The ImageView of the page the pager shows. */
    private fun shown(e: ModifyRecycle): ImageView? {
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child. The holder at
        // postionVlaue is the page on screen, and it is null until bound, which is why callers
        // wait for a non-null result.
        val rv = e.findViewById<ViewPager2>(R.id.pager).getChildAt(0) as RecyclerView
        return rv.findViewHolderForAdapterPosition(e.postionVlaue)?.itemView?.findViewById(R.id.image)
    }

    @Test
    fun pagesFilterRenameAndSaveAsPdf() {
        val e = editor(a, b)
        // The page label is set after start, so it is awaited; "1 / 2" means the first of two
        // pages.
        waitFor { text(e, R.id.tvchangepage) == "1 / 2" }
        assertEquals("1 / 2", text(e, R.id.tvchangepage))
        // The default name is "PDF " followed by a date and time in yyyy-MM-dd hh:mm:ss form, then
        // AM or PM.
        assertTrue(text(e, R.id.pdfname).matches(Regex("PDF \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d (AM|PM)")))
        click(e, R.id.next)
        waitFor { text(e, R.id.tvchangepage) == "2 / 2" }
        click(e, R.id.next)
        // Next on the last page does nothing: once the looper has idled, the label still reads "2
        // / 2".
        ShadowLooper.idleMainLooper()
        assertEquals("2 / 2", text(e, R.id.tvchangepage))
        click(e, R.id.previous)
        waitFor { text(e, R.id.tvchangepage) == "1 / 2" }
        assertEquals("1 / 2", text(e, R.id.tvchangepage))

        val thumbs = e.findViewById<RecyclerView>(R.id.rvFilterView)
        // The filter thumbnails and the shown page must both be bound before the thumbnail at
        // position 3 can be clicked and the page bitmap compared.
        waitFor { thumbs.findViewHolderForAdapterPosition(3) != null && shown(e) != null }
        assertEquals(16, thumbs.adapter!!.itemCount)
        val mars = thumbs.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("Mars", mars.findViewById<TextView>(R.id.filterName).text)
        // Pixel (5, 5) of page 0 is sampled before and after the click. A changed value shows that
        // Mars altered filterbitmaparray itself, not just the view.
        val before = e.filterbitmaparray!![0].getPixel(5, 5)
        mars.performClick()
        assertTrue(before != e.filterbitmaparray!![0].getPixel(5, 5))

        // Done in the rename dialog writes its text into the pdfname label; Save later names the
        // file from that label, as Trip.pdf shows.
        click(e, R.id.rlpdfnam)
        dialog().findViewById<EditText>(R.id.et).setText("Trip")
        dialog().findViewById<View>(R.id.bt_done).performClick()
        assertEquals("Trip", text(e, R.id.pdfname))

        click(e, R.id.btn_save)
        // The save finishes later, so the test waits until an activity has been started; that
        // activity is home with action "myfileFragmnet".
        waitFor { shadowOf(e).peekNextStartedActivity() != null }
        val home = next(e)!!
        assertEquals(HomePanel_Activity::class.java.name, home.component!!.className)
        assertEquals("myfileFragmnet", home.getStringExtra("action"))
        // Output goes to the app's external PDFCreator folder as pdfname + ".pdf", one page per
        // picture, giving 2 pages here.
        PDDocument.load(File(e.getExternalFilesDir("PDFCreator"), "Trip.pdf")).use {
            assertEquals(2, it.numberOfPages)
            // Every page, landscape or portrait, is stretched to 1080 x 1580.
            for (page in it.pages) assertEquals(1080f to 1580f, page.mediaBox.width to page.mediaBox.height)
        }
        // A second Save from the same editor writes only the editor's pages again.
        click(e, R.id.btn_save)
        waitFor { shadowOf(e).peekNextStartedActivity() != null }
        // Trip.pdf is replaced rather than extended: the count stays 2 instead of growing to 4.
        PDDocument.load(File(e.getExternalFilesDir("PDFCreator"), "Trip.pdf")).use { assertEquals(2, it.numberOfPages) }
        // A name that makes no file ends the save with its spinner gone.
        click(e, R.id.rlpdfnam)
        // The slash makes the name point into a Trip subfolder that does not exist, so no file can
        // be created.
        dialog().findViewById<EditText>(R.id.et).setText("Trip/1")
        dialog().findViewById<View>(R.id.bt_done).performClick()
        click(e, R.id.btn_save)
        // waitFor's result is asserted, so a spinner still showing on this failure path fails the
        // test.
        assertTrue(waitFor { !e.progressDialog!!.isShowing })
    }

    @Test
    fun rotateDeleteAndDiscard() {
        val e = editor(a, b)
        waitFor { shown(e) != null }
        // Rotate acts on the shown page, page 0.
        click(e, R.id.rotate)
        // The page that Save writes turns, and the page shown is it.
        assertEquals(160 to 120, e.filterbitmaparray!![0].let { it.width to it.height })
        // The check is by identity, not by pixels: the ImageView holds the very bitmap object
        // stored in filterbitmaparray.
        assertSame(e.filterbitmaparray!![0], (shown(e)!!.drawable as BitmapDrawable).bitmap)

        click(e, R.id.ivdelete)
        // Cancel leaves both pages in the pager's adapter.
        dialog().findViewById<View>(R.id.bt_cancal).performClick()
        assertEquals(2, e.findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)
        click(e, R.id.ivdelete)
        dialog().findViewById<View>(R.id.bt_done).performClick()
        assertEquals(1, e.findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)
        // Deleting page 0 leaves only b's path in images, and no screen is started while a page
        // remains.
        assertEquals(listOf(b.path), e.images)
        assertNull(next(e))
        click(e, R.id.ivdelete)
        dialog().findViewById<View>(R.id.bt_done).performClick()
        // The last page gone, the editor goes home; saving nothing is refused.
        assertEquals("HomeFragment", next(e)!!.getStringExtra("action"))
        // With images empty, Save only shows this toast.
        click(e, R.id.btn_save)
        assertEquals("please select atleast one image", ShadowToast.getTextOfLatestToast())

        val e2 = editor(a)
        // Back asks first. Cancel keeps the editor with nothing started, and Done goes home with
        // "HomeFragment", the same target as deleting the last page.
        e2.onBackPressed()
        dialog().findViewById<View>(R.id.bt_cancal).performClick()
        assertNull(next(e2))
        e2.onBackPressed()
        dialog().findViewById<View>(R.id.bt_done).performClick()
        val home = next(e2)!!
        assertEquals(HomePanel_Activity::class.java.name, home.component!!.className)
        assertEquals("HomeFragment", home.getStringExtra("action"))
    }

    @Test
    fun cropRotatesAndReturnsThePage() {
        val e = editor(a, b)
        click(e, R.id.next)
        // Crop acts on postionVlaue, so the pager must settle on index 1 (b) before the click.
        waitFor { e.postionVlaue == 1 }
        click(e, R.id.ivcrop)
        val toCrop = next(e)!!
        assertEquals(CropImage::class.java.name, toCrop.component!!.className)
        assertEquals(b.path, toCrop.getStringExtra("pciture"))
        // The page index travels as "postion", and the -1 default makes a missing extra fail the
        // assertion.
        assertEquals(1, toCrop.getIntExtra("postion", -1))

        val crop = start(CropImage::class.java, toCrop)
        // Both clicks come before the image matrix is read below, so the drags are mapped through
        // the matrix as it stands after rotate and fit.
        click(crop, R.id.rlrotate)
        click(crop, R.id.rlfit)
        // The 200 x 100 page, turned a quarter, is 100 x 200; its corners are dragged to (20, 40) - (80, 140),
        // from and to the view points the image shows them at.
        val view = crop.findViewById<ImageView>(R.id.imageView1)
        for (drag in listOf(floatArrayOf(0f, 0f, 20f, 40f), floatArrayOf(100f, 0f, 80f, 40f),
                floatArrayOf(100f, 200f, 80f, 140f), floatArrayOf(0f, 200f, 20f, 140f))) {
            // mapPoints converts every pair in place from image to view coordinates, so drag[0..1]
            // becomes the on-screen corner and drag[2..3] its on-screen target.
            view.imageMatrix.mapPoints(drag)
            val t = SystemClock.uptimeMillis()
            // Each drag is DOWN at the corner, then MOVE and UP at the target, all with one
            // timestamp; i picks the x value and i + 1 the y.
            for ((action, i) in listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 2, MotionEvent.ACTION_UP to 2)) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, drag[i], drag[i + 1], 0))
            }
        }
        click(crop, R.id.save)
        // The crop screen returns to the editor with the index in "cropped_postion", the name in
        // "pdfname" and the new file in "cropped_key".
        val back = next(crop)!!
        assertEquals(ModifyRecycle::class.java.name, back.component!!.className)
        assertEquals(1, back.getIntExtra("cropped_postion", -1))
        assertEquals(text(e, R.id.pdfname), back.getStringExtra("pdfname"))
        val cropped = BitmapFactory.decodeFile(back.getStringExtra("cropped_key"))
        // Corners (20, 40) to (80, 140) give 80 - 20 = 60 wide and 140 - 40 = 100 tall.
        assertEquals(60 to 100, cropped.width to cropped.height)

        val e2 = start(ModifyRecycle::class.java, back)
        // The new editor puts the cropped file at index 1, decodes it into filterbitmaparray, and
        // keeps the name carried through the crop screen.
        assertEquals(back.getStringExtra("cropped_key"), e2.images!![1])
        assertEquals(60 to 100, e2.filterbitmaparray!![1].width to e2.filterbitmaparray!![1].height)
        assertEquals(text(e, R.id.pdfname), text(e2, R.id.pdfname))
    }

    @Test
    fun stickersSavedBackToTheEditor() {
        val e = editor(a, b)
        waitFor { shown(e) != null }
        // The signature button opens the sticker screen for the shown page, page 0.
        click(e, R.id.ivSignature)
        val toEdit = next(e)!!
        assertEquals(EditImageActvityNew::class.java.name, toEdit.component!!.className)
        val s = start(EditImageActvityNew::class.java, toEdit)
        // The log is cleared so that only stickers added from here on are counted below.
        ShadowLog.clear()

        click(s, R.id.rldate)
        (dialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        click(s, R.id.rlText)
        val text = dialog()
        val et = text.findViewById<EditText>(R.id.etText)
        et.setText("Hello")
        // Each colour card recolours the EditText at once; s.getColor resolves the resource to the
        // same ARGB int the EditText reports.
        for ((card, color) in listOf(R.id.cvRed to R.color.red_color_picker, R.id.cvGreen to R.color.green_color_picker,
                R.id.cvBlack to R.color.black)) {
            text.findViewById<View>(card).performClick()
            assertEquals(s.getColor(color), et.currentTextColor)
        }
        text.findViewById<View>(R.id.btn_dialog).performClick()

        click(s, R.id.Signature)
        val pad = dialog().findViewById<View>(R.id.signature_view)
        val t = SystemClock.uptimeMillis()
        // One horizontal stroke at y = 40 from x = 10 to x = 90, with one timestamp for all three
        // events.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 90f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 40f, 0))
        }
        dialog().findViewById<View>(R.id.btn_dialog).performClick()
        // Done on the pad leaves the drawn signature in s.bitmap.
        assertNotNull(s.bitmap)

        click(s, R.id.ivdGallery)
        val pick = shadowOf(s).nextStartedActivityForResult
        // receiveResult answers the pick request with RESULT_OK and b's file Uri, just as a
        // gallery returning a picture would.
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(b)))
        // Four additions in all, one for each of the date, text, signature and picture steps
        // above.
        assertEquals(4, ShadowLog.getLogsForTag("checkplz").count { it.msg == "onStickerAdded" })
        // The sticker added, the one the view holds selected, is the picked 200 x 100 picture.
        val added = StickerView::class.java.getDeclaredField("current").apply { isAccessible = true }
            .get(s.findViewById(R.id.sticker_view)) as Sticker
        assertEquals(200 to 100, added.width to added.height)

        click(s, R.id.save)
        // Save returns like the crop screen does, with index 0 in "cropped_postion" and a
        // decodable image at "cropped_key".
        val back = next(s)!!
        assertEquals(ModifyRecycle::class.java.name, back.component!!.className)
        assertEquals(0, back.getIntExtra("cropped_postion", -1))
        assertNotNull(BitmapFactory.decodeFile(back.getStringExtra("cropped_key")))
        val e2 = start(ModifyRecycle::class.java, back)
        assertEquals(back.getStringExtra("cropped_key"), e2.images!![0])
        // The edited page replaces path 0, and the editor still holds one bitmap per page, 2 in
        // all.
        assertEquals(2, e2.filterbitmaparray!!.size)
    }
}
