/*
 * Builds the swipeable pages of a ViewPager, one per image file path, each with a large preview
 * and a strip of filter thumbnails. For every page, instantiateItem decodes the file and runs that
 * bitmap through a series of PhotoFilter methods to fill the thumbnails. It then wires each mode
 * row so a tap copies its thumbnail's bitmap into that page's preview, while taps on the preview
 * itself go out through PositionClickListener. Every instantiateItem call rewrites the shared
 * fields, so only locals captured in listeners stay tied to one page.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.uvstudio.him.photofilterlibrary.PhotoFilter

/**
 * images holds file paths read with BitmapFactory.decodeFile; clickvalue receives taps on each
 * page's main preview.
 */
class ViewPagerAdapter(  var context: Context,
                         var images: java.util.ArrayList<String>, var clickvalue: PositionClickListener
) :
    PagerAdapter() {
    var check = false
    var photoFilter: PhotoFilter? = null
    var mLayoutInflater: LayoutInflater
    /**
     * These belong to this adapter, so they go with its screen, and are overwritten by each
     * instantiateItem call. They describe the most recently built page, which may be an offscreen
     * neighbour rather than the visible one.
     */
    var imageView: ImageView? = null
    var bitmapadapter: Bitmap? = null
    var lastBuiltPosition =0

    init {
        this.mLayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * One page per path; after changing images, notifyDataSetChanged is needed before the pager
     * sees it.
     */
    override fun getCount(): Int {
        return images.size
    }

    /**
     * Matches a page view against the key returned by instantiateItem, which is the inflated root
     * itself; the cast needs R.layout.item's root to be a ConstraintLayout.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as ConstraintLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        photoFilter = PhotoFilter()
        val itemView: View = mLayoutInflater.inflate(R.layout.item, container, false)

        // This assigns the field. The original thumbnail is the local ivOriginal declared below.
        imageView = itemView.findViewById<View>(R.id.imageViewMain) as ImageView?
        imageView!!.setOnClickListener { clickvalue.itemClicked(it as ImageView, position) }
        var originalMode = itemView.findViewById<View>(R.id.OriginalMode_modify) as LinearLayout
        var colorMode = itemView.findViewById<View>(R.id.ColorMode_modify) as LinearLayout
        var grayscaleMode = itemView.findViewById<View>(R.id.GrayscaleMode_modify) as LinearLayout
        var bnw1Mode = itemView.findViewById<View>(R.id.BnW1Mode_modify) as LinearLayout
        var bnw2Mode = itemView.findViewById<View>(R.id.BnW2Mode_modify) as LinearLayout
        var oldMode = itemView.findViewById<View>(R.id.Old) as LinearLayout
        var sharpenMode = itemView.findViewById<View>(R.id.Sharpen) as LinearLayout
        var lightMode = itemView.findViewById<View>(R.id.Light) as LinearLayout
        var lomoMode = itemView.findViewById<View>(R.id.Lomo) as LinearLayout
        var hdrMode = itemView.findViewById<View>(R.id.HDR) as LinearLayout
        var sketchMode = itemView.findViewById<View>(R.id.Sketch) as LinearLayout
        var ivOriginal = itemView.findViewById<View>(R.id.ivOrginal) as ImageView
        var ivGrayscale = itemView.findViewById<View>(R.id.ivgrayscal) as ImageView
        var ivColor = itemView.findViewById<View>(R.id.ivcolor) as ImageView
        var ivBnw1 = itemView.findViewById<View>(R.id.ivbnw) as ImageView
        var ivBnw2 = itemView.findViewById<View>(R.id.ivbnmw2) as ImageView
        var ivOld = itemView.findViewById<View>(R.id.ivold) as ImageView
        var ivSharpen = itemView.findViewById<View>(R.id.ivSharpen) as ImageView
        var ivLight = itemView.findViewById<View>(R.id.ivLight) as ImageView
        var ivLomo = itemView.findViewById<View>(R.id.ivLomo) as ImageView
        val ivhdr = itemView.findViewById<View>(R.id.ivHDR) as ImageView
        val ivsketch = itemView.findViewById<View>(R.id.ivSketch) as ImageView
        val options = BitmapFactory.Options()
        // Default options apply no downsampling, so the full-resolution bitmap is decoded and then
        // passed to every filter call.
        bitmapadapter = BitmapFactory.decodeFile(images[position], options)
        // Each thumbnail gets the output of a different PhotoFilter method applied to the same
        // decoded bitmap.
        ivGrayscale.setImageBitmap(
            photoFilter!!.twelve(
                context,
               bitmapadapter
            )
        )
        ivColor.setImageBitmap(
            photoFilter!!.two(
                context,
               bitmapadapter
            )
        )
        ivBnw1.setImageBitmap(
            photoFilter!!.three(
                context,
               bitmapadapter
            )
        )
        ivBnw2.setImageBitmap(
            photoFilter!!.four(
                context,
               bitmapadapter
            )
        )
        ivOld.setImageBitmap(
            photoFilter!!.five(
                context,
               bitmapadapter
            )
        )
        ivSharpen.setImageBitmap(
            photoFilter!!.six(
                context,
               bitmapadapter
            )
        )
        ivLight.setImageBitmap(
            photoFilter!!.seven(
                context,
               bitmapadapter
            )
        )
        ivLomo.setImageBitmap(
            photoFilter!!.eight(
                context,
               bitmapadapter
            )
        )
        ivhdr.setImageBitmap(
            photoFilter!!.thirteen(
                    context,
                bitmapadapter
            )
        )
        ivsketch.setImageBitmap(
            photoFilter!!.ten(
                context,
               bitmapadapter
            )
        )
        // Decoded a second time, so the original thumbnail holds its own bitmap, separate from the
        // one shown in the main preview.
        ivOriginal.setImageBitmap(BitmapFactory.decodeFile(images[position], options))
        // A tap on a filter's thumbnail shows this page in that filter.
        val page = this.imageView!!
        for ((mode, thumbnail) in listOf(originalMode to ivOriginal, colorMode to ivColor, grayscaleMode to ivGrayscale,
                bnw1Mode to ivBnw1, bnw2Mode to ivBnw2, oldMode to ivOld, sharpenMode to ivSharpen,
                lightMode to ivLight, lomoMode to ivLomo, hdrMode to ivhdr, sketchMode to ivsketch)) {
            // The drawable is read at tap time; setImageBitmap stored a BitmapDrawable, which is
            // what the cast relies on.
            mode.setOnClickListener { page.setImageBitmap((thumbnail.drawable as BitmapDrawable).bitmap) }
        }
        lastBuiltPosition=position
        // the main preview is the field's view, not the local original thumbnail
        this.imageView!!.setImageBitmap(bitmapadapter)

        // The adapter adds the page itself, and the returned view becomes the key used by
        // isViewFromObject and destroyItem.
        container.addView(itemView)
        return itemView
    }

    /**
     * Detaches the page built for this position, so the pager can drop pages beyond its offscreen
     * range.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        container.removeView(`object` as ConstraintLayout)
    }

    /**
     * Implemented by the host to react to a tap on a page's main preview, given that ImageView and
     * the page index.
     */
    interface PositionClickListener {
        fun itemClicked(imag: ImageView?, position: Int)
    }

}
