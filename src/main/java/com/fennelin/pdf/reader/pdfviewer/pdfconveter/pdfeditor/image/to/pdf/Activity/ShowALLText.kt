/*
 * Shows a list of strings, received in the intent extra "TextValue", as one comma-joined text in
 * an editable field, and offers copy, share, translate, a pick-one list dialog and navigation
 * home. InitView binds the views and registers this activity as the click listener for all six of
 * them. It then reads the extras, and if the joined text is empty it shows a dialog instead of
 * filling the field. onClick dispatches on view id: copy and share send textValue, the joined
 * string as received, while translate forwards the original list unchanged.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

import java.io.FileNotFoundException

class ShowALLText : AppCompatActivity(), View.OnClickListener {
    var edText: EditText? = null
    var rlCopy: RelativeLayout? = null
    var rlTranlate: RelativeLayout? = null
    var rlAligment: RelativeLayout? = null
    var rlShare: RelativeLayout? = null
    var btn_save: TextView? = null
    var arrowback: ImageView? = null
    var s: StringBuilder? = null
    var check = true
    /**
     * Kept as a list so the translate action can forward it in the same form it arrived.
     */
    var textstring: ArrayList<String>? = null
    /**
     * Set only when the joined text is non-empty; otherwise it stays null, and copy and share then
     * carry null.
     */
    var textValue:String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_alltext)
        // Must run after setContentView, because findViewById finds nothing before the layout is
        // set, and the !! calls below would then throw.
        InitView()
    }
    private fun InitView() {
        edText = findViewById(R.id.edText)
        rlCopy = findViewById(R.id.rlCopy)
        rlTranlate = findViewById(R.id.rlUnderline)
        rlAligment = findViewById(R.id.rlAligment)
        rlShare = findViewById(R.id.rlShare)
        btn_save = findViewById(R.id.btn_save)
        arrowback = findViewById(R.id.arrowback)
        // Every view shares this one listener; onClick tells them apart by view id.
        rlCopy!!.setOnClickListener(this)
        rlTranlate!!.setOnClickListener(this)
        rlAligment!!.setOnClickListener(this)
        rlShare!!.setOnClickListener(this)
        btn_save!!.setOnClickListener(this)
        arrowback!!.setOnClickListener(this)
        // If there are no extras or no "TextValue" list, the field stays empty and no dialog
        // appears.
        val bundle = intent.extras
        if (bundle != null) {
            textstring = bundle.getStringArrayList("TextValue")
            if (textstring != null) {
                // The items are joined with ", ", so ["Hello", "World"] becomes "Hello, World".
                // An empty list, or one holding only an empty string, yields "".
                val s= textstring!!.joinToString(", ")
                Log.d("TAG", "InitView: "+s)
                // With empty text, a translucent full-screen dialog is shown in place of a filled
                // editor.
                if (s=="") {
                    val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
                    dialog.setContentView(R.layout.emptydilaoge)

                    val bt_done = dialog.findViewById<Button>(R.id.bt_done)
                    val bt_cancal = dialog.findViewById<Button>(R.id.bt_cancal)
                    bt_cancal.setOnClickListener { v: View? ->
                        finish()
                        dialog.dismiss()
                    }
                    bt_done.setOnClickListener { v: View? ->
                        startActivity(Intent(this, HomePanel_Activity::class.java)
                                .putExtra("action", "HomeFragment"))
                        Animatoo.animateFade(this)
                        dialog.dismiss()
                    }
                    dialog.show()

                }else{
                    textValue = s
                    edText!!.setText(s)
                }
            }
        }
    }
    override fun onClick(v: View) {
        // Branches are tested in order, and an id that matches none does nothing.
        if (v.id == R.id.rlCopy) {
            val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("Text to copy", textValue)
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(this, "Text Copy", Toast.LENGTH_SHORT).show()
        }else if (v.id == R.id.rlUnderline) {
            val bundle = Bundle()
            bundle.putStringArrayList("TextValue",textstring)
            val intent = Intent(this, TranslateActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)

        }
        else if (v.id == R.id.btn_save) {
            // Save only navigates home; nothing in this activity writes the text anywhere.
            startActivity(Intent(this, HomePanel_Activity::class.java).putExtra("action","HomeFragment"))
            Animatoo.animateFade(this)
        }
        else if (v.id == R.id.arrowback) {
            // Unlike save, back also finishes this activity after opening home.
            startActivity(Intent(this,  HomePanel_Activity::class.java).putExtra("action","HomeFragment"))
            finish()
        }else if (v.id == R.id.rlAligment) {
            // A single-choice list dialog; tapping an entry opens a second dialog that shows the
            // chosen item.
            val builder = AlertDialog.Builder(this)
            builder.setIcon(R.drawable.main_icon)
            builder.setTitle("Select One Name:-")
            val arrayAdapter =
                    ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice)
            arrayAdapter.add("Alice")
            arrayAdapter.add("Bob")
            arrayAdapter.add("Carol")
            arrayAdapter.add("Dave")
            arrayAdapter.add("Erin")
            builder.setNegativeButton(
                    "cancel"
            ) { dialog, which -> dialog.dismiss() }
            builder.setAdapter(
                    arrayAdapter
            ) { dialog, which ->
                val strName = arrayAdapter.getItem(which)
                val builderInner = AlertDialog.Builder(this)
                builderInner.setMessage(strName)
                builderInner.setTitle("Your Selected Font is")
                builderInner.setPositiveButton(
                        "Ok"
                ) { dialog, which -> dialog.dismiss() }
                builderInner.show()
            }
            builder.show()
        }
        else if(v.id == R.id.rlShare) {
            // A plain-text send intent, wrapped in a chooser so the user picks the receiving app.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, textValue)
            try {
                startActivity(Intent.createChooser(intent, "Share"))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

        }
    }
    override fun onBackPressed() {

        // Overridden without calling super, so pressing back opens home but does not finish this
        // activity.
        startActivity(Intent(this, HomePanel_Activity::class.java).putExtra("action","HomeFragment"))

    }
}
