/*
 * Shows the image files whose paths arrive in the launching intent's extras under "key" as pages
 * of a ViewPager, with a row of preview ImageViews that show PhotoFilter results for the current
 * page. At start every preview shows the first file unfiltered. Selecting a page decodes that file
 * into the shared bitmap field and regenerates the previews through PhotoFilter. The adapter
 * reports taps back through itemClicked, which puts a filtered copy into the tapped view.
 * photoFilter is created inside InitView before any of these callbacks can use it.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.ViewPagerAdapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.uvstudio.him.photofilterlibrary.PhotoFilter

class Modify : AppCompatActivity(), View.OnClickListener, ViewPagerAdapter.PositionClickListener {
    var ivcrop: ImageView? = null
    var ModeOriginal: LinearLayout? = null
    var ModeColor: LinearLayout? = null
    var ModeGray: LinearLayout? = null
    var ModeBnW1: LinearLayout? = null
    var ModeBnW2: LinearLayout? = null
    var ModeOld: LinearLayout? = null
    var ModeLight: LinearLayout? = null
    var ModeLomo: LinearLayout? = null
    var ModeHDR: LinearLayout? = null
    var ModeSharpen: LinearLayout? = null

    var ModeSketch: LinearLayout? = null

    var ivOrginal: ImageView? = null
    var ivgrayscal: ImageView? = null
    var ivcolor: ImageView? = null
    var ivbnw: ImageView? = null
    var ivbnmw2: ImageView? = null
    var ivold: ImageView? = null
    var ivLight: ImageView? = null
    var ivLomo: ImageView? = null
    var ivHDR: ImageView? = null
    var ivSharpen: ImageView? = null

    var ivSketch: ImageView? = null


    var modeLayout: LinearLayout? = null


    var tuningLayout: LinearLayout? = null

    /**
     * Created near the end of InitView; the page listener and itemClicked dereference it with !!,
     * so it must be set before either runs.
     */
    var photoFilter: PhotoFilter? = null
    /**
     * Holds the most recently decoded image and is overwritten by the initial load, by every page
     * selection and by every item tap.
     */
    var bitmap: Bitmap? = null

    var mViewPager: ViewPager? = null

    var mViewPagerAdapter: ViewPagerAdapter? = null
    /**
     * Index of the last page reported by onPageSelected; stays 0 until the user changes page.
     */
    var postionVlaue=0

    /**
     * Absolute paths passed to BitmapFactory.decodeFile; if the intent carries no extras or no
     * "key" entry this stays null and the !! below throws.
     */
    var images: ArrayList<String>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_modify)
        InitView()
    }

    private fun InitView() {
        ivcrop = findViewById(R.id.ivcrop)
        ModeOriginal = findViewById<LinearLayout>(R.id.OriginalMode_modify)
        ModeColor = findViewById<LinearLayout>(R.id.ColorMode_modify)
        ModeGray = findViewById<LinearLayout>(R.id.GrayscaleMode_modify)
        ModeBnW1 = findViewById<LinearLayout>(R.id.BnW1Mode_modify)
        ModeBnW2 = findViewById<LinearLayout>(R.id.BnW2Mode_modify)
        ModeOld = findViewById<LinearLayout>(R.id.Old)
        ModeSharpen = findViewById<LinearLayout>(R.id.Sharpen)
        ModeLight = findViewById<LinearLayout>(R.id.Light)
        ModeLomo = findViewById<LinearLayout>(R.id.Lomo)
        ModeHDR = findViewById<LinearLayout>(R.id.HDR)

        ModeSketch = findViewById<LinearLayout>(R.id.Sketch)


        ModeOriginal!!.setOnClickListener(this)
        ModeColor!!.setOnClickListener(this)
        ModeGray!!.setOnClickListener(this)
        ModeBnW1!!.setOnClickListener(this)
        ModeBnW2!!.setOnClickListener(this)
        ModeOld!!.setOnClickListener(this)
        ModeLight!!.setOnClickListener(this)
        ModeLomo!!.setOnClickListener(this)
        ModeHDR!!.setOnClickListener(this)

        ModeSketch!!.setOnClickListener(this)


        ivOrginal = findViewById(R.id.ivOrginal)
        ivgrayscal = findViewById(R.id.ivgrayscal)
        ivcolor = findViewById(R.id.ivcolor)
        ivbnw = findViewById(R.id.ivbnw)
        ivbnmw2 = findViewById(R.id.ivbnmw2)
        ivold = findViewById(R.id.ivold)
        ivSharpen = findViewById(R.id.ivSharpen)
        ivLight = findViewById(R.id.ivLight)
        ivLomo = findViewById(R.id.ivLomo)
        ivHDR = findViewById(R.id.ivHDR)

        ivSketch = findViewById(R.id.ivSketch)


        ivcrop!!.setOnClickListener(this)

        var bundle =intent.extras
        if (bundle!=null){

            images =bundle.getStringArrayList("key")

        }

        Log.d("arraylistvalue", "onCreate: $images")

        mViewPager = findViewById<View>(R.id.viewPagerMain) as ViewPager
        // The activity goes in both as the context and as the third argument; since it implements
        // PositionClickListener, tap callbacks reach itemClicked below.
        mViewPagerAdapter = ViewPagerAdapter(this, images!!,this)
        mViewPager!!.adapter = mViewPagerAdapter



        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // ViewPager does not report the initially shown page here, so page 0's previews come
            // from the unfiltered setup further down rather than from this block.
            override fun onPageSelected(position: Int) {


                postionVlaue=position
                // Rebuild the filter previews from the newly selected page
                val bmOption = BitmapFactory.Options()

                // decodeFile returns null for an unreadable path, and that null is then handed to
                // every filter call below.
                bitmap = BitmapFactory.decodeFile(images!![position], bmOption)

                // Each preview gets its own PhotoFilter method; ivOrginal is not touched, so it
                // keeps whatever was set at startup.
                ivgrayscal!!.setImageBitmap(photoFilter!!.twelve(this@Modify, bitmap))
                ivcolor!!.setImageBitmap(photoFilter!!.two(this@Modify, bitmap))
                ivbnw!!.setImageBitmap(photoFilter!!.three(this@Modify, bitmap))
                ivbnmw2!!.setImageBitmap(photoFilter!!.four(this@Modify, bitmap))
                ivold!!.setImageBitmap(photoFilter!!.five(this@Modify, bitmap))

                ivSharpen!!.setImageBitmap(photoFilter!!.six(this@Modify, bitmap))
                ivLight!!.setImageBitmap(photoFilter!!.seven(this@Modify, bitmap))
                ivLomo!!.setImageBitmap(photoFilter!!.eight(this@Modify, bitmap))

                ivHDR!!.setImageBitmap(photoFilter!!.thirteen(this@Modify, bitmap))

                ivSketch!!.setImageBitmap(photoFilter!!.ten(this@Modify, bitmap))

            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

         // Created only after the listener is registered; this works because page callbacks come
         // later from user interaction on the main thread.
         photoFilter = PhotoFilter()

        val bmOption = BitmapFactory.Options()

        // An empty path list throws IndexOutOfBoundsException here, so at least one path is
        // required.
        bitmap = BitmapFactory.decodeFile(images!![0], bmOption)


        // Startup state: every preview shows the same unfiltered bitmap until a page change
        // replaces them.
        ivOrginal!!.setImageBitmap(bitmap)

        ivOrginal!!.setImageBitmap(bitmap)
        ivgrayscal!!.setImageBitmap(bitmap)
        ivcolor!!.setImageBitmap(bitmap)
        ivbnw!!.setImageBitmap(bitmap)
        ivbnmw2!!.setImageBitmap(bitmap)
        ivold!!.setImageBitmap(bitmap)
        ivSharpen!!.setImageBitmap(bitmap)


        ivLight!!.setImageBitmap(bitmap)
        ivLomo!!.setImageBitmap(bitmap)
        ivHDR!!.setImageBitmap(bitmap)
        ivSketch!!.setImageBitmap(bitmap)

    }

    /**
     * The when has no branches, so taps on the mode layouts and on ivcrop reach here and change
     * nothing; a null view would throw at v!!.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {

        }
    }

    /**
     * Decodes the tapped page's file again instead of reusing the bitmap field, so the result
     * matches position even if the pager has moved; it overwrites the shared bitmap but leaves
     * postionVlaue unchanged.
     */
    override fun itemClicked(imag: ImageView?, position: Int) {
        Log.d("hojaplz", "itemClicked: $position")
        Log.d("hojaplz", "itemClicked: $imag")
        Log.d("hojaplz", "itemClicked: ${images!![position]}")
        val bmOption = BitmapFactory.Options()
       bitmap = BitmapFactory.decodeFile(images!![position], bmOption)
        imag!!.setImageBitmap(photoFilter!!.twelve(this, bitmap))
    }

}
