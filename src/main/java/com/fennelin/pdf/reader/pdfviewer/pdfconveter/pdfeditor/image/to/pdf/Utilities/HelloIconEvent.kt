/*
 * Gives a sticker icon a tap action. Pressing and dragging do nothing, and releasing shows a short
 * "Hello!" toast using the sticker view's context.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities

import android.view.MotionEvent
import android.widget.Toast

import com.xiaopo.flying.sticker.StickerIconEvent
import com.xiaopo.flying.sticker.StickerView

/**
 * Sticker icon that greets the user when it is tapped.
 */
class HelloIconEvent : StickerIconEvent {
    override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}

    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {}

    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        Toast.makeText(stickerView.context, "Hello!", Toast.LENGTH_SHORT).show()
    }
}
