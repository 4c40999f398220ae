/*
 * Measures the average brightness of each camera frame. The bytes of the first plane (luma for YUV
 * frames) are read as unsigned values from 0 to 255 and averaged, and the result goes to the
 * listener. The frame is then closed so CameraX can deliver the next one.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import java.nio.ByteBuffer

typealias LumaListener = (luma: Double) -> Unit

private class LuminosityAnalyzer(private val listener: LumaListener) : ImageAnalysis.Analyzer {

    private fun ByteBuffer.toByteArray(): ByteArray {
        rewind()
        val data = ByteArray(remaining())
        get(data)
        return data
    }

    override fun analyze(image: ImageProxy) {
        val buffer = image.planes[0].buffer
        val data = buffer.toByteArray()
        val pixels = data.map { it.toInt() and 0xFF }
        val luma = pixels.average()

        listener(luma)

        image.close()
    }
}
