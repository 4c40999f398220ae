/*
 * Lists the PDF files found in the MediaStore files table and lets the user tick several of them.
 * It merges the ticked files into one PDF with PDFBox, renders every page of the result to a JPEG
 * and opens ModifyRecycle with those image paths. Selection state lives in arralylist and count,
 * which itemClicked keeps in step and the back arrow resets. The merge runs on a Needle background
 * thread. PDFMergerUtility writes a timestamped file under the app's PDFMerage folder, then
 * pdfToBitmap renders it through PdfRenderer while SaveImage fills imagePaths. The list is queried
 * only when storage access is held; otherwise a permission request is shown.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.RecyclerViewAdapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Model
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.AdManager

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

import needle.Needle

import org.apache.pdfbox.io.MemoryUsageSetting
import org.apache.pdfbox.multipdf.PDFMergerUtility

class MultiplaySelect_Activity : AppCompatActivity(), View.OnClickListener,
    RecyclerViewAdapter.PositionClickListener {

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: RecyclerView.Adapter<*>? = null
    private var mModelList: List<Model>? = null
    var fab: FloatingActionButton? = null
    var Ivtick: ImageView? = null
    var Ivbackarrow: ImageView? = null
    var Seletedname: TextView? = null
    var seletdoption: RelativeLayout? = null
    /**
     * File paths of the ticked PDFs in the order they were ticked. They are added as merge sources
     * in this order, so it sets the page order of the merged file.
     */
    val arralylist = ArrayList<String>()
    var progressDialog: ProgressDialog? = null
    /**
     * Number of ticked items, shown as "Selected N". The selection bar is hidden when it returns
     * to 0.
     */
    var count = 0
    var adManager: AdManager? = null
    /**
     * Paths of the JPEGs written for the current merge. pdfToBitmap clears it first, and SaveImage
     * reads it so that no name repeats within one merge.
     */
    val imagePaths = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multiplay_select)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        adManager = AdManager(this)
        InitView()

    }

    private fun InitView() {
        mRecyclerView = findViewById(R.id.recycler_view)
        fab = findViewById(R.id.fab)
        Ivbackarrow = findViewById(R.id.Ivbackarrow)
        Seletedname = findViewById(R.id.name)
        Ivbackarrow!!.setOnClickListener(this)
        Ivtick = findViewById(R.id.Ivtick)
        Ivtick!!.setOnClickListener(this)
        seletdoption = findViewById(R.id.seletdoption)
        fab!!.setOnClickListener(this)

        val drawable =
            resources.getDrawable(R.drawable.ic_merge_floating)
                .constantState!!.newDrawable()
        // Color.WHITE is opaque (0xFFFFFFFF), and MULTIPLY by white leaves the icon colours as they
        // are. mutate() keeps the filter off other users of the same drawable.
        drawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        fab!!.setImageDrawable(drawable)

        // The MediaStore query runs only with storage access. Without it the list stays empty, and
        // the back arrow reruns this same check and query later.
        if (checkPermission()) {
            val path: Uri = MediaStore.Files.getContentUri("external")
            val project = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE
            )
            // Matches every row whose stored file path ends in .pdf, whatever its MIME type.
            val selection = MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'"
            queryFilesFromDevice(path, project, selection, this)
        } else {
            showPermissionDialog()

        }


    }

    /**
     * Walks the cursor and keeps each row with a non-null title as Model(path, title), rebinding
     * the RecyclerView to the growing list after every kept row. With three matching files the
     * adapter is built three times, and the last one holds all three. The callers here ignore the
     * returned list, because the adapter is what displays it.
     */
    fun queryFilesFromDevice(
        path: Uri?,
        project: Array<String>?,
        selection: String?,
        context: Context
    ): List<Model> {
        val dataList = ArrayList<Model>()
        val files = ArrayList<File>()
        val resolver = context.contentResolver
        val cursor =
            resolver.query(path!!, project, selection, null, null)
        while (cursor!!.moveToNext()) {
            // Column indexes follow the order of project: 0 is DATA, 1 is SIZE and 2 is TITLE.
            val filePath = cursor.getString(0)
            val fileName = cursor.getString(2)
            val fileSize = cursor.getLong(1)
            if (fileName != null) {
                dataList.add(Model(filePath, fileName))
                mAdapter = RecyclerViewAdapter(this, dataList, this)
                val mLayoutManager: RecyclerView.LayoutManager =
                    LinearLayoutManager(this)
                mRecyclerView!!.setHasFixedSize(true)
                mRecyclerView!!.layoutManager = mLayoutManager
                mRecyclerView!!.adapter = mAdapter
            }

            Log.d("checkvalue", "queryFilesFromDevice: $dataList")
        }
        cursor.close()
        return dataList
    }


    /**
     * "selected" appends the path and increments count, and any other action decrements count and
     * removes the first equal path. For example, ticking A, ticking B and then unticking A leaves
     * [B] and "Selected 1". The bar hides only when count reaches exactly 0.
     */
    override fun itemClicked(model: Model, position: Int, action: String) {

        if (action == "selected") {
            if (model.path != null) {
                seletdoption!!.visibility = View.VISIBLE
                arralylist.add(model.path.toString())
                count += 1

                Seletedname!!.text = "Selected $count"
            }


        } else {
            count -= 1
            Seletedname!!.text = "Selected $count"
            arralylist.remove(model.path.toString())

            if (count == 0) {
                seletdoption!!.visibility = View.GONE
            }

        }
    }

    /**
     * The toolbar home arrow opens HomePanel_Activity with action Toolgragmnet, fades and asks
     * AdManager to show an ad. This activity is not finished here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val viewById = findViewById<View>(item.itemId)
        return if (id == android.R.id.home) {
            startActivity(Intent(this, HomePanel_Activity::class.java).putExtra("action", "Toolgragmnet"))
            Animatoo.animateFade(this)
            adManager!!.showAd()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * The FAB opens the merge confirmation dialog, and the back arrow clears the selection and
     * reloads the list.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.fab) {
            var dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
            dialog.setContentView(R.layout.merage_dialoge)

            var bt_done = dialog.findViewById<View>(R.id.bt_done) as AppCompatButton
            var bt_cancal = dialog.findViewById<View>(R.id.bt_cancal) as AppCompatButton
            bt_cancal.setOnClickListener {
                dialog.dismiss()
            }
            bt_done.setOnClickListener {
                progressDialog = ProgressDialog(this)
                progressDialog!!.setMessage("Please Wait  ...")
                progressDialog!!.setCancelable(false)
                progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog!!.show()


                // Merging and rendering run off the main thread. The spinner cannot be cancelled
                // and stays up until pdfToBitmap or the IOException branch dismisses it.
                Needle.onBackgroundThread().withThreadPoolSize(6).execute {
                    val merger = PDFMergerUtility()
                    // A path that throws FileNotFoundException is skipped, and the remaining
                    // sources still merge in tick order.
                    for (filePath in arralylist) {
                        try {
                            merger.addSource(filePath)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                    Log.d("arraylis", "onClick: $arralylist")
                    val date = Date()
                    // hh is the 12-hour clock and a adds the AM/PM marker. Two merges within the
                    // same second get the same name, and FileOutputStream truncates the earlier
                    // file.
                    val timeStampFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    val timestamp = timeStampFormat.format(date)
                    // getExternalFilesDir returns an app-specific directory, here named PDFMerage.
                    val pathtosave = this.getExternalFilesDir("PDFMerage")
                    val outFile = File(pathtosave, "$timestamp.pdf")
                    val fos = FileOutputStream(outFile)
                    // The stream is closed in the finally block even if mergeDocuments or
                    // rendering throws. A source that cannot be read ends the run with the
                    // spinner dismissed.
                    try {
                        merger.destinationStream = fos

                        // setupTempFileOnly makes PDFBox buffer the merge in temporary files
                        // instead of main memory, which keeps large merges off the heap.
                        merger.mergeDocuments(MemoryUsageSetting.setupTempFileOnly())
                        // The merged file is rendered only after mergeDocuments returns.
                        // pdfToBitmap then starts ModifyRecycle and dismisses the spinner.
                        this.pdfToBitmap(outFile, progressDialog!!)
                        dialog.dismiss()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        progressDialog!!.dismiss()
                    } finally {
                        fos.close()
                    }
                }
                // This runs on the click thread as soon as the job is handed to Needle, without
                // waiting for the merge to finish.
                Toast.makeText(this, "convert sucessfully", Toast.LENGTH_SHORT).show()
            }
            dialog.show()


        } else if (v.id == R.id.Ivbackarrow) {
            // Clears the whole selection and hides the bar, then queries the PDF list again.
            seletdoption!!.visibility = View.GONE
            count = 0
            arralylist.clear()
            if (checkPermission()) {
                val path: Uri = MediaStore.Files.getContentUri("external")
                val project = arrayOf(
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.TITLE,
                    MediaStore.Files.FileColumns.MIME_TYPE
                )
                val selection = MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'"
                queryFilesFromDevice(path, project, selection, this)
            } else {
                showPermissionDialog()

            }
        }
    }

    /**
     * On Android 11 and later all-files access is the only check. Below that, both the read and
     * the write storage permissions must be granted, and CAMERA is not checked even though
     * showPermissionDialog requests it.
     */
    private fun checkPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val result: Int = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val result1: Int = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * On Android 11 and later this opens the all-files access settings page for this package, and
     * falls back to the general page if that intent throws. Older versions get a runtime request
     * for write, read and camera with request code 333.
     */
    private fun showPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val intent: Intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                intent.addCategory("android.intent.category.DEFAULT")
                intent.setData(
                    Uri.parse(
                        String.format(
                            "package:%s",
                            applicationContext.packageName
                        )
                    )
                )
                startActivityForResult(intent, 2000)
            } catch (e: Exception) {
                val intent: Intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                startActivityForResult(intent, 2000)
            }
        } else {
            //below android 11
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ),
                333
            )
        }
    }

    /**
     * Inserts a row for file's absolute path into the external files table through the content
     * resolver.
     */
    private fun addImageGallery(file: File) {
        val values = ContentValues()
        val path: Uri = MediaStore.Files.getContentUri("external")

        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, "_data LIKE '%.pdf'")

        contentResolver.insert(
            path,
            values
        )
    }

    /**
     * Renders each page of pdfFile to a bitmap and saves it through SaveImage. It then starts
     * ModifyRecycle with the saved paths under "key", plus empty strings and -1 for the crop,
     * action and name extras. On IOException the spinner is dismissed and the paths gathered so
     * far are returned.
     */
    private fun pdfToBitmap(pdfFile: File, progressDialog: ProgressDialog): ArrayList<String> {
        imagePaths.clear()
        try {
            val mFileDescriptor =
                ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            val mPdfRenderer = PdfRenderer(mFileDescriptor)
            for (i in 0 until mPdfRenderer.pageCount) {
                val mCurrentPage = mPdfRenderer.openPage(i)
                // densityDpi / 72 is integer division done before the multiply, and page sizes are
                // in points at 72 per inch. At 420 dpi the factor truncates to 5, so a 612x792
                // page becomes 3060x3960.
                val mutableBitmap = Bitmap.createBitmap(
                    resources.displayMetrics.densityDpi / 72 * mCurrentPage.width,
                    resources.displayMetrics.densityDpi / 72 * mCurrentPage.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(mutableBitmap)
                // The white fill gives pages without a painted background a white base, since JPEG
                // stores no alpha.
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(mutableBitmap, 0.0f, 0.0f, null)
                // With a null clip and a null transform, PdfRenderer scales the page to fill the
                // whole bitmap.
                mCurrentPage.render(mutableBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
                SaveImage(this, mutableBitmap)

                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                mCurrentPage.close()
            }
            val bundle = Bundle()
            bundle.putStringArrayList("key", imagePaths)
            bundle.putString("cropped_key", "")
            bundle.putString("action", "")
            bundle.putInt("cropped_postion", -1)
            bundle.putString("pdfname", "")
            val intent = Intent(this, ModifyRecycle::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            Animatoo.animateFade(this)
            this.progressDialog!!.dismiss()
            mPdfRenderer.close()
        } catch (e: IOException) {
            e.printStackTrace()
            this.progressDialog!!.dismiss()
        }
        return imagePaths
    }

    /**
     * Writes finalBitmap as a quality-100 JPEG with a random numeric name under the app's
     * Meragefolder directory, then appends its path to imagePaths. If the write fails, the stack
     * trace is printed and that page's path is left out of the list.
     */
    private fun SaveImage(context: Context, finalBitmap: Bitmap) {
        val rout = context.getExternalFilesDir("Meragefolder")

        if (!rout!!.exists())
            rout.exists()
        // Names run from 0 to 9999. A name a page of this merge already has is drawn again, and an
        // existing file from an earlier run with the drawn name is deleted and replaced.
        var n = Random().nextInt(10000)
        while (imagePaths.contains(File(rout, "$n.jpg").path)) n = Random().nextInt(10000)
        val filename = "$n.jpg"
        val dest = File(rout, filename)

        if (dest.exists()) dest.delete()
        try {
            val out = FileOutputStream(dest)
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            imagePaths.add(dest.path)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Back opens HomePanel_Activity instead of leaving the screen. super is not called, so this
     * activity is not finished.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, HomePanel_Activity::class.java).putExtra("action", "Toolgragmnet"))
        Animatoo.animateFade(this)
    }


}
