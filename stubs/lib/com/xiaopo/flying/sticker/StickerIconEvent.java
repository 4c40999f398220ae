// Stand-in for the StickerView library (not served by any registry here): what a sticker icon does when touched;
// each step does nothing unless the icon's action overrides it.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    default void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
