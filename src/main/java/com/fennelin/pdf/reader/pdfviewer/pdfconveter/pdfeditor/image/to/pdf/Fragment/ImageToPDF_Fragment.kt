/*
 * Runs a camera screen that shows a live preview, takes JPEG pictures into the app's external
 * files folder and opens a multi-image gallery picker. Setup waits for permissions: onCreateView
 * checks them, and once they are granted setupSurfaceHolder registers the fragment as the surface
 * callback. From then on the surface lifecycle drives the camera: surfaceCreated opens and
 * configures it, surfaceChanged starts the preview, and surfaceDestroyed releases it. Taps on the
 * preview focus on that point and vertical drags zoom. The shared safeToTakePicture flag keeps
 * captures from overlapping each other or a focus run. Each finished picture is written to a temp
 * file, its path is recorded and a thumbnail is shown.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ImagePickerConfig
import com.esafirm.imagepicker.features.ReturnMode
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.FocusIndicatorView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Vector
import kotlin.math.max
import kotlin.math.min

/**
 * Acts as its own surface callback and picture callback, so takePicture hands the JPEG bytes
 * straight back to onPictureTaken.
 */
class ImageToPDF_Fragment : Fragment(), SurfaceHolder.Callback, Camera.PictureCallback {
    private var surfaceView: SurfaceView? = null
    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Null until surfaceCreated opens a camera, and null again after releaseCamera; every camera!!
     * below assumes the surface is alive and the open worked.
     */
    private var camera: Camera? = null
    var startBtn: CardView? = null
    var btn_gallery: ImageView? = null
    var  showImage:ImageView? = null
    /**
     * Becomes true when the device has no autofocus feature; otherwise the focus-move callback
     * sets it to the opposite of "moving".
     */
    var mFocused: Boolean? = null
    private var mSupportedPreviewSizes: List<Camera.Size>? = null
    var mSharedPref: SharedPreferences? = null
    /**
     * Read from the "bug_rotate" preference and picks display orientation 270 instead of 90.
     */
    var mBugRotate: Boolean? = null
    /**
     * Absolute paths of captured JPEGs, appended in capture order by onPictureTaken.
     */
    var AllCapturedImages = Vector<String?>()
    private var mFocusIndicaor: FocusIndicatorView? = null
    /**
     * True from a tap-to-focus until its autofocus callback, and cleared again by any zoom step.
     */
    private var attemptToFocus = false
    /**
     * Y of the previous touch event, which handleZoom compares against to tell the drag direction.
     */
    var mLastTouchY = 0f

    /**
     * Null before a camera opens, and captureImage only refuses on an explicit false.
     */
    var safeToTakePicture :Boolean? = null
    /**
     * Set false by a zoom drag so that the ACTION_UP ending that drag is not taken as a focus tap;
     * that ACTION_UP sets it back to true.
     */
    var tmove : Boolean? = null
    var PathArray = ArrayList<String>()


