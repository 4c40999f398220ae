/*
 * Wires five tool buttons to one click handler that switches on the clicked view's id. Image to
 * PDF opens a multi-image picker on the host activity. Merge and edit start their own screens, and
 * the two text tools start the same screen with different extras.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ReturnMode
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.EditPdfFile_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ExtractTextromPdf_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.MultiplaySelect_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

/**
 * The tools tab. Image to PDF picks images whose result HomePanel_Activity handles; the other
 * tools open their screens, extract text and translate told apart by the "Action" extra.
 */
class MyTool_Fragment : Fragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_my_tool, container, false)
        // Every id here must exist in fragment_my_tool. Otherwise findViewById returns null and
        // the setOnClickListener call fails.
        for (id in intArrayOf(R.id.tool_image_to_pdf, R.id.tool_merge, R.id.tool_edit, R.id.tool_extract_text, R.id.tool_translate)) {
            view.findViewById<View>(id).setOnClickListener(this)
        }
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Started on the activity, not the fragment, so the picked images arrive in the
            // activity's result callback. The picker uses folder view, has no camera tile and
            // allows at most 15 images. ReturnMode.NONE keeps it open after a pick.
            R.id.tool_image_to_pdf -> ImagePicker.create(requireActivity())
                .returnMode(ReturnMode.NONE)
                .folderMode(true)
                .showCamera(false)
                .limit(15)
                .theme(R.style.ImagePickerTheme)
                .start()
            R.id.tool_merge -> startActivity(Intent(requireContext(), MultiplaySelect_Activity::class.java))
            R.id.tool_edit -> startActivity(Intent(requireContext(), EditPdfFile_Activity::class.java))
            // Both text tools share one activity, which is started with "SimpleText" or
            // "Translate" as its "Action".
            R.id.tool_extract_text -> startActivity(Intent(requireContext(), ExtractTextromPdf_Activity::class.java).putExtra("Action", "SimpleText"))
            R.id.tool_translate -> startActivity(Intent(requireContext(), ExtractTextromPdf_Activity::class.java).putExtra("Action", "Translate"))
        }
    }
}
