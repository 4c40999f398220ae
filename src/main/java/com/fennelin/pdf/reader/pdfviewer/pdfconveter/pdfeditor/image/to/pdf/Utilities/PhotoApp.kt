/*
 * Application subclass that stores itself in the companion photoApp when it is created and starts
 * loading the first interstitial ad.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities

import android.app.Application
import android.content.Context

class PhotoApp : Application() {
    var admanger: AdManager? = null

    public override fun onCreate() {
        super.onCreate()
        photoApp = this

        admanger = AdManager(this)
        admanger!!.createAd()
    }

    fun getContext(): Context {
        // Depends on onCreate having set photoApp; calling it before then throws.
        return photoApp!!.applicationContext
    }

    companion object {
        var photoApp: PhotoApp? = null
            private set
        private val TAG = PhotoApp::class.java.simpleName

    }
}
