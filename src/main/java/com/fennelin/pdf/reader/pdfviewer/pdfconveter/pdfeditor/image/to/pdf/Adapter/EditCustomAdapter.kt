/*
 * Lists PDF files and, when a row is tapped, turns every page of that PDF into a JPEG and opens
 * ModifyRecycle with the saved paths. The tap shows a blocking spinner dialog and hands the work
 * to a background thread. pdfToBitmap renders each page, and SaveImage writes it to the app's
 * external files folder. The adapter fields imagePaths and progressDialog are shared by these
 * steps: SaveImage appends to the list that pdfToBitmap has just reset, and the dialog opened on
 * tap is dismissed once the activity starts or the render fails.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.StrictMode
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ModifyRecycle
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Anim.Animation
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.FileModel
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Random

import needle.Needle

/**
 * The list may be null in the type, but binding and counting dereference it with !!, so callers
 * pass a non-null list.
 */
class EditCustomAdapter(var context: Context, var pdfModels_List: ArrayList<FileModel>?) :
    RecyclerView.Adapter<EditCustomAdapter.MyViewHolder>() {
    interface PositionClickListener {
        fun itemClickedAllfile(model: String?, modelname: String?, s: String?)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var fileName_textview: TextView
        var share: RelativeLayout?
        var rename: RelativeLayout?
        var favourite: RelativeLayout?
        var delete: RelativeLayout?

        init {
            fileName_textview = itemView.findViewById<View>(R.id.PDF_fileName) as TextView
            share = itemView.findViewById<View>(R.id.rlshare) as RelativeLayout?
            rename = itemView.findViewById<View>(R.id.rlRename) as RelativeLayout?
            favourite = itemView.findViewById<View>(R.id.rlFav) as RelativeLayout?
            delete = itemView.findViewById<View>(R.id.rldelete) as RelativeLayout?
        }
    }

    /**
     * Position of the last bound row. It picks the scroll direction for the row animation, e.g.
     * binding 5 after 4 plays the downward animation.
     */
    var PreviousPostion = 0
    /**
     * Paths of the JPEGs saved in the current run. SaveImage also reads its size to name the next
     * file.
     */
    var imagePaths: ArrayList<String>? = null
    /**
     * Created on each tap and dismissed from pdfToBitmap on success or failure.
     */
    var progressDialog: ProgressDialog? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.pdf_modeledit, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = pdfModels_List!![position]
        // Every bind swaps in a new empty list. pdfToBitmap resets it again before rendering.
        imagePaths = ArrayList()
        if (pdfModels_List != null) {
            holder.fileName_textview.text = model.name
        }
        holder.itemView.setOnClickListener {
            val policy =
                StrictMode.VmPolicy.Builder().build()
            // Replaces the process-wide VM policy with one that detects nothing, before any file
            // work starts.
            StrictMode.setVmPolicy(policy)
            progressDialog = ProgressDialog(context)
            progressDialog!!.setMessage("Please Wait  ...")
            progressDialog!!.setCancelable(false)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.show()
            // The rendering and file writes run off the main thread while the non-cancelable
            // dialog blocks input.
            Needle.onBackgroundThread().withThreadPoolSize(6).execute {
                pdfToBitmap(
                    File(model.path), model
                )
            }
        }
        //Animation
        if (position > PreviousPostion) {
            //we will use the top_to_bottom animation for the dow scroll
            Animation.animate(holder, true)
        } else {
            //we will use the bottom to top animation for the up scroll
            Animation.animate(holder, false)
        }
        //we remember the last position
        PreviousPostion = position
    }

    override fun getItemCount(): Int {
        return pdfModels_List!!.size
    }

    /**
     * Renders every page, saves each one as a JPEG, then opens ModifyRecycle with the saved paths.
     * On a failure, such as an unreadable or password-protected PDF, the trace is printed, the
     * dialog is dismissed and no activity starts.
     */
    private fun pdfToBitmap(
        pdfFile: File,
        model: FileModel
    ): ArrayList<String>? {
        imagePaths = ArrayList()
        try {
            // The file is opened read-only. A missing file or one that PdfRenderer cannot parse
            // throws, which lands in the catch below.
            val renderer =
                PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY))
            val pageCount = renderer.pageCount
            for (i in 0 until pageCount) {
                val page = renderer.openPage(i)
                val width: Int = context.resources.displayMetrics.densityDpi / 72 * page.width
                val height: Int = context.resources.displayMetrics.densityDpi / 72 * page.height
                // The bitmap matches the page's size in points, e.g. a 612x792 page gives a
                // 612x792 bitmap, independent of screen density.
                val bitmap =
                    Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // A new ARGB bitmap is transparent, and JPEG keeps no alpha, so the page is filled
                // white before rendering.
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(bitmap!!, 0f, 0f, null)
                // The whole page is rendered with no clip rectangle and no transform, in print
                // mode.
                page.render(
                    bitmap, null, null,
                    PdfRenderer.Page.RENDER_MODE_FOR_PRINT
                )
                SaveImage(context, bitmap)
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close()
            }
            // ModifyRecycle receives the saved paths under "key", with empty action and crop
            // values and a crop position of -1.
            val bundle = Bundle()
            bundle.putStringArrayList("key", imagePaths)
            bundle.putString("action", "")
            bundle.putString(
                "cropped_key",
                ""
            )
            bundle.putInt("cropped_postion", -1)
            bundle.putString("pdfname", model.name)
            val intent = Intent(context, ModifyRecycle::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
            renderer.close()
            // The dialog is dismissed only after the activity has been started.
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            progressDialog!!.dismiss()
        }
        // The caller ignores this value; the paths reach ModifyRecycle through the bundle.
        return imagePaths
    }

    private fun SaveImage(context: Context, finalBitmap: Bitmap) {
        // The files go to an app-specific folder under external storage, so writing them needs no
        // storage permission.
        val root = context.getExternalFilesDir("PDFReaderConvert")!!
        if (!root.exists()) {
            val rise = root.exists()
        }
        val random = Random()
        // A random number from 0 to 9999 and the page's place in this run, e.g. "4821_0.jpg", so
        // no two pages of a PDF share a file. An existing file with the same name is deleted and
        // overwritten.
        val name = random.nextInt(10000).toString() + "_" + imagePaths!!.size + ".jpg"

        val file = File(root, name)
        if (file.exists()) file.delete()
        try {
            val out = FileOutputStream(file)
            // JPEG at quality 100, written straight to the file stream.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            // A path is added only after a successful write. A page that fails is skipped, and the
            // next page reuses its index.
            imagePaths!!.add(file.path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 60, bytes)
        // Inserts the bitmap into the shared image store with a fixed title and description, and
        // returns the content URI it reports.
        val path =
            MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "title", "something")
        return Uri.parse(path)
    }

    fun getRealPathFromURI(context: Context, contentUri: Uri?): String? {
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // The query asks only for the DATA column, which holds the file path of a media row.
            cursor = context.contentResolver.query(contentUri!!, proj, null, null, null)!!
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            // The path comes from the first row. The finally block closes the cursor whether the
            // read succeeds or throws.
            return cursor.getString(column_index)
        } finally {
            cursor?.close()
        }
    }
}
