/*
 * Shows the image paths passed under the extra "key" in a two-column grid and hands the same list
 * on for conversion. onCreate reads the list before calling InitView, because the adapter is built
 * from it. The convert button starts ModifyRecycle with the list plus empty name and crop fields.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.showimagadpeter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

class ShowAllImages : AppCompatActivity(), View.OnClickListener{
    private var imagesRecyclerView :RecyclerView? = null
    private var imagesAdapter:showimagadpeter? = null
    var images:ArrayList<String>? = null
    var btn_convert:Button? = null
    var edit_btn:ImageView? =null
    var etNAME: EditText? = null
    var imagesvalue:ArrayList<String>? = null
    var btn_ok:Button? =null
    var btn_cancel:Button? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_all_images)
        val bundle = this.intent.extras

        // The activity throws if it is started without extras, and images!! later throws if the
        // "key" list is missing.
        images = bundle!!.getStringArrayList("key")
        Log.d("hahahhahhaa", "InitView: "+images)
        InitView()
    }

    private fun InitView() {
        imagesRecyclerView =findViewById(R.id.recyclerView)
        btn_convert = findViewById(R.id.btn_convert)
        btn_convert!!.setOnClickListener(this)
        // The adapter gets the list itself and this activity, and the grid lays its items out two
        // per row.
        imagesAdapter = showimagadpeter(images!!,this)
        imagesRecyclerView!!.layoutManager = GridLayoutManager(this,2)
        imagesRecyclerView!!.setAdapter(imagesAdapter)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_convert -> {
                // The list is forwarded under the same "key"; the string extras are sent empty and
                // the crop position as -1.
                val bundle = Bundle()
                bundle.putStringArrayList("key", images)
                bundle.putString("cropped_key", "")
                bundle.putString("action", "")
                bundle.putInt("cropped_postion", -1)
                bundle.putString("pdfname", "")
                startActivity(Intent(this, ModifyRecycle::class.java).putExtras(bundle))
            }
        }
    }

}
