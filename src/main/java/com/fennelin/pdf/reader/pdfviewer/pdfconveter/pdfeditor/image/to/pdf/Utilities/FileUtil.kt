/*
 * Builds paths for new timestamped .jpg files. It uses the app-specific external directory named
 * by folderName when external storage is mounted, and the app's internal files directory
 * otherwise. Only a File object is returned, and nothing is created on disk except the folder
 * itself.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {
    private const val TAG = "FileUtil"
    fun getFolderName(context: Context, name: String?): String {
        // getExternalFilesDir can return null, for example when storage is unavailable, and the !!
        // then throws.
        val appTempDir = context.getExternalFilesDir(name)!!
        // Returns an empty string when the folder is missing and mkdirs fails; the caller still
        // appends the separator and timestamp to it.
        if (!appTempDir.exists() && !appTempDir.mkdirs()) return ""
        return appTempDir.absolutePath
    }

    private fun isSDAvailable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    fun getNewFile(context: Context, folderName: String?): File? {
        // Names have one-second resolution, so two calls in the same second produce the same path.
        val df = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
        val timeStamp = df.format(Date())
        var filename = ""
        filename = if (isSDAvailable()) {
            (getFolderName(context, folderName) + File.separator
            + timeStamp + ".jpg")
        } else {
            (context.filesDir.path + File.separator
            + timeStamp + ".jpg")
        }
        return if (TextUtils.isEmpty(filename)) {
            null
        } else File(filename)
    }
}
