/*
 * Shows a splash heading and, after 6000 ms, opens FirstTimeShowInAPP when the "checkvalue" flag
 * in the "MY_PREFS_NAME" preferences is false or absent. Otherwise it opens HomePanel_Activity and
 * shows an ad.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.AdManager

import java.util.Objects

class Splash_Activity : AppCompatActivity() {


    private var typeheading: TextView? = null
    var adManager: AdManager?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        adManager = AdManager(this)


        typeheading = findViewById(R.id.heading)

        // Two lines of heading text, with an emoji built from a Unicode code point appended.
        typeheading!!.text = "Read All PDF Files" + "\n" + " Convert Image to PDF"+String(Character.toChars(0x1f60A))


        // The delayed runnable is posted to the current thread's looper, which here is the main
        // thread, since onCreate runs there.
        Handler(Looper.myLooper()!!).postDelayed({
            val sp = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE)
            // The default of false makes a fresh install, where the flag was never written, take
            // the first-run route.
            val value = sp.getBoolean("checkvalue", false)

            if (!value) {
                val context: Context = this@Splash_Activity
                startActivity(Intent(context, FirstTimeShowInAPP::class.java))
                Animatoo.animateFade(context)

            } else {
                val context: Context = this@Splash_Activity
                startActivity(Intent(context, HomePanel_Activity::class.java))
                Animatoo.animateFade(context)
                adManager!!.showAd()
            }
        }, 6000)



    }


    /**
     * True only when there is an active network that is connected or connecting; with no active
     * network it returns false.
     */
    val isOnline: Boolean
        get() {
            val cm = Objects.requireNonNull(
                getSystemService(
                    CONNECTIVITY_SERVICE
                ), "null cannot be cast to non-null type android.net.ConnectivityManager"
            ) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            return netInfo != null && netInfo.isConnectedOrConnecting
        }
}
