/*
 * Shows an image, decoded from a file path passed in the launching intent, as the background. The
 * user then layers stickers on a StickerView: a signature drawn in a dialog, a date chosen in a
 * date picker, typed text, and pictures picked from the gallery. Each of these is added as its own
 * sticker. Saving writes the sticker view to a new file and opens ModifyRecycle with the incoming
 * image list, the new file's path, the position and the PDF name, then closes this screen. The
 * dialogs keep their current view and colour in fields that their button handlers read later, and
 * InitView must run before any click, because every handler unwraps those views with !!.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Layout
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.kyanogen.signatureview.SignatureView
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.FileSaveHelper
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.FileUtil
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.HelloIconEvent
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.basePhotoeditor.BaseActivity
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.PhotoEditor
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.ZoomIconEvent

import java.io.File
import java.io.IOException
import java.util.Calendar

/**
 * The activity is its own click listener, so every view registered in InitView is handled by the
 * single onClick dispatcher, which tells them apart by view id.
 */
class EditImageActvityNew : BaseActivity(), View.OnClickListener {

    /**
     * Request code for the gallery chooser; onActivityResult acts only on results that carry this
     * code.
     */
    val PICK_REQUEST = 53

    var backgroundImage: ImageView? = null
    /**
     * Read with getInt, so it becomes 0 when the extras lack "postion". It stays null when the
     * intent has no extras at all, and the save branch unwraps it with !!.
     */
    var postion: Int? = null
    /**
     * Decoded from picturePath at full size and shown in backgroundImage; it stays null when the
     * path cannot be decoded.
     */
    private var backgroundBitmap: Bitmap? = null
    /**
     * Holds the most recent signature captured by the signature dialog's confirm button.
     */
    var bitmap: Bitmap? = null
    var picturePath: String? = null
    var mPhotoEditor: PhotoEditor? = null
    private var mSaveFileHelper: FileSaveHelper? = null
    private var mProgressDialog: ProgressDialog? = null
    var mSaveImageUri: Uri? = null
    var ACTION: String? = null
    private var getpath: String? = null
    lateinit var ivBackpree: ImageView


    /**
     * List received under "key" and handed back unchanged to ModifyRecycle on save.
     */
    var imagearray: ArrayList<String>? = null

    var save: AppCompatButton? = null


    var Signature: RelativeLayout? = null
    var rldate: RelativeLayout? = null


    var rlText: RelativeLayout? = null

    /**
     * Canvas that receives every sticker, and the view written to disk by the save button.
     */
    private var stickerView: StickerView? = null

    /**
     * Text sticker prepared in InitView with a transparent drawable; the date and text handlers
     * each build their own local TextSticker instead.
     */
    private var sticker: TextSticker? = null

    /**
     * Current text colour, shared between the text dialog's colour cards and its confirm button.
     * The date handler sets it to black, and each opening of the text dialog resets it to the
     * colorPrimary resource.
     */
    var colorPrimary: Int? = null
    /**
     * Text field of the currently open text dialog, kept in a field so the colour and clear
     * handlers can reach it.
     */
    var edtext: EditText? = null

    /**
     * Drawing surface of the currently open signature dialog; the pen-colour, clear and confirm
     * handlers all read it from here.
     */
    private var signatureView: SignatureView? = null
    var ivdGallery: RelativeLayout? = null
    var rootview: ConstraintLayout? = null

    /**
     * PDF name passed through from the launching intent to ModifyRecycle.
     */
    var pdfnamel: String? = null


    /**
     * setContentView must come before InitView, since InitView looks up every view with
     * findViewById.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_image_actvity_new)

        InitView()


    }

    /**
     * Binds the views, routes their clicks to onClick, copies the intent extras into fields,
     * decodes the background and configures the sticker view and its listener.
     */
    private fun InitView() {
        stickerView = findViewById(R.id.sticker_view)
        backgroundImage = findViewById(R.id.backgroundImage)
        Signature = findViewById(R.id.Signature)
        rldate = findViewById(R.id.rldate)
        rlText = findViewById(R.id.rlText)
        save = findViewById(R.id.save)
        ivdGallery = findViewById(R.id.ivdGallery)
        ivBackpree = findViewById(R.id.ivbackarrow)

        Signature!!.setOnClickListener(this)
        rldate!!.setOnClickListener(this)
        rlText!!.setOnClickListener(this)
        ivdGallery!!.setOnClickListener(this)
        save!!.setOnClickListener(this)
        stickerView!!.setOnClickListener(this)
        ivBackpree.setOnClickListener(this)
        backgroundImage!!.setOnClickListener(this)


        val bundle = intent.extras


        // Without extras every extra-backed field stays null, and the background decode below then
        // has no path.
        if (bundle != null) {
            picturePath = bundle.getString("pciture")
            postion = bundle.getInt("postion")
            ACTION = bundle.getString("action")
            getpath = bundle.getString("pathvalue")
            pdfnamel = bundle.getString("pdfname")
            Log.d("pathvalue", "InitView: $pdfnamel")

            if (getpath != null) {
                getBitmap(getpath!!)
            }
            imagearray = bundle.getStringArrayList("key")
        }


        // Default options apply no sampling, so the background is decoded at the file's full
        // resolution.
        val options = BitmapFactory.Options()




        backgroundBitmap = BitmapFactory.decodeFile(picturePath, options)
        // decodeFile returns null when it cannot read or decode the file; the layout's own image
        // is then left in place.
        if (backgroundBitmap != null) {
            backgroundImage!!.setImageBitmap(backgroundBitmap)
        }


        // Each icon pairs a drawable and a corner position with the event that the sticker library
        // runs when that icon is touched; the delete icon is given the position 0 directly.
        val deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
            0
        )
        deleteIcon.iconEvent = DeleteIconEvent()

