/*
 * Shows images whose file paths arrive as intent extras in a two-column grid, lets the user select
 * some of them, and runs on-device text recognition on the selected files. The adapter reports
 * each selection change to itemClickedAllfile, which keeps arralylist in step and restyles the
 * extract button. A click on that button starts one background runnable that decodes each selected
 * file, adds one string per image with detected text to textstring, and sends that list as
 * "TextValue" to TranslateActivity or ShowALLText, depending on the "action" extra. Both the back
 * icon and system back reopen PDFReaderActivity with the PDF path and name this screen received.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextRecognizer
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.ShowImageAdapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Imageshowmodel
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.AdManager

import java.util.ArrayList
import java.util.Vector

import needle.Needle

/**
 * The activity serves as the grid adapter's selection listener and as the click listener for both
 * the extract button and the back icon.
 */
class ShowImageActvity : AppCompatActivity(), ShowImageAdapter.PositionClickListener, View.OnClickListener {
    var recyclerView : RecyclerView? = null
    /**
     * Grid models built from images, one per path; created in onCreate before IntView fills it.
     */
    private var images_model : ArrayList<Imageshowmodel>? = null
    var adapter: ShowImageAdapter? = null
    /**
     * File paths from the "imageslist" extra; setrecycelview dereferences it with !!, so a launch
     * without that extra throws there.
     */
    private var images : ArrayList<String>? = null
    var btn_Extract : AppCompatButton? = null
    /**
     * Models currently selected, in the order they were picked; the extract runnables iterate over
     * this list.
     */
    var arralylist : ArrayList<Imageshowmodel> = ArrayList()
    var count = 0
    var progressDialog : ProgressDialog? = null
    /**
     * One entry per image in which text was found; a file that fails to decode or yields no blocks
     * adds nothing, so the list can be shorter than the selection.
     */
    val textstring : ArrayList<String> = ArrayList()
    var extractedText : String? = null

    /**
     * Only the exact value "tranlate" picks the translate route; any other value or a missing
     * extra takes the extract route.
     */
    var action : String? = null
    var path: String? = null
    var pdfname: String? = null

    var textRecognizer: TextRecognizer? = null

