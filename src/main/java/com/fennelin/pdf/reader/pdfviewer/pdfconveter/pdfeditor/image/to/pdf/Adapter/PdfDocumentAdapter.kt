/*
 * Passes an existing PDF file to the Android print framework without changing it. onLayout only
 * describes the document, with an unknown page count, and renders nothing. onWrite then copies the
 * raw bytes of the file at pathName into the descriptor the framework supplies. Cancellation is
 * checked before layout and after every chunk read.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

// Printing a PDF document
class PdfDocumentAdapter(ctxt: Context?, var pathName: String) : PrintDocumentAdapter() {
    var context: Context? = null

    override fun onLayout(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        layoutResultCallback: LayoutResultCallback,
        bundle: Bundle
    ) {
        if (cancellationSignal.isCanceled) {
            layoutResultCallback.onLayoutCancelled()
            return
        }
        val pdi = PrintDocumentInfo.Builder(" file name")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()
        // Passes true only when the print attributes changed, for example a new paper size, so the
        // framework knows it must call onWrite again.
        layoutResultCallback.onLayoutFinished(pdi, newAttributes != oldAttributes)
    }

    override fun onWrite(
        pageRanges: Array<PageRange>,
        parcelFileDescriptor: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        writeResultCallback: WriteResultCallback
    ) {
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            input = FileInputStream(File(pathName))
            output = FileOutputStream(parcelFileDescriptor.fileDescriptor)
            // A 16384-byte buffer means a 40000-byte file is copied in three reads (16384, 16384
            // and 7232 bytes) before read returns -1 and ends the loop.
            val buf = ByteArray(16384)
            var bytesRead: Int
            while (input.read(buf).also { bytesRead = it } >= 0) {
                if (cancellationSignal.isCanceled) {
                    break
                }
                output.write(buf, 0, bytesRead)
            }
            // If cancellation arrives after the last chunk has been written, it is still reported
            // as cancelled rather than finished.
            if (cancellationSignal.isCanceled) {
                writeResultCallback.onWriteCancelled()
            } else {
                // ALL_PAGES is reported whatever pageRanges asked for, because the whole file was
                // copied.
                writeResultCallback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        } catch (e: Exception) {
            // Any exception, such as a missing file at pathName, is reported as a failure carrying
            // its message, which may be null.
            writeResultCallback.onWriteFailed(e.message)
        } finally {
            try {
                input?.close()
                output?.close()
            } catch (e: IOException) {
            }
        }
    }

    init {
        context = ctxt
    }
}
