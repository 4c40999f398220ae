/*
 * Drives the camera capture screen, the gallery pick, the Modify filter preview and
 * ModifyRecycle's page loading under Robolectric. Images are written as JPEG fixtures, passed
 * between screens as path lists in the key extra, and decoded again so pixels and sizes can be
 * compared. The camera test reads the fragment's private camera field by reflection to set zoom
 * limits. It also feeds the surface and autofocus callbacks by hand.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.CameraActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.Modify
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ModifyRecycle
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ShowAllImages
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.ImageToPDF_Fragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.io.File
import java.lang.ref.WeakReference

/** Image to PDF and the filter preview, and the page-size rule. */
class ImageJobsTest : AppTest() {
    /**
     * Picked fixtures are written under DCIM in shared storage.
     */
    private val dir = File(Environment.getExternalStorageDirectory(), "DCIM")

    private fun bitmapOf(v: ImageView) = (v.drawable as BitmapDrawable).bitmap

    /**
     * A pixel is grey when its red, green and blue are equal; the fixture colours have unequal
     * channels, so a grey pixel shows that a filter was applied.
     */
    private fun grey(c: Int) = Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c)

    /** Hands [files] back as the picker's result to [activity], which started the picker. */
    private fun pick(activity: Activity, vararg files: File): Intent {
        // The caller must already have started the picker for a result; its intent is what the
        // result is matched to.
        val picker = shadowOf(activity).nextStartedActivityForResult
        val data = Intent().apply {
            // The first file seeds the ClipData and the rest are added as items, the way a
            // multi-select picker returns them.
            clipData = ClipData.newRawUri("", Uri.fromFile(files[0]))
            for (f in files.drop(1)) clipData!!.addItem(ClipData.Item(Uri.fromFile(f)))
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data)
        // The intent started in answer to the pick is handed back.
        return next(activity)!!
    }

    @Test
    fun captureShowAndConvert() {
        // The first start asks for the camera; a touch on the preview meanwhile does nothing.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val cam = start(CameraActivity::class.java)
        val fragment = cam.supportFragmentManager.findFragmentById(R.id.camera_container) as ImageToPDF_Fragment
        val surface = cam.findViewById<SurfaceView>(R.id.surfaceView)
        val t = SystemClock.uptimeMillis()
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120f, 200f, 0))
        val asked = shadowOf(cam).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // An IntArray of zeros reports every permission as granted, since PERMISSION_GRANTED is 0.
        cam.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // Robolectric has no real surface: tell the fragment it is there, as the system would.
        val holder = shadowOf(surface).fakeSurfaceHolder
        for (callback in holder.callbacks) callback.surfaceCreated(holder)

        // On a camera whose zoom goes to 5, a drag up zooms to 5 and no further.
        val camera = ImageToPDF_Fragment::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(fragment) as Camera
        camera.parameters = camera.parameters.apply { set("zoom-supported", "true"); set("max-zoom", 5) }
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120f, 300f, 0))
        // The upward drag of 30 pixels must end at exactly max-zoom 5, so the zoom is held at the
        // camera's maximum.
        for (y in listOf(290f, 280f, 270f)) surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120f, y, 0))
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120f, 270f, 0))
        assertEquals(5, camera.parameters.zoom)

        // A down and an up at the same point make a tap, which starts focusing.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120f, 200f, 0))
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120f, 200f, 0))
        val focus = cam.findViewById<View>(R.id.af_indicator)
        assertEquals(View.VISIBLE, focus.visibility)
        // For a tap at x 120 the indicator's translationX is 95.
        assertEquals(95f, focus.translationX)
        // The focus ends, as the device reports it.
        shadowOf(camera).invokeAutoFocusCallback(true, camera)

        cam.findViewById<View>(R.id.startBtn).performClick()
        // single also asserts that exactly one capture was kept.
        val photo = File(fragment.AllCapturedImages.single()!!)
        // Captures go to the app's pdf_Pictures folder and must decode as an image.
        assertEquals(cam.getExternalFilesDir("pdf_Pictures"), photo.parentFile)
        assertNotNull(BitmapFactory.decodeFile(photo.path))

        cam.findViewById<View>(R.id.ivSaveimage).performClick()
        val toShow = next(cam)!!
        assertEquals(ShowAllImages::class.java.name, toShow.component!!.className)
        assertEquals(listOf(photo.path), toShow.getStringArrayListExtra("key"))

        val show = start(ShowAllImages::class.java, toShow)
        show.findViewById<View>(R.id.btn_convert).performClick()
        val edit = next(show)!!
        assertEquals(ModifyRecycle::class.java.name, edit.component!!.className)
        assertEquals(listOf(photo.path), edit.getStringArrayListExtra("key"))
        // When the images come straight from capture, ModifyRecycle gets empty crop, action and
        // name extras and position -1.
        assertEquals("", edit.getStringExtra("cropped_key"))
        assertEquals("", edit.getStringExtra("action"))
        assertEquals(-1, edit.getIntExtra("cropped_postion", 0))
        assertEquals("", edit.getStringExtra("pdfname"))
    }

    @Test
    fun galleryPicksOpenShowAllImages() {
        val a = jpeg(File(dir, "a.jpg"))
        val b = jpeg(File(dir, "b.jpg"))
        val cam = start(CameraActivity::class.java)
        cam.findViewById<View>(R.id.btn_gallery).performClick()
        val shown = pick(cam, a, b)
        assertEquals(ShowAllImages::class.java.name, shown.component!!.className)
        assertEquals(listOf(a.path, b.path), shown.getStringArrayListExtra("key"))
    }

    @Test
    fun filterPreviewsFollowThePage() {
        val a = jpeg(File(dir, "a.jpg"), color = 0xFF3366CC.toInt())
        val b = jpeg(File(dir, "b.jpg"), color = 0xFFCC6633.toInt())
        val m = start(Modify::class.java, Intent().putStringArrayListExtra("key", arrayListOf(a.path, b.path)))
        // Until a page change the previews show the first page unfiltered.
        assertEquals(BitmapFactory.decodeFile(a.path).getPixel(5, 5), bitmapOf(m.ivgrayscal!!).getPixel(5, 5))

        // Tapping the first page shows it in grey.
        val page = m.findViewById<ImageView>(R.id.imageViewMain)
        page.performClick()
        val p = bitmapOf(page).getPixel(5, 5)
        // The pixel must also differ from the original, so a source that was already grey could
        // not pass.
        assertTrue(p != BitmapFactory.decodeFile(a.path).getPixel(5, 5) && grey(p))
        // Tapping a filter's thumbnail shows the page in that filter.
        val item = page.parent as View
        item.findViewById<View>(R.id.OriginalMode_modify).performClick()
        assertEquals(BitmapFactory.decodeFile(a.path).getPixel(5, 5), bitmapOf(page).getPixel(5, 5))
        item.findViewById<View>(R.id.GrayscaleMode_modify).performClick()
        assertTrue(grey(bitmapOf(page).getPixel(5, 5)))

        // Moving to page 1 rebuilds the preview from b, which then shows grey.
        m.findViewById<ViewPager>(R.id.viewPagerMain).currentItem = 1
        assertTrue(grey(bitmapOf(m.ivgrayscal!!).getPixel(5, 5)))

        // A closed screen's pages are not kept.
        val closed = WeakReference(Robolectric.buildActivity(Modify::class.java, m.intent).setup().pause().stop().destroy().get())
        // Several gc rounds with short sleeps give the collector its chances; a null referent
        // means nothing still holds the destroyed screen.
        repeat(3) { System.gc(); Thread.sleep(50) }
        assertNull(closed.get())
    }

    @Test
    fun exifTurnsOnlyLandscapePages() {
        val landscape = jpeg(File(dir, "l.jpg"), 200, 100)
        val portrait = jpeg(File(dir, "p.jpg"), 100, 200)
        val jfif = jpeg(File(dir, "s.jfif"), 200, 100)
        for (f in listOf(landscape, portrait, jfif)) ExifInterface(f.path).apply {
            // Every fixture claims a 90-degree turn, the portrait one included.
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        val e = start(ModifyRecycle::class.java, Intent().putStringArrayListExtra("key", arrayListOf(landscape.path, portrait.path, jfif.path))
            .putExtra("cropped_key", "").putExtra("action", "").putExtra("cropped_postion", -1).putExtra("pdfname", ""))
        // All three pages come out 100 by 200: the landscape ones are turned, and the portrait
        // one, already upright, is left as it is despite its tag.
        for (page in e.filterbitmaparray!!) assertEquals(100 to 200, page.width to page.height)
        // The turned landscape page is also written back to its file, now 100 wide.
        assertEquals(100, BitmapFactory.decodeFile(landscape.path).width)
        // A photo with another extension is turned and written back as a JPEG.
        assertEquals(100, BitmapFactory.decodeFile(jfif.path).width)
    }
}
