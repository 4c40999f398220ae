/*
 * Shows the remove-ads screen. The purchase button starts a subscription for product
 * pdf_remove_ads_02 through InAppBilling, and the cross opens HomePanel_Activity with a fade.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.InAppBilling

class RemoveADS : AppCompatActivity(), View.OnClickListener {
    lateinit var purchesbtn: AppCompatButton
    lateinit var ivcross: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remove_ads)
        InitView()
    }

    private fun InitView() {

        purchesbtn = findViewById(R.id.purchesbtn)
        ivcross = findViewById(R.id.ivcross)
        purchesbtn.setOnClickListener(this)
        ivcross.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.purchesbtn) {
            // Each tap builds a new InAppBilling, and subscribe is called on the result of
            // initBillingClient.
            InAppBilling(this).initBillingClient(this).subscribe(this,"pdf_remove_ads_02")
        } else if (v.id == R.id.ivcross) {
            // This activity is not finished, so it stays in the back stack under the home screen.
            startActivity(Intent(this, HomePanel_Activity::class.java))
            Animatoo.animateFade(this)
        }
    }
}
