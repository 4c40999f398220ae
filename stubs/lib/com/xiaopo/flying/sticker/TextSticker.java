// Stand-in for the StickerView library (not served by any registry here): a sticker of text lines over an
// optional background drawable, sized to its text by resizeText().
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Text and background are drawn in the sticker's own box, whose width and height hold the last
 * resizeText() result, 1×1 until then.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private Drawable drawable;
    private String text = "";
    private int width = 1;
    private int height = 1;

    public TextSticker(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, dm));
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        paint.setTextAlign(alignment == Layout.Alignment.ALIGN_CENTER ? Paint.Align.CENTER
                : alignment == Layout.Alignment.ALIGN_OPPOSITE ? Paint.Align.RIGHT : Paint.Align.LEFT);
    }

    /** Sizes the sticker to its text: the widest line and all lines, with padding round them. */
    public void resizeText() {
        // The library shrinks the text size to fit its drawable; this stub keeps 24 sp text and
        // sizes the box to it instead.
        float widest = 0;
        String[] lines = text.split("\n", -1);
        for (String line : lines) widest = Math.max(widest, paint.measureText(line));
        width = Math.max(1, Math.round(widest + 2 * padding));
        height = Math.max(1, Math.round(lines.length * paint.getFontSpacing() + 2 * padding));
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        Paint.Align align = paint.getTextAlign();
        float x = align == Paint.Align.CENTER ? width / 2f : align == Paint.Align.RIGHT ? width - padding : padding;
        float y = padding - paint.ascent();
        for (String line : text.split("\n", -1)) {
            canvas.drawText(line, x, y, paint);
            y += paint.getFontSpacing();
        }
    }
}
