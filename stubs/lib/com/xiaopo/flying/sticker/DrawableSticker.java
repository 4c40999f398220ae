// Stand-in for the StickerView library (not served by any registry here): a sticker showing a Drawable at its own size.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return Math.max(drawable.getIntrinsicWidth(), 1);
    }

    @Override
    public int getHeight() {
        return Math.max(drawable.getIntrinsicHeight(), 1);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
