package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.esafirm.imagepicker.features.ImagePicker
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.ImageToPDF_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

/**
 * Hosts the camera. Images picked from the gallery, or the captures behind the last-capture
 * thumbnail, go to ShowAllImages under "key", as the home panel sends them.
 */
class CameraActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        val fragment = ImageToPDF_Fragment()
        supportFragmentManager.beginTransaction().replace(R.id.camera_container, fragment).commitNow()
        // The fragment's views exist only once the activity starts.
        fragment.viewLifecycleOwnerLiveData.observe(this) {
            fragment.showImage!!.setOnClickListener {
                if (fragment.AllCapturedImages.isNotEmpty()) showImages(ArrayList(fragment.AllCapturedImages.filterNotNull()))
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            showImages(ArrayList(ImagePicker.getImages(data).map { it.path }))
        }
    }

    private fun showImages(paths: ArrayList<String>) {
        startActivity(Intent(this, ShowAllImages::class.java).putStringArrayListExtra("key", paths))
    }
}