    /**
     * Grid positions recorded alongside each selected model.
     */
    val arralylist_postion : Vector<Int> = Vector()
    lateinit var ivBackpree: ImageView
    var adManager: AdManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_image_actvity)
        adManager = AdManager(this)

        images_model = ArrayList()
        IntView()
    }

    /**
     * Binds views and listeners, reads the extras, labels the button, then builds the grid; it
     * runs once, from onCreate.
     */
    private fun IntView() {
        recyclerView = findViewById(R.id.recyclerView)
        btn_Extract = findViewById(R.id.btn_Extract)
        ivBackpree = findViewById(R.id.ivBackpree)
        btn_Extract!!.setOnClickListener(this)
        ivBackpree.setOnClickListener(this)

        val bundle : Bundle? = intent.extras
        if (bundle != null) {
            images = bundle.getStringArrayList("imageslist")
            action = bundle.getString("action")
            path = bundle.getString("path")
            pdfname = bundle.getString("name")
            Log.d("pdfname", "IntView: $pdfname")
        }
        // The comparison is exact, so an extra such as "translate" gets the "Extract Text" label
        // and later the ShowALLText route.
        if(action == "tranlate") {
            btn_Extract!!.text = "Tranlate"
        }
        else{
            btn_Extract!!.text = "Extract Text"
        }

        setrecycelview()
    }

    /**
     * Appends one model per path in the same order as the extra, then attaches a two-column grid
     * and an adapter that reports clicks back to this activity.
     */
    fun setrecycelview() {
        for (imagePath in images!!){
            val imageshowmodel = Imageshowmodel(imagePath)
            images_model!!.add(imageshowmodel)
        }


            recyclerView!!.layoutManager = GridLayoutManager(this,2)
                adapter = ShowImageAdapter(this,images_model,this)
                recyclerView!!.adapter = adapter
    }

    /**
     * The adapter passes the state as the string "selected" or "unselected", and any other value
     * changes nothing. The button turns filled with white text on a selection and goes back to red
     * text only when arralylist is empty; e.g. select two, unselect one, and it stays filled.
     */
    override fun itemClickedAllfile(
        model: Imageshowmodel,
        position: Int,
        isSelectd: String
    ) {
        if (isSelectd == "selected") {
            arralylist.add(model)
            arralylist_postion.add(position)
            btn_Extract!!.setBackgroundResource(R.drawable.border_redfullround)
            btn_Extract!!.setTextColor(Color.WHITE)
            Log.d("selectedraaa","itemClickedAllfile: "+ arralylist)
            count++
        } else if (isSelectd == "unselected") {
            count--
            arralylist.remove(model)
            arralylist_postion.remove(position)
            if (arralylist.size == 0) {
                btn_Extract!!.setBackgroundResource(R.drawable.border_text)
                btn_Extract!!.setTextColor(Color.RED)
            }
            Log.d("selectedraaa","itemClickedAllfile: "+ arralylist.size)

        }
    }


    /**
     * A new TextRecognizer is built on each call. When it is not operational, or finds no blocks,
     * the call returns without adding anything, so the caller cannot tell which images produced
     * text.
     */
    private fun runTextRecognition(bitmapimg: Bitmap?) {
        var bitmap = bitmapimg
        Log.d("", "runTextRecognition: $bitmap")
        textRecognizer = TextRecognizer.Builder(this).build()
        if (bitmap != null) {
            bitmap = TransformationUtils.rotateImage(bitmap, 360)
        }
        val frameBuilder: Frame.Builder
        if (textRecognizer!!.isOperational) {
            frameBuilder = Frame.Builder().setBitmap(bitmap)
           var detectedBlocks = textRecognizer!!.detect(
                frameBuilder.build()
            )
            // Only a non-empty detection adds an entry, so each image contributes at most one
            // string.
            if (detectedBlocks.size() != 0) {
                val blocks = StringBuilder()
                var index = 0
                val len = detectedBlocks.size()
                if (len > 0) {
                    // Joins block values in valueAt order, one per line, e.g. blocks "Total" and
                    // "12.50" become "Total\n12.50".
                    while (true) {
                      var  block = detectedBlocks.valueAt(index)
                        if (blocks.isNotEmpty()) {
                            blocks.append('\n')
                        }
                        blocks.append(block.value)
                        if (index + 1 >= len) {
                            break
                        }
                        index++
                    }
                }
                Log.d("ocr", "runTextRecognition: $blocks")
                textstring.add(blocks.toString())
            }
        }
    }

    /**
     * v is dereferenced with !!, so a null view throws here.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.btn_Extract -> {
                // With nothing selected the click does nothing: no dialog appears and no screen
                // opens.
                if(arralylist.size != 0) {

                    progressDialog = ProgressDialog(this)
                    progressDialog!!.setMessage("Please Wait  ...")
                    // The spinner cannot be dismissed by the user; only the background runnable
                    // closes it after starting the next screen.
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    progressDialog!!.show()
                    textstring.clear()


                    if(action == "tranlate"){


                        // All selected images are decoded and recognised one after another inside
                        // this single runnable. textstring was emptied above, so it holds only
                        // this run's results.
                        Needle.onBackgroundThread().withThreadPoolSize(6).execute(
                            Runnable {
                                for(model in arralylist){

                                    val bmOptions = BitmapFactory.Options()
                                    val bitmap = BitmapFactory.decodeFile(
                                        model.path,
                                        bmOptions
                                    )

                                    if(bitmap !=null){
                                        runTextRecognition(bitmap)
                                    }


                                }
                                  val bundle = Bundle()
                                 bundle.putStringArrayList("TextValue", textstring)
                        val intent = Intent(this@ShowImageActvity, TranslateActivity::class.java)
                                  intent.putExtras(bundle)
                                  startActivity(intent)
                                    progressDialog!!.dismiss()
                    }
                )



                    }
                    else {


                        // This matches the translate branch except that it opens ShowALLText; e.g.
                        // with three images selected, one of them without text, ShowALLText
                        // receives two strings.
                        Needle.onBackgroundThread().withThreadPoolSize(6).execute(
                            Runnable {
                                for(model in arralylist){

                                    val bmOptions = BitmapFactory.Options()
                                    val bitmap = BitmapFactory.decodeFile(
                                        model.path,
                                        bmOptions
                                    )

                                    if(bitmap !=null){
                                        runTextRecognition(bitmap)
                                    }


                                }
                                    val bundle = Bundle()
                                    bundle.putStringArrayList("TextValue", textstring)
                                    val intent = Intent(this@ShowImageActvity, ShowALLText::class.java)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                    progressDialog!!.dismiss()


                            }
                        )

                    }
                }
            }

            // Sends back the path and name this screen received, with size and date left blank,
            // fades, finishes this activity and then shows an ad.
            R.id.ivBackpree -> {
                val context = this@ShowImageActvity
                val intent = Intent(context, PDFReaderActivity::class.java)
                intent.putExtra("file_path", path)
                intent.putExtra("file_name", pdfname)
                intent.putExtra("file_size", "")
                intent.putExtra("file_date","")
                startActivity(intent)
                Animatoo.animateFade(context)
                finish()

                adManager!!.showAd()


            }
        }
    }


    /**
     * Goes to the same reader screen as the back icon, but with no fade animation and no ad.
     */
    override fun onBackPressed() {
        val context = this@ShowImageActvity
        val intent = Intent(context, PDFReaderActivity::class.java)
        intent.putExtra("file_path", path)
        intent.putExtra("file_name", pdfname)
        intent.putExtra("file_size", "")
        intent.putExtra("file_date","")
        startActivity(intent)
        finish()
    }

}
