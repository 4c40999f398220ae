/*
 * Shows a subscription offer with a monthly and a yearly plan. The check flag holds the selected
 * plan; tapping a plan card sets the flag and moves the highlighted border to that card. Continue
 * passes the matching product id to a freshly built InAppBilling. The cross stores a preference
 * flag, opens HomePanel_Activity and finishes this screen.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.InAppBilling

class FirstTimeShowInAPP : AppCompatActivity(), View.OnClickListener {
    var cross: ImageView? = null
    var planmonthly: RelativeLayout? = null
    var planyealry: RelativeLayout? = null
    lateinit var continue_btn: RelativeLayout
    /**
     * False selects the monthly product and true the yearly one; it starts false, so pressing
     * continue without touching a plan subscribes monthly.
     */
    var check = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_time_show_in_app)
        InitView()

    }

    private fun InitView() {
        cross = findViewById(R.id.cross)
        planmonthly = findViewById(R.id.planmonthly)
        planyealry = findViewById(R.id.planyealry)
        continue_btn = findViewById(R.id.continue_btn)
        cross!!.setOnClickListener(this)
        continue_btn.setOnClickListener(this)
        planmonthly!!.setOnClickListener(this)
        planyealry!!.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.cross) {
            // Mode 0 is Context.MODE_PRIVATE; checkvalue is set to true before home opens and this
            // activity finishes, so back does not return here.
            val settings = getSharedPreferences("MY_PREFS_NAME", 0)
            val editor = settings.edit()
            editor.putBoolean("checkvalue", true)
            editor.apply()

            startActivity(Intent(this, HomePanel_Activity::class.java))
            finish()
        } else if (v.id == R.id.continue_btn) {
            Log.d("check", "onClick: " + check)
            if (!check) {
                // A new InAppBilling is created and initialised on every continue tap before
                // subscribe is called.
                InAppBilling(this).initBillingClient(this)
                    .subscribe(this, "pdf_remove_ads_monthly_02")
            } else if (check) {
                InAppBilling(this).initBillingClient(this)
                    .subscribe(this, "pdf_remove_ads_yearly_02")
            }

        } else if (v.id == R.id.planmonthly) {
            check = false
            planmonthly!!.setBackgroundResource(R.drawable.border_graysleetc)
            planyealry!!.setBackgroundResource(R.drawable.border_gray)
        } else if (v.id == R.id.planyealry) {
            planmonthly!!.setBackgroundResource(R.drawable.border_gray)
            planyealry!!.setBackgroundResource(R.drawable.border_graysleetc)
            check = true
        }

    }
}
