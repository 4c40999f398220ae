/*
 * Shows one picture in a crop view and lets the user rotate it, reset the crop frame or save the
 * crop. The picture comes from the intent extras, either as a content URI or as a file path.
 * Rotating writes a JPEG into the "PDFCROP" files directory and puts its path into imagearray at
 * postion. Saving writes the cropped JPEG into "saved_images" and hands imagearray, the new path
 * and postion to ModifyRecycle. So a rotation made before saving reaches the next screen through
 * imagearray.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

import java.io.File
import java.io.FileOutputStream
import java.util.Random

import me.pqpo.smartcropperlib.view.CropImageView

class CropImage : AppCompatActivity() {

    var bmp: Bitmap? = null
    var image: CropImageView? = null
    var btn_crop: Button? = null
    var picturePath: String? = null
    /**
     * Index of the edited page in imagearray; getInt gives 0 when the extra is absent.
     */
    var postion: Int? = null
    /**
     * Paths of all pages; SaveImagerotate updates it and SaveImage passes it on.
     */
    var imagearray: ArrayList<String>? = null
    var ACTION: String? = null
    var pdfnamel: String? = null
    var path: String? = null
    lateinit var rlfit:RelativeLayout
    lateinit var rlrotate:RelativeLayout
    lateinit var ivBackpree:ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image)
        rlfit=findViewById(R.id.rlfit)
        rlrotate=findViewById(R.id.rlrotate)
        ivBackpree =findViewById(R.id.ivbackarrow)

        var extras = intent.extras
        if (extras != null) {
            picturePath = extras.getString("pciture")
            postion = extras.getInt("postion")
            ACTION = extras.getString("action")
            pdfnamel =extras.getString("pdfname")
            imagearray =extras.getStringArrayList("key")
            Log.d("path", "onCreate: " +picturePath!!)

        }


        // Default options, so the file is decoded at full size.
        val options = BitmapFactory.Options()

        image = findViewById<View>(R.id.imageView1) as CropImageView

        Log.d("cropped_key", "InitView: " +picturePath)

        // "action" means picturePath holds a content URI string; any other value, including a missing
        // one, treats it as a file path.
        if (ACTION.equals("action")) {
            val imageUri = Uri.parse(picturePath)
            bmp = MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)

            // If the picture cannot be read, bmp stays null and the view is left empty.
            if (bmp != null)  image!!.setImageToCrop(bmp)


        } else {
            bmp = BitmapFactory.decodeFile(picturePath, options)

            if (bmp != null) image!!.setImageToCrop(bmp)
        }

        val crop_save: AppCompatButton = findViewById<View>(R.id.save) as AppCompatButton
        crop_save.setOnClickListener {
            // Crops only when the view reports the current frame as croppable; otherwise the tap
            // does nothing.
            if (image!!.canRightCrop()) {

                var bitmap: Bitmap? = image!!.crop()

                if (bitmap != null) {
                    SaveImage(bitmap)
                }
            }
        }


        rlrotate.setOnClickListener {

            var drawable1: Drawable = resources.getDrawable(R.drawable.ic_rotate).getConstantState()!!
                .newDrawable()
            drawable1.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)

            var drawable2: Drawable = resources.getDrawable(R.drawable.ic_rotate).getConstantState()!!
                .newDrawable()
            drawable2.mutate().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY)


            if (image!!.canRightCrop()) {

                // Rotation swaps the sides, e.g. an 800x600 bitmap becomes 600x800. The frame is
                // then reset to the whole new image, because the old corner points no longer fit
                // it.
                val bitmap = image!!.bitmap
                val matrix = Matrix()
                matrix.setRotate(90F)
                val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                image!!.setImageToCrop(rotated)
                image!!.setFullImgCrop()
                SaveImagerotate(rotated)
            }


        }

        rlfit.setOnClickListener {

            // Resets the crop frame to cover the whole image.
            image!!.setFullImgCrop()

            var drawable1: Drawable = resources.getDrawable(R.drawable.ic_rotate).getConstantState()!!
                .newDrawable()
            drawable1.mutate().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY)

            var drawable2: Drawable = resources.getDrawable(R.drawable.ic_rotate).getConstantState()!!
                .newDrawable()
            drawable2.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)

        }

        ivBackpree.setOnClickListener {

            finish()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }


    private fun SaveImage(finalBitmap: Bitmap) {

        val myDir = this.getExternalFilesDir("saved_images") as File

        // mkdirs does nothing when the directory is already there.
        myDir.mkdirs()
        val generator = Random()
        // The name is a random number from 0 to 9999. A name a page in imagearray already has is
        // drawn again; a clash with an older file overwrites it.
        var n = generator.nextInt(10000)
        while (imagearray?.contains(File(myDir, "$n.jpg").path) == true) n = generator.nextInt(10000)
        var fname = "$n.jpg"
        val file = File(myDir, fname)
        // The loop above only avoids paths listed in imagearray, so an older file with the same
        // name is removed here.
        if (file.exists()) file.delete()


        try {
            val out = FileOutputStream(file)
            // Quality 100 keeps the cropped page at full JPEG quality.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            // ModifyRecycle reads these keys: the page list, the new file under "cropped_key" and
            // its index under "cropped_postion".
            val bundle = Bundle()
            bundle.putStringArrayList("key",imagearray)
            bundle.putString("cropped_key", file.path)
            bundle.putInt("cropped_postion", postion!!)
             bundle.putString("pdfname",pdfnamel)
            var intent = Intent(this, ModifyRecycle::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
           finish()
             finish()


        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    private fun SaveImagerotate(finalBitmap: Bitmap) {

        val myDir = this.getExternalFilesDir("PDFCROP") as File

        if (!myDir.exists()) {
            myDir.exists()

        }


        val generator = Random()
        var n = generator.nextInt(10000)
        while (imagearray?.contains(File(myDir, "$n.jpg").path) == true) n = generator.nextInt(10000)
        var fname = "$n.jpg"
        val file = File(myDir, fname)
        if (file.exists()) file.delete()


        try {
            val out = FileOutputStream(file)
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()


            // Replaces the page in place, so a later save sends the rotated path onward. If
            // writing fails, the catch skips this and the list keeps the old path.
            imagearray!!.set(postion!!, file.path)

            Log.d("cropbitmap", "onBindViewHolder: " + file.path)


        } catch (e: Exception) {

            e.printStackTrace()
        }

    }


    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio. For example,
     * 2000x1000 with maxSize 500 gives ratio 2, so 500x250. 1000x2000 gives ratio 0.5, so 250x500.
     * A square (ratio 1) takes the else branch and becomes maxSize on both sides.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap? {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }



}
