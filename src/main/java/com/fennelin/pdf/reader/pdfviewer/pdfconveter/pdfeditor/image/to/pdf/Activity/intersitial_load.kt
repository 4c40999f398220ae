/*
 * Shows a promotional screen with a close button and four tappable regions. onCreate inflates the
 * layout, and InitView binds the five views before LitenerView registers this activity as their
 * single click handler. The views must be bound before any click reaches onClick. Tapping the
 * cross opens HomePanel_Activity and closes this screen. Tapping any of the other four views opens
 * a fixed store page through an ACTION_VIEW intent and leaves this screen open.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R


class intersitial_load : AppCompatActivity(), View.OnClickListener {
    lateinit var ivCross :ImageView
    lateinit var cvLink :CardView
    lateinit var ivinstallicon:ImageView
    lateinit var rowtwo : RelativeLayout
    lateinit var insatlltext : TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intersitial_load)
        InitView()
    }

    private fun InitView() {
        ivCross = findViewById(R.id.ivCross)
        cvLink = findViewById(R.id.cvLink)
        rowtwo = findViewById(R.id.rowtwo)
        ivinstallicon = findViewById(R.id.ivinstallicon)
        insatlltext = findViewById(R.id.insatlltext)
        // LitenerView must run only after every lateinit view is assigned, or it throws
        // UninitializedPropertyAccessException.
        LitenerView()
    }

    private fun LitenerView() {
        ivCross.setOnClickListener(this@intersitial_load)
        cvLink.setOnClickListener(this@intersitial_load)
        rowtwo.setOnClickListener(this@intersitial_load)
        ivinstallicon.setOnClickListener(this@intersitial_load)
        insatlltext.setOnClickListener(this@intersitial_load)
    }

    override fun onClick(v: View?) {
        // The v!! throws if onClick gets a null view; any other id matches no branch and is
        // ignored.
        when (v!!.id) {
            R.id.ivCross -> {
                startActivity(
                    Intent(
                        this@intersitial_load,
                        HomePanel_Activity::class.java
                    )
                )
                // finish takes this screen off the back stack, so pressing Back on the home screen
                // does not come back here.
                finish()
            }
            R.id.cvLink , R.id.rowtwo , R.id.ivinstallicon , R.id.insatlltext -> {
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.sampleapp")
                var intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