        val zoomIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
            BitmapStickerIcon.RIGHT_BOTTOM
        )
        zoomIcon.iconEvent = ZoomIconEvent()

        val flipIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
            BitmapStickerIcon.RIGHT_TOP
        )
        flipIcon.iconEvent = FlipHorizontallyEvent()

        val heartIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_favorite_white_24dp),
            BitmapStickerIcon.LEFT_BOTTOM
        )
        heartIcon.iconEvent = HelloIconEvent()


        // Unlocking lets the user move and resize stickers on the view.
        stickerView!!.setBackgroundColor(Color.WHITE)
        stickerView!!.setLocked(false)
        stickerView!!.setConstrained(true)


        sticker = TextSticker(this)


        sticker!!.setDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.sticker_transparent_background
            )!!
        )

        // Every callback only logs, or does nothing, so sticker events change no state in this
        // activity.
        stickerView!!.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {
                Log.d("checkplz", "onStickerAdded")
            }

            override fun onStickerClicked(sticker: Sticker) {
            }

            override fun onStickerDeleted(sticker: Sticker) {
                Log.d("checkplz", "onStickerDeleted")
            }

            override fun onStickerDragFinished(sticker: Sticker) {
                Log.d("checkplz", "onStickerDragFinished")
            }

            override fun onStickerTouchedDown(sticker: Sticker) {
                Log.d("checkplz", "onStickerTouchedDown")
            }

            override fun onStickerZoomFinished(sticker: Sticker) {
                Log.d("checkplz", "onStickerZoomFinished")
            }

            override fun onStickerFlipped(sticker: Sticker) {
                Log.d("checkplz", "onStickerFlipped")
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {
                Log.d("checkplz", "onDoubleTapped: double tap will be with two click")
            }
        })

    }


    /**
     * Scales the longer side to maxSize and keeps the aspect ratio. For example, 4000x3000 with
     * maxSize 1000 gives a ratio of 1.33 and a result of 1000x750. A 3000x4000 image gives a ratio
     * of 0.75 and a result of 750x1000. A square takes the else branch, and both sides become
     * maxSize. Images smaller than maxSize are scaled up.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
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

    fun getBitmap(path: String?): Bitmap? {

        var bitmap: Bitmap? = null
        Log.d("path", "getBitmap: $path")
        try {
            val f = File(path)
            val options: BitmapFactory.Options? = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * The listener always receives the clicked view, so v is unwrapped once. The sticker view and
     * the background image are registered but have no branch, so their clicks do nothing.
     */
    override fun onClick(v: View?) {

        if (v!!.id == R.id.Signature) {

            showDialog(this)

        } else if (v.id == R.id.rldate) {
            // The picker opens on today's date, taken from the device calendar.
            val cal: Calendar = Calendar.getInstance()
            val year = cal.get(Calendar.YEAR)
            val month = cal.get(Calendar.MONTH)
            val day = cal.get(Calendar.DAY_OF_MONTH)

            val datePickerDialog = DatePickerDialog(
                this,
                { view, year, month, dayOfMonth ->
                    Toast.makeText(this, "$dayOfMonth - ${month + 1} - $year", Toast.LENGTH_LONG)
                        .show()
                    val dateString = "$dayOfMonth - ${month + 1} - $year"

                    colorPrimary = ContextCompat.getColor(this, R.color.black)

                    val sticker = TextSticker(this)
                    sticker.setText(dateString)

                    sticker.setTextColor(colorPrimary!!)
                    sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                    // resizeText runs after the text, colour and alignment are set, so the sticker
                    // is sized for the final text.
                    sticker.resizeText()

                    stickerView!!.addSticker(sticker)
                },
                year,
                month,
                day
            )

            datePickerDialog.show()

        } else if (v.id == R.id.rlText) {

            showDialogtext(this)

        } else if (v.id == R.id.ivdGallery) {

            // Lets the user choose any image provider; the picked image comes back through
            // onActivityResult under PICK_REQUEST.
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                PICK_REQUEST
            )

        } else if (v.id == R.id.save) {
            // FileUtil.getNewFile can return null. In that case nothing is saved, and the user
            // stays on this screen with a toast.
            val newFile = FileUtil.getNewFile(this, "Sticker")
            if (newFile != null) {
                // Writes the composed sticker view, with all the stickers added so far, into the
                // new file.
                stickerView!!.save(newFile)
                Toast.makeText(this, "saved in " + newFile.absolutePath, Toast.LENGTH_SHORT)
                    .show()

                // ModifyRecycle receives the original list plus the saved file's path and the
                // position, so it can place the edited image back at that index.
                val bundle = Bundle()
                bundle.putStringArrayList("key", this.imagearray)
                bundle.putString("cropped_key", newFile.path)
                bundle.putInt("cropped_postion", this.postion!!)
                bundle.putString("pdfname", pdfnamel)
                val intent = Intent(this, ModifyRecycle::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                // Finishing removes this editor from the back stack, so going back from
                // ModifyRecycle does not return here.
                finish()
            } else {
                Toast.makeText(
                    this,
                    "the file is null",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (v.id == R.id.ivbackarrow) {
            finish()
        }

    }

    /**
     * Cancelled picks and other request codes are ignored. A picked image is loaded at full size
     * and added as a movable sticker, and an IOException while loading only prints a stack trace,
     * adding no sticker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_REQUEST) {
            try {
                val imageUri = data!!.data
                val pickedBitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                val drawable: Drawable = BitmapDrawable(resources, pickedBitmap)
                stickerView!!.addSticker(DrawableSticker(drawable))
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens a full-screen translucent signature pad that the back key can dismiss. The confirm
     * button turns the drawing into a bitmap sticker on the canvas.
     */
    fun showDialog(activity: Activity?) {
        val dialog = Dialog(
            activity!!,
            android.R.style.Theme_Translucent_NoTitleBar
        )
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_sigature)
        signatureView = dialog.findViewById<SignatureView>(R.id.signature_view)

        // The pen starts in the colorPrimary resource colour until one of the colour cards is
        // tapped.
        val penColor = ContextCompat.getColor(this, R.color.colorPrimary)

        signatureView!!.setPenColor(penColor)

        val dialogbutton = dialog.findViewById<ImageView>(R.id.btn_dialog)
        val layutfinal = dialog.findViewById<RelativeLayout>(R.id.layutfinal)
        val ivCancal = dialog.findViewById<ImageView>(R.id.ivCancal)
        val btn_clear = dialog.findViewById<AppCompatButton>(R.id.btn_clear)

        val cvGreen = dialog.findViewById<CardView>(R.id.cvGreen)
        val cvRed = dialog.findViewById<CardView>(R.id.cvRed)
        val cvBlack = dialog.findViewById<CardView>(R.id.cvBlack)


        val rlColorone = dialog.findViewById<RelativeLayout>(R.id.rlColorone)
        val rlColortwo = dialog.findViewById<RelativeLayout>(R.id.rlColortwo)
        val rlColorthree = dialog.findViewById<RelativeLayout>(R.id.rlColorthree)


        // Green is marked by giving rlColortwo the white ring; the red and black handlers below
        // move that ring to rlColorone and rlColorthree respectively.
        cvGreen.setOnClickListener {
            val color = ContextCompat.getColor(this, R.color.green_color_picker)
            signatureView!!.setPenColor(color)
            rlColorone.setBackgroundResource(R.drawable.circle_tranparent)
            rlColortwo.setBackgroundResource(R.drawable.circle_white)
            rlColorthree.setBackgroundResource(R.drawable.circle_tranparent)

        }


        cvRed.setOnClickListener {
            val color = ContextCompat.getColor(this, R.color.red_color_picker)
            signatureView!!.setPenColor(color)
            rlColorone.setBackgroundResource(R.drawable.circle_white)
            rlColortwo.setBackgroundResource(R.drawable.circle_tranparent)
            rlColorthree.setBackgroundResource(R.drawable.circle_tranparent)

        }



        cvBlack.setOnClickListener {
            val color = ContextCompat.getColor(this, R.color.black)
            signatureView!!.setPenColor(color)
            rlColorone.setBackgroundResource(R.drawable.circle_tranparent)
            rlColortwo.setBackgroundResource(R.drawable.circle_tranparent)
            rlColorthree.setBackgroundResource(R.drawable.circle_white)
        }





        // Captures the current drawing and wraps it as a DrawableSticker. If the pad was never
        // drawn on, the sticker comes from whatever bitmap signatureBitmap returns.
        dialogbutton.setOnClickListener {
            bitmap = signatureView!!.signatureBitmap
            val drawable: Drawable = BitmapDrawable(resources, bitmap)
            stickerView!!.addSticker(DrawableSticker(drawable))
            dialog.dismiss()
        }
        ivCancal.setOnClickListener { dialog.dismiss() }
        // Clears the strokes but keeps the dialog open, so the user can redraw.
        btn_clear.setOnClickListener { signatureView!!.clearCanvas() }
        dialog.show()
    }

    /**
     * Opens the text dialog. setCancelable(false) means only the close icon or the confirm button
     * dismisses it. The confirm button adds the typed text as a centred sticker in the colour
     * chosen last.
     */
    fun showDialogtext(activity: Activity?) {
        val dialog = Dialog(
            activity!!,
            android.R.style.Theme_Translucent_NoTitleBar
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_sigature_text)

        edtext = dialog.findViewById<EditText>(R.id.etText)
        // Resetting the shared colour on each opening means a colour picked in an earlier dialog,
        // or the black set by the date handler, does not carry over.
        colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary)
        edtext!!.setTextColor(colorPrimary!!)



        val dialogbutton = dialog.findViewById<ImageView>(R.id.btn_dialog)
        val ivCancal = dialog.findViewById<ImageView>(R.id.ivCancal)
        val cancelbutton = dialog.findViewById<Button>(R.id.btn_cancal)
        val cvGreen = dialog.findViewById<CardView>(R.id.cvGreen)
        val cvRed = dialog.findViewById<CardView>(R.id.cvRed)
        val cvBlack = dialog.findViewById<CardView>(R.id.cvBlack)

        val fulllayouttext: RelativeLayout = dialog.findViewById(R.id.fulllayouttext)

        val rlColorone = dialog.findViewById<RelativeLayout>(R.id.rlColorone)
        val rlColortwo = dialog.findViewById<RelativeLayout>(R.id.rlColortwo)
        val rlColorthree = dialog.findViewById<RelativeLayout>(R.id.rlColorthree)

        // Each card updates colorPrimary as well as the preview text, because the confirm button
        // reads colorPrimary rather than the field's colour.
        cvGreen.setOnClickListener {
            colorPrimary = ContextCompat.getColor(this, R.color.green_color_picker)
            edtext!!.setTextColor(colorPrimary!!)
            rlColorone.setBackgroundResource(R.drawable.circle_tranparent)
            rlColortwo.setBackgroundResource(R.drawable.circle_white)
            rlColorthree.setBackgroundResource(R.drawable.circle_tranparent)

        }

        cvRed.setOnClickListener {
            colorPrimary = ContextCompat.getColor(this, R.color.red_color_picker)
            edtext!!.setTextColor(colorPrimary!!)
            rlColorone.setBackgroundResource(R.drawable.circle_white)
            rlColortwo.setBackgroundResource(R.drawable.circle_tranparent)
            rlColorthree.setBackgroundResource(R.drawable.circle_tranparent)

        }

        cvBlack.setOnClickListener {
            colorPrimary = ContextCompat.getColor(this, R.color.black)
            edtext!!.setTextColor(colorPrimary!!)
            rlColorone.setBackgroundResource(R.drawable.circle_tranparent)
            rlColortwo.setBackgroundResource(R.drawable.circle_tranparent)
            rlColorthree.setBackgroundResource(R.drawable.circle_white)

        }

        // An empty field still produces a sticker, with empty text.
        dialogbutton.setOnClickListener {
            val sticker = TextSticker(this)
            sticker.setText(edtext!!.text.toString())

            sticker.setTextColor(colorPrimary!!)
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
            sticker.resizeText()

            stickerView!!.addSticker(sticker)
            dialog.dismiss()
        }
        ivCancal.setOnClickListener { dialog.dismiss() }
        // Despite its id, this button empties the field and leaves the dialog open.
        cancelbutton.setOnClickListener { edtext!!.getText().clear() }
        dialog.show()
    }


    /**
     * Each call creates a new non-cancellable spinner and replaces the stored reference, so
     * hideLoading can dismiss only the most recently shown one.
     */
    override fun showLoading(message: String) {
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.show()
    }

    override fun hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * Prefers a Snackbar anchored to the window's content view and falls back to a Toast when that
     * view is not found.
     */
    override fun showSnackbar(message: String) {
        val view = this.findViewById<View>(android.R.id.content)
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Turns the drawing cache on only long enough to copy it with createBitmap, then turns it off
     * again.
     */
    fun getBitmapFromView(view: View): Bitmap? {
        val returnedBitmap: Bitmap
        view.isDrawingCacheEnabled = true
        returnedBitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return returnedBitmap
    }


}
