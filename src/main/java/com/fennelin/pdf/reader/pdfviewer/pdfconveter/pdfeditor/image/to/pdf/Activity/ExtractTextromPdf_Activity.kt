/*
 * Lists the PDF files found through the media store so the user can pick one for this screen's
 * action. On create, the activity reads an optional "Action" extra and sets up a vertical
 * RecyclerView. If storage access is already granted, it queries the external files collection for
 * paths ending in .pdf; otherwise it asks for access. Each row with a title becomes a FileModel,
 * which is passed with Action to ExtratTextCustomAdapter. The home button and back both start
 * HomePanel_Activity with action "Toolgragmnet", and only the home button also shows an ad.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.ExtratTextCustomAdapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.FileModel
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.PDFReaderModel
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.AdManager

class ExtractTextromPdf_Activity() : AppCompatActivity() {


    var pdfArrayList: ArrayList<PDFReaderModel>? = null

    private var recyclerView: RecyclerView? = null
    private var adapter: ExtratTextCustomAdapter? = null
    /**
     * Read from the launching intent's "Action" extra and passed unchanged to every adapter built
     * here; it stays null when the intent has no extras.
     */
    var Action: String? = null

    var adManager: AdManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extract_textrom_pdf)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        adManager = AdManager(this)

        val extras = intent.extras
        if (extras != null) {
            Action = extras.getString("Action")
        }

        recyclerView = findViewById(R.id.pdf_recyclerview)
        recyclerView!!.layoutManager = LinearLayoutManager(this)

        // Files load only when both storage permissions are already granted; otherwise the request
        // is made and nothing is listed in this call.
        if (checkPermission()) {
            // The projection order matters because queryFilesFromDevice reads columns by index:
            // DATA is 0, SIZE is 1, TITLE is 2. The LIKE filter keeps rows whose path ends in
            // .pdf, for example a path under Download named a.pdf.
            queryFilesFromDevice(MediaStore.Files.getContentUri("external"), arrayOf(
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.MIME_TYPE
            ), "${MediaStore.Files.FileColumns.DATA} LIKE '%.pdf'", this)
        } else {
            showPermissionDialog()
        }


    }

    /**
     * Walks every returned row and keeps the path and title of rows whose title is not null; three
     * matching rows where one lacks a title give a list of two. A null uri or a null query result
     * throws, because both are dereferenced with !!.
     */
    fun queryFilesFromDevice(uri: Uri?, projection: Array<String>?, selection: String?, context: Context): ArrayList<FileModel> {
        val fileList = ArrayList<FileModel>()
        val contentResolver: ContentResolver = context.getContentResolver()

        val cursor: Cursor? = contentResolver.query(uri!!, projection, selection, null, null)
        while (cursor!!.moveToNext()) {
            val path = cursor.getString(0)
            val size: Long = cursor.getLong(1)
            val title: String? = cursor.getString(2)
            if (title != null) {
                // the adapter is rebuilt with the growing list for each matching file
                fileList.add(FileModel(path, title))
                adapter = ExtratTextCustomAdapter(this, fileList, Action)
                recyclerView!!.adapter = adapter
            }
            Log.d("checkvalue", "queryFilesFromDevice: "+fileList)

        }
        cursor.close()
        return fileList
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        findViewById<View>(item.itemId)
        if (id == android.R.id.home) {
            startActivity(Intent(this, HomePanel_Activity::class.java).putExtra("action", "Toolgragmnet"))
            Animatoo.animateFade(this)
            // The ad is shown after navigation starts, and returning true reports the home press
            // as handled.
            adManager!!.showAd()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Requests write storage, read storage and camera under request code 333; the same request is
     * made on every SDK level.
     */
    private fun showPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                    ), 333
                )

            }

            catch (e: Exception) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                    ), 333
                )
            }
        } else {
            //below android 11
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                ), 333
            )
        }

    }

    /**
     * Returns true only when both read and write external storage are granted; camera is requested
     * above but is not checked here.
     */
    private fun checkPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val writeStoragePermission = ContextCompat.checkSelfPermission(
                applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val readStoragePermission = ContextCompat.checkSelfPermission(
                applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (writeStoragePermission == PackageManager.PERMISSION_GRANTED && readStoragePermission == PackageManager.PERMISSION_GRANTED) true else false
        } else {
            val writeSt = ContextCompat.checkSelfPermission(
                applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val readst = ContextCompat.checkSelfPermission(
                applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (writeSt == PackageManager.PERMISSION_GRANTED && readst == PackageManager.PERMISSION_GRANTED) true else false
        }
    }

    /**
     * Because super is not called, this activity is not finished here. It opens the home screen
     * with the same extra and fade as the home button, but without an ad.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, HomePanel_Activity::class.java).putExtra("action", "Toolgragmnet"))
        Animatoo.animateFade(this)
    }

}
