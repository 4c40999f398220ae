/*
 * Shows the PDF files kept in the app's "PDFCreator" external files folder in a list under a
 * banner ad, and handles the delete and rename actions that the list's adapter reports back. The
 * pdfs getter rescans the folder each time it is read, and every list refresh builds a new
 * MyFileAdapter from that fresh scan. itemClicked opens a delete or rename dialog whose confirm
 * button changes the file on disk, updates MediaStore and then rescans. lv is set only in
 * onCreateView, so refresh and the dialog handlers need the view to exist first.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment

import android.app.Dialog
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.MyFileAdapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.PDFDoc
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class MyFile_Fragment : Fragment(), MyFileAdapter.PositionClickListener {

    /**
     * Set in onCreateView and force-unwrapped in refresh and the dialog handlers, so calling them
     * before the view exists throws.
     */
    var lv: ListView? = null
    lateinit var mAdView: AdView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_notification, container, false)
        lv = view.findViewById(R.id.lv)
        // The adapter gets one scan's list, with this fragment as the listener for its delete and
        // rename actions.
        lv!!.adapter = MyFileAdapter(requireContext(), pdfs, this)
        mAdView = view.findViewById<View>(R.id.adView) as AdView
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        return view
    }

    fun refresh() {
        lv!!.adapter = MyFileAdapter(requireContext(), pdfs, this)
    }

    /**
     * Every read scans the disk again and returns a new list, or an empty one if the folder does
     * not exist. The path test is case-sensitive and checks only the last three letters, not a
     * ".pdf" extension.
     */
    private val pdfs: ArrayList<PDFDoc>
        get() {
            val files: ArrayList<PDFDoc> = ArrayList()
            val pdfFolder = requireActivity().getExternalFilesDir("PDFCreator")!!
            if (pdfFolder.exists()) {
                val list = pdfFolder.listFiles()
                for (file in list) {
                    if (file.path.endsWith("pdf")) {
                        val size: String = formatSize(file.length())
                        val date = Date(file.lastModified())
                        // The date is an abbreviated month name, a two-digit day and a four-digit
                        // year, in the default locale.
                        val withUpdatedTime: String = SimpleDateFormat("MMM dd, yyyy").format(date)
                        val pd = PDFDoc()
                        pd.name = file.name
                        pd.path = file.path
                        pd.size = size
                        pd.date = withUpdatedTime
                        files.add(pd)
                    }
                }
            }
            return files
        }

    /**
     * Uses integer division, so each step down rounds down: 1,572,864 bytes becomes 1536 KB and
     * then "1 MB", and 5,000,000 bytes becomes 4882 KB and then "4 MB". Sizes under 1024 bytes get
     * no unit at all.
     */
    fun formatSize(size: Long): String {
        var size = size
        var suffix: String? = null
        if (size >= 1024) {
            suffix = " KB"
            size /= 1024
            if (size >= 1024) {
                suffix = " MB"
                size /= 1024
            }
        }
        val resultBuffer = StringBuilder(java.lang.Long.toString(size))
        // Commas go in from the right every three digits. Inserting at the larger offset first
        // keeps the smaller offsets valid: 1234567 gets offset 4 and then 1, giving "1,234,567",
        // and 1023 bytes gives "1,023".
        var commaOffset = resultBuffer.length - 3
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',')
            commaOffset -= 3
        }
        if (suffix != null) resultBuffer.append(suffix)
        return resultBuffer.toString()
    }

    override fun itemClicked(pdfDoc: PDFDoc, action: String?) {
        // A null action matches neither branch, so the click does nothing.
        if (action.equals("delete")) {
            val dialog = Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar)
            dialog.setContentView(R.layout.layout_dialoge_delete)
            val bt_done: AppCompatButton = dialog.findViewById(R.id.bt_done)
            val bt_cancal: AppCompatButton = dialog.findViewById(R.id.bt_cancal)

            bt_cancal.setOnClickListener { dialog.dismiss() }
            bt_done.setOnClickListener {
                val fdelete = File(pdfDoc.path)
                val contentResolver: ContentResolver = requireActivity().contentResolver

                // remove the file's MediaStore entry
                val filesUri: Uri = MediaStore.Files.getContentUri("external")
                // Removes the MediaStore row whose DATA column matches this absolute path, so the
                // file's index entry goes along with the file.
                contentResolver.delete(filesUri, MediaStore.Images.Media.DATA + "=?", arrayOf(fdelete.absolutePath))
                if (fdelete.exists()) {
                    fdelete.delete()
                }
                // Asks the media scanner to check the path again now that the file is gone.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(fdelete)
                requireContext().sendBroadcast(intent)
                Toast.makeText(context, "SucessFully Delete", Toast.LENGTH_SHORT).show()
                // Builds the adapter from a new scan so the deleted row drops out of the list.
                lv!!.adapter = MyFileAdapter(requireContext(), pdfs, this)
                dialog.dismiss()
            }
            dialog.show()
        } else if (action.equals("rename")) {

            val dialog = Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar)
            dialog.setContentView(R.layout.layout_dialog_rename)
            val bt_done: AppCompatButton = dialog.findViewById(R.id.bt_done)
            val bt_cancal: AppCompatButton = dialog.findViewById(R.id.bt_cancal)
            val et: EditText = dialog.findViewById(R.id.et)
            // The name is offered without its extension, which the rename keeps.
            et.setText(File(pdfDoc.path).nameWithoutExtension)

            bt_cancal.setOnClickListener { dialog.dismiss() }
            bt_done.setOnClickListener {
                val newFilename = et.text.toString()
                val file = File(pdfDoc.path)
                val folder: String? = file.parentFile.absolutePath
                val oldPath = file.absolutePath
                // The extension, taken from the last dot in the full path and keeping the dot, so
                // "/x/report.pdf" gives ".pdf". It is added back to the typed name in the same
                // folder.
                val extension: String = oldPath.substring(oldPath.lastIndexOf("."))
                val new_path = folder.toString() + "/" + newFilename + extension
                var f2 = File(new_path)
                // renameTo would replace another file already under the new name, so that fails
                // instead.
                val renamed: Boolean = (f2 == file || !f2.exists()) && file.renameTo(f2)
                // If the name is unchanged, f2 equals file by path, so the exists check is skipped
                // and renameTo runs onto the same path.
                if (renamed) {

                    var contentResolver: ContentResolver = requireActivity().contentResolver

                    // remove the old path's MediaStore entry
                    val filesUri: Uri = MediaStore.Files.getContentUri("external")
                    contentResolver.delete(filesUri, MediaStore.Images.Media.DATA + "=?", arrayOf(file.absolutePath))

                    // Has the new path scanned so that it gets a MediaStore entry in place of the
                    // deleted one.
                    var intent: Intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(f2)
                    requireContext().sendBroadcast(intent)
                    Toast.makeText(context, "Rename SuccessFull", Toast.LENGTH_SHORT).show()
                    refresh()
                    dialog.dismiss()
                } else {
                    Toast.makeText(context, "Oops! rename failed", Toast.LENGTH_SHORT).show()
                }

                // Also closes the dialog after a failed rename, so the user has to reopen it to
                // try again.
                dialog.dismiss()
            }
            dialog.show()
        }
    }


}
