/*
 * Lists every PDF that the device's media store knows, by querying the external files table for
 * paths ending in ".pdf", and shows them in a RecyclerView through EditCustomAdapter. The home
 * button and the back key both open HomePanel_Activity with action "Toolgragmnet". Home also shows
 * an ad; back plays a fade animation instead.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.EditCustomAdapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.FileModel
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.PDFReaderModel
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.AdManager

@Suppress("DEPRECATION")
class EditPdfFile_Activity : AppCompatActivity() {
    private var recyclerView: RecyclerView? = null
    var pdfArrayList: ArrayList<PDFReaderModel>? = null
    private var adapter: EditCustomAdapter? = null
    var adManager: AdManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_pdf_file)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        adManager = AdManager(this)
      recyclerView =findViewById<View>(R.id.pdf_recyclerview) as RecyclerView
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this@EditPdfFile_Activity)
       recyclerView!!.layoutManager = mLayoutManager
        val external = MediaStore.Files.getContentUri("external")
        // The cursor is read by column index, so this order (path, size, title) must match the
        // getString/getLong calls below.
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.MIME_TYPE
        )
        val selection =
            MediaStore.Files.FileColumns.DATA + " LIKE '%." + "pdf" + "'"
        queryFilesFromDevice(external, projection, selection, this@EditPdfFile_Activity)
    }

    /**
     * onCreate ignores the returned list; the adapter is what displays the rows.
     */
    fun queryFilesFromDevice(uri: Uri?, projection: Array<String>?, selection: String?, context: Context): List<FileModel> {
        val files = ArrayList<FileModel>()
        val cursor = context.contentResolver.query(
            uri!!, projection, selection, null, null
        )!!
        while (cursor.moveToNext()) {
            val data = cursor.getString(0)
            val size = cursor.getLong(1)
            val title = cursor.getString(2)
            // Rows without a title are skipped entirely.
            if (title == null) continue
            val file = FileModel(data, title)
            files.add(file)
            // A new adapter is built and attached for each row, so the last one holds the full
            // list. If no row matches, no adapter is set and the list stays blank.
            adapter = EditCustomAdapter(this, files)
            recyclerView!!.adapter = adapter
        }
        cursor.close()
        return files
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        findViewById<View>(item.itemId)

        if (id == android.R.id.home) {
            startActivity(Intent(this, HomePanel_Activity::class.java).putExtra("action", "Toolgragmnet"))
            adManager!!.showAd()
            return true
        }
        return super.onOptionsItemSelected(item)
    }




    override fun onBackPressed() {
        // super is not called, so this activity is not finished here and stays under the new home
        // screen.
        startActivity(Intent(this, HomePanel_Activity::class.java).putExtra("action", "Toolgragmnet"))

        Animatoo.animateFade(this)
    }


}