    private val neededPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    var imagePickerConfig : ImagePickerConfig? = null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_sms, container, false)

        surfaceView = view.findViewById(R.id.surfaceView)

        // Returns true only when every permission is already granted; otherwise a request is
        // started and setup waits for onRequestPermissionsResult.
        if (checkPermission()) {
            setupSurfaceHolder()
        }

        tmove = true
        startBtn = view.findViewById(R.id.startBtn)
        btn_gallery = view.findViewById(R.id.btn_gallery)
        showImage = view.findViewById(R.id.ivSaveimage)

        mFocusIndicaor = view.findViewById(R.id.af_indicator)
        // The indicator stays hidden until the first tap makes it visible in handleFocus.
        mFocusIndicaor!!.showStart()
        mFocusIndicaor!!.visibility = View.GONE
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())



        // Opens the picker for up to 15 images with no camera tile.
        btn_gallery!!.setOnClickListener(View.OnClickListener {

            ImagePicker.create(requireActivity())
                .returnMode(ReturnMode.NONE) // set whether pick and / or camera action should return immediate result or not.
                .folderMode(true) // folder mode
                .toolbarFolderTitle("Folder") // folder selection title
                .toolbarImageTitle("Tap to select") // image selection title
                .showCamera(false)
                .limit(15) // max images can be selected
                .theme(R.style.ImagePickerTheme)
                .enableLog(false) // disabling log
                .start()

        })

        startBtn!!.setOnClickListener(View.OnClickListener {
            captureImage()
        })


        surfaceView!!.setOnTouchListener(View.OnTouchListener { v, event ->
            // Without a camera yet (no permission, or it failed to open) a touch does nothing.
            val cam = camera ?: return@OnTouchListener true
            val params = cam.parameters
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                // Seeds mLastTouchY so that the first move event is compared with the touch-down
                // point.
                mLastTouchY = event.y
            }
            if (action == MotionEvent.ACTION_UP) {
                // A plain tap focuses, while the up event that ends a zoom drag only re-arms
                // tmove.
                if (tmove!!) {
                    handleFocus(event, params)
                } else {
                    tmove = true
                }
                return@OnTouchListener true
            } else if (action == MotionEvent.ACTION_MOVE && mLastTouchY != event.y) {
                if ((params.isZoomSupported)) {
                    camera!!.cancelAutoFocus()
                    handleZoom(event, params)
                    tmove = false
                }
            }
            true
        })

        return view
    }

    /**
     * Writes the new zoom back to the camera and re-enables capture, since the zoom has cancelled
     * any focus that was waiting. Example: with zoom 28 of maxZoom 30, an upward move gives
     * min(30, 30) = 30, and further upward moves leave it at 30.
     */
    private fun handleZoom(event: MotionEvent, params: Camera.Parameters) {
        val maxZoom = params.maxZoom
        var zoom = params.zoom
        val touchY = event.y
        // Moving the finger up (smaller y) zooms in by 2 per move event, and moving it down zooms
        // out by 2, within 0..maxZoom. mLastTouchY is then updated, so each event is compared with the
        // previous one, not with the touch-down point.
        if (touchY < mLastTouchY) {
            if (zoom < maxZoom) {
                zoom = min(zoom + 2, maxZoom)
            }
        } else if (touchY > mLastTouchY) {
            if (zoom > 0) {
                zoom = max(zoom - 2, 0)
            }
        }
        mLastTouchY = touchY
        params.zoom = zoom
        camera!!.parameters = params
        attemptToFocus = false
        safeToTakePicture = true
    }

    /**
     * Blocks capture until the autofocus callback fires, moves the indicator to the tap, then
     * focuses and meters on areas built around the tap point.
     */
    fun handleFocus(event: MotionEvent, parameters: Camera.Parameters?) {
        attemptToFocus = true
        safeToTakePicture = false
        camera!!.cancelAutoFocus()

        // Cancel any running indicator animation and drop its listener before starting a new one
        try {
            mFocusIndicaor!!.animate().cancel()
            // Removing the old listener keeps an earlier fade's end from hiding the indicator that
            // is about to be shown again.
            mFocusIndicaor!!.animate().setListener(null)
        } catch (exception: Exception) {
        }


        mFocusIndicaor!!.clearAnimation()


        mFocusIndicaor!!.setVisibility(View.VISIBLE)


        // Make the indicator fully visible again before fading it out
        mFocusIndicaor!!.setAlpha(1.0f)

        val focusBounding = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        focusBounding.setMargins(event.x.toInt() - 25, event.y.toInt() - 25, 0, 0)
        // Shifts the indicator 25 px up and left of the tap; a tap at (200, 300) puts its top-left
        // corner at (175, 275).
        mFocusIndicaor!!.setTranslationX(event.x - 25)
        mFocusIndicaor!!.setTranslationY(event.y - 25)

        // Fades the indicator out over 5000 ms and then sets it to GONE.
        mFocusIndicaor!!.animate().alpha(0f).setDuration(5000)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mFocusIndicaor!!.setVisibility(View.GONE)
                }
            })
        // The focus area is 50 units wide and the metering area 75, both centred on the tap.
        val focusArea =
            calculateTapArea(surfaceView!!, event.x, event.y, 1f)
        val meteringRectangle =
            calculateTapArea(surfaceView!!, event.x, event.y, 1.5f)
        if (parameters != null) {
            val focusModes = parameters.supportedFocusModes
            // Switches from the continuous mode set in surfaceCreated to single autofocus, which
            // the autoFocus call below then drives.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }
            val focusAreas = ArrayList<Camera.Area>()
            // 1000 is the largest weight Camera.Area accepts; there is one area, so the weight
            // only needs to be valid.
            focusAreas.add(Camera.Area(focusArea, 1000))
            parameters.focusAreas = focusAreas
            // Metering areas are set only when the driver reports it supports them.
            if (parameters.maxNumMeteringAreas > 0) {
                val meteringAreas =
                    ArrayList<Camera.Area>()
                meteringAreas.add(Camera.Area(meteringRectangle, 1000))
                parameters.meteringAreas = meteringAreas
            }
            try {
                // If the driver rejects these parameters, the error is ignored and autofocus still
                // runs with its previous settings.
                camera!!.setParameters(parameters)
            } catch (exception: java.lang.Exception) {
            }
        }
        // Fires when focusing ends, whether it succeeded or not, and allows capture again.
        camera!!.autoFocus(object : Camera.AutoFocusCallback {
            override fun onAutoFocus(success: Boolean, camera: Camera?) {
                attemptToFocus = false
                safeToTakePicture = true
            }
        })
        // This empty callback replaces the one set in surfaceCreated, so mFocused stops changing
        // after the first tap.
        camera!!.setAutoFocusMoveCallback(
            object : Camera.AutoFocusMoveCallback {
                override fun onAutoFocusMoving(start: Boolean, camera: Camera?) {}
            })
    }

    /**
     * Turns a tap in view pixels into a square Rect in the camera's -1000..1000 space, 50 ×
     * coefficient units wide. Example: on a 1080×1920 surface a tap at (540, 960) with coefficient
     * 1 gives rotatedX 540 and rotatedY 960, so the centre is (0, 0) and the result is Rect(-25,
     * -25, 25, 25). With coefficient 1.5 the half-size is 37, which gives left -37 and right 38.
     */
    fun calculateTapArea(
        v: View?,
        x: Float,
        y: Float,
        coefficient: Float
    ): Rect {
        val focusAreaSize = 50f
        val areaSize = java.lang.Float.valueOf(focusAreaSize * coefficient).toInt()
        val surfaceWidth = surfaceView!!.width.toFloat()
        val surfaceHeight = surfaceView!!.height.toFloat()
        // Rotate the tap point into the camera's landscape coordinates
        val rotatedX = surfaceWidth - (surfaceHeight - y) * surfaceWidth / surfaceHeight
        val rotatedY = surfaceHeight - x * surfaceHeight / surfaceWidth
        // Map into the camera driver's -1000..1000 range
        val centerY = (rotatedY / v!!.height * 2000 - 1000).toInt()
        val left =
            clamp(
                (rotatedX / v.width * 2000 - 1000).toInt() - areaSize / 2,
                -1000,
                1000
            )
        val top =
            clamp(
                centerY - areaSize / 2,
                -1000,
                1000
            )
        // Right and bottom are clamped separately, so an area near an edge comes out smaller
        // instead of being shifted inward.
        return Rect(left, top, clamp(left + areaSize, -1000, 1000), clamp(areaSize + top, -1000, 1000))
    }

    /**
     * Bounds are inclusive; clamp(1030, -1000, 1000) is 1000.
     */
    private fun clamp(x: Int, min: Int, max: Int): Int {
        if (x > max) return max
        return if (x < min) min else x
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reacts to any request code; only the result code is checked.
        if (resultCode == Activity.RESULT_OK) {
            Toast.makeText(requireContext(), "ho gya ha call", Toast.LENGTH_SHORT).show()
        }
    }


    private fun checkPermission(): Boolean {
        // Below API 23 permissions are granted at install, so it returns true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val missingPermission: MutableList<String> =
                ArrayList()
            for (permission in neededPermissions) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    missingPermission.add(permission)
                }
            }
            if (missingPermission.size > 0) {

                // we need to ask for permission
                var showRationale = false
                // Only the last missing permission decides showRationale, because each pass
                // overwrites it.
                for (permission in missingPermission) {
                    showRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            permission
                        )
                }
                val permissionsArray =
                    missingPermission.toTypedArray()
                if (showRationale) {
                    showPermissionAlert(permissionsArray)
                } else {
                    requestPermissions(permissionsArray)
                }
                return false
            }
        }
        return true
    }

    /**
     * The only button re-asks for the permissions. Dismissing the cancelable dialog makes no
     * request, so the preview does not start.
     */
    private fun showPermissionAlert(permissions: Array<String>) {
        val builder =
            AlertDialog.Builder(requireContext())
        builder.setCancelable(true)
        builder.setTitle(R.string.permission_required)
        builder.setMessage(R.string.permission_message)
        builder.setPositiveButton(
            android.R.string.yes
        ) { dialog, which -> requestPermissions(permissions) }
        builder.create().show()
    }


    // Asked through the fragment, so the answer comes to onRequestPermissionsResult below.
    private fun requestPermissions(permissions: Array<String>) {
        requestPermissions(
            permissions,
            REQUEST_CODE
        )
    }

    /**
     * Any single denial shows a warning and returns before super is called; the surface is set up
     * only if no result is a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE) {
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(
                        requireContext(),
                        R.string.permission_warning,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }
            setupSurfaceHolder()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * The camera is opened and closed only through these surface callbacks, which resetCamera
     * relies on when it reads surfaceHolder.
     */
    private fun setupSurfaceHolder() {
        surfaceHolder = surfaceView!!.holder
        surfaceHolder!!.addCallback(this)
    }

    private fun setBtnClick() {
        if (startBtn != null) {
            startBtn!!.setOnClickListener(View.OnClickListener { captureImage() })
        }
    }

    // One picture at a time, and none while focusing: the flag is set back once the picture is
    // in, or once the focus ends.
    private fun captureImage() {
        // The callback target is this fragment, so the result arrives in onPictureTaken.
        if (safeToTakePicture == false) return
        safeToTakePicture = false
        camera?.takePicture(null, null, this)
    }

    /**
     * Opens the chosen camera, sizes the preview and the view, and sets picture size, focus mode,
     * JPEG rotation and quality. It does not start the preview; surfaceChanged does that.
     */
    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        val cameraId = findBestCamera()
        var camera: Camera? = null
        try {
            camera = Camera.open(cameraId)
        } catch (e: RuntimeException) {
            // If the open fails, camera stays null, so touches and captures do nothing.
            return
        }
        this.camera = camera
        // A camera just opened is ready for a picture.
        safeToTakePicture = true
        val parameters = camera!!.parameters
        // Uses the widest supported preview size, and scaledPreviewWidth is its width/height
        // ratio.
        val resolution = maxPreviewResolution
        parameters!!.setPreviewSize(resolution!!.width, resolution.height)
        val scaledPreviewWidth = resolution.width.toFloat() / resolution.height
        val display = requireActivity().windowManager.defaultDisplay
        val size = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size)
        }
        val smallSide = min(size.y, size.x)
        var bigSide = max(size.y, size.x)
        val scaledPreviewHeight = bigSide / smallSide.toFloat()
        // If the screen is longer than the preview ratio, the view's height is cut to match it.
        // Example: a 1080×2340 screen has ratio 2.1667 against a 1920×1080 preview's 1.7778, so
        // the height becomes 2340 / 2.1667 × 1.7778 ≈ 1920.
        if (scaledPreviewHeight > scaledPreviewWidth) {
            val lp = surfaceView!!.layoutParams
            val requiredHeight = (size.y / scaledPreviewHeight * scaledPreviewWidth).toInt()
            lp.height = requiredHeight
            bigSide = requiredHeight
            surfaceView!!.setLayoutParams(lp)
        }
        val portraitWidth = smallSide / 4
        val portraitHeight = bigSide / 2
        // Asks for the largest picture size whose ratio matches the preview's.
        val pictureResolution = getMaxPictureResolution(scaledPreviewWidth)
        if (pictureResolution != null) {
            parameters.setPictureSize(pictureResolution.width, pictureResolution.height)
        }
        if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        } else {
            mFocused = true
        }
        mSupportedPreviewSizes = resolutionList
        // Asks the driver to turn the JPEG, or set its EXIF orientation, by 90 degrees for
        // portrait output.
        parameters.setRotation(90)
        parameters.jpegQuality = 75
        camera.setParameters(parameters)
        mBugRotate = mSharedPref!!.getBoolean("bug_rotate", false)
        if (mBugRotate!!) camera.setDisplayOrientation(270) else camera.setDisplayOrientation(90)
        try {
            // Keeps mFocused up to date while continuous focus hunts; a failure to set this
            // callback is ignored.
            camera.setAutoFocusMoveCallback { start, camera -> mFocused = !start }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the first back-facing camera. If none exists, the check i + 1 >= numberOfCameras
     * picks the last index, and with no cameras the result is -1. Example: with two front cameras,
     * index 0 is skipped and index 1 is returned.
     */
    private fun findBestCamera(): Int {
        var cameraId = -1
        //Search for the back facing camera, falling back to the last one
        //get the number of cameras
        val numberOfCameras = Camera.getNumberOfCameras()
        //for every camera check
        for (i in 0 until numberOfCameras) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK || i + 1 >= numberOfCameras) {
                cameraId = i
                break
            }
        }
        return cameraId
    }

    val resolutionList: List<Camera.Size>
        get() {
            return camera!!.parameters.supportedPreviewSizes
        }

    /**
     * Picks the size with the greatest width; among equal widths the first one listed wins, and an
     * empty list gives null.
     */
    val maxPreviewResolution: Camera.Size?
        get() {
            var maxResolution: Camera.Size? = null
            camera!!.lock()
            var maxWidth = 0
            val resolutionList: List<Camera.Size> = resolutionList
            for (size in resolutionList) {
                if (size.width > maxWidth) {
                    maxWidth = size.width
                    maxResolution = size
                }
            }
            return maxResolution
        }

    private fun startCamera() {
        camera = Camera.open()
        camera!!.setDisplayOrientation(90)
        try {
            camera!!.setPreviewDisplay(surfaceHolder)
            camera!!.startPreview()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * In one pass, tracks the largest size by pixel count overall and the largest whose
     * width/height ratio exactly equals previewAspectRatio. The matching one is returned unless
     * none matches or the "match_aspect" preference, default true, is off. Example: for a preview
     * ratio of 1.333, 4000×3000 (12 MP, ratio 1.333) beats a larger 16:9 size.
     */
    fun getMaxPictureResolution(previewAspectRatio: Float): Camera.Size? {
        var maxResWithConstrainedRatio: Camera.Size? = null
        var maxResUnconstrained: Camera.Size? = null
        var maxPixelsUnconstrained = 0
        var maxPixelsWithConstrainedRatio = 0
        val resolutionList: List<Camera.Size> = pictureResolutionList
        for (size in resolutionList) {
            val aspectRatio: Float = size.width.toFloat() / size.height
            val numberOfPixels: Int = size.width * size.height
            if (numberOfPixels > maxPixelsWithConstrainedRatio) { //Resolution is suitable; record the one with max pixels
                if (aspectRatio == previewAspectRatio) {
                    maxPixelsWithConstrainedRatio = numberOfPixels
                    maxResWithConstrainedRatio = size
                }
            }
            if (numberOfPixels > maxPixelsUnconstrained) {
                maxPixelsUnconstrained = numberOfPixels
                maxResUnconstrained = size
            }
        }
        val matchAspect = mSharedPref!!.getBoolean(
            "match_aspect",
            true
        )
        return if (maxResWithConstrainedRatio == null || !matchAspect) {
            maxResUnconstrained
        } else {
            maxResWithConstrainedRatio
        }
    }

    /**
     * Each surface change, including the first after surfaceCreated, rebinds the surface and
     * restarts the preview.
     */
    override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
        resetCamera()
    }

    private fun resetCamera() {
        //check if the surface is ready to receive camera data, and the camera opened
        if (surfaceHolder!!.surface == null || camera == null) {
            return
        }

        //stop preview before making changes
        camera!!.stopPreview()
        try {
            camera!!.setPreviewDisplay(surfaceHolder)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        //start preview with new settings
        camera!!.startPreview()
    }

    /**
     * After this, camera is null until the next surfaceCreated opens it again.
     */
    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        releaseCamera()
    }

    val pictureResolutionList: List<Camera.Size>
        get() {
            return camera!!.parameters.supportedPictureSizes
        }

    private fun releaseCamera() {
        //stop and release camera, if it opened
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    /**
     * Saves the JPEG bytes to a new temp file, records its path, shows it as a thumbnail and
     * restarts the preview.
     */
    override fun onPictureTaken(bytes: ByteArray, camera: Camera) {
        val params = camera.parameters
        val size = params.pictureSize
        var filename: String? = null
        filename = Save()
        val file = File(filename)
        try {
            FileOutputStream(file).use { output ->
                output.write(bytes)
            }
        } catch (e: IOException) {
        }
        var portraitWidth: Int
        var portraitHeight: Int
        portraitWidth = size.width
        portraitHeight = size.height
        // Swaps the sides so that portraitWidth is always the shorter one, for example 4000×3000
        // becomes 3000×4000.
        if (portraitHeight < portraitWidth) {
            val temp = portraitHeight
            portraitHeight = portraitWidth
            portraitWidth = temp
        }
        val expectedCorners = HashMap<Int, PointF>()
        expectedCorners[0] = PointF(0f, 0f)
        expectedCorners[1] = PointF(portraitWidth.toFloat(), 0f)
        expectedCorners[2] = PointF(0f, portraitHeight.toFloat())
        expectedCorners[3] = PointF(portraitWidth.toFloat(), portraitHeight.toFloat())

        AllCapturedImages.add(filename)

     Glide.with(this).load(filename).into(showImage!!)

        Log.d("pathvalue", "onPictureTaken: "+filename)

        // The preview stops once a picture is taken, so it is restarted before capture is allowed
        // again.
        resetCamera()
        safeToTakePicture = true
    }

    /**
     * Creates a new empty file named Orig<unique>.jpg under the app's "pdf_Pictures" external
     * files directory and returns its absolute path, or null if creating it fails.
     */
    fun Save(): String? {
        var fname: String? = null
        try {
            val imageFile = File.createTempFile(
                "Orig",  /* prefix */
                ".jpg",  /* suffix */
                requireActivity().getExternalFilesDir("pdf_Pictures") /* directory */
            )
            fname = imageFile.absolutePath
        } catch (e: IOException) {
            return null
        }
        return fname
    }


    companion object {
        /**
         * Used when asking for permissions and checked again in onRequestPermissionsResult to
         * match the answer.
         */
        const val REQUEST_CODE = 100
    }
}
