package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.basePhotoeditor

import androidx.appcompat.app.AppCompatActivity

/**
 * An editor screen that can show a blocking progress message and short notices.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun showLoading(message: String)

    abstract fun hideLoading()

    abstract fun showSnackbar(message: String)
}
