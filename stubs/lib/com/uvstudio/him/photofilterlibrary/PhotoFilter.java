// Stand-in for the uvstudio PhotoFilter library (not served by any registry here): the numbered filters the app
// calls, each a colour transform (a ColorMatrix applied to every pixel) returning a new bitmap.
package com.uvstudio.him.photofilterlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class PhotoFilter {
    /** Saturated colours. */
    public Bitmap two(Context context, Bitmap bitmap) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1.8f);
        return apply(bitmap, cm);
    }

    /** Black and white: each pixel goes to black or white by its luminance. */
    public Bitmap three(Context context, Bitmap bitmap) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        cm.postConcat(contrast(255f));
        return apply(bitmap, cm);
    }

    /** Grey with strong contrast. */
    public Bitmap four(Context context, Bitmap bitmap) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        cm.postConcat(contrast(1.6f));
        return apply(bitmap, cm);
    }

    /** Sepia (old photo). */
    public Bitmap five(Context context, Bitmap bitmap) {
        return apply(bitmap, new ColorMatrix(new float[] {
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Higher contrast. */
    public Bitmap six(Context context, Bitmap bitmap) {
        return apply(bitmap, contrast(1.4f));
    }

    /** Brighter. */
    public Bitmap seven(Context context, Bitmap bitmap) {
        return apply(bitmap, new ColorMatrix(new float[] {
                1, 0, 0, 0, 45,
                0, 1, 0, 0, 45,
                0, 0, 1, 0, 45,
                0, 0, 0, 1, 0}));
    }

    /** Vintage: faded, lifted blacks, warm tint. */
    public Bitmap eight(Context context, Bitmap bitmap) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.6f);
        cm.postConcat(new ColorMatrix(new float[] {
                0.85f, 0, 0, 0, 40,
                0, 0.8f, 0, 0, 30,
                0, 0, 0.65f, 0, 20,
                0, 0, 0, 1, 0}));
        return apply(bitmap, cm);
    }

    /** Negative. */
    public Bitmap ten(Context context, Bitmap bitmap) {
        return apply(bitmap, new ColorMatrix(new float[] {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    /** Greyscale. */
    public Bitmap twelve(Context context, Bitmap bitmap) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        return apply(bitmap, cm);
    }

    /** Vivid: more saturation and contrast, slightly cool. */
    public Bitmap thirteen(Context context, Bitmap bitmap) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1.4f);
        cm.postConcat(contrast(1.25f));
        cm.postConcat(new ColorMatrix(new float[] {
                0.95f, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1.1f, 0, 0,
                0, 0, 0, 1, 0}));
        return apply(bitmap, cm);
    }

    // Scales each channel's distance from mid-grey by c.
    private static ColorMatrix contrast(float c) {
        float t = 128f * (1 - c);
        return new ColorMatrix(new float[] {
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0});
    }

    // Applies the 4x5 matrix to every pixel of a copy of the bitmap.
    private static Bitmap apply(Bitmap src, ColorMatrix cm) {
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        float[] m = cm.getArray();
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            px[i] = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}
