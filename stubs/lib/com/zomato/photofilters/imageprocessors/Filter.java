// Stand-in for the zomato photofilters library (not served by any registry here): a named colour filter whose
// per-pixel work is done by the native library.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    public String name;
    private final float[] matrix;

    /** The unfiltered filter: it leaves every pixel as it is. */
    public Filter() {
        this(null, new float[] {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0});
    }

    public Filter(String name, float[] matrix) {
        this.name = name;
        this.matrix = matrix.clone();
    }

    /** A new mutable bitmap: the input's pixels through this filter's colour matrix. */
    public Bitmap processFilter(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        NativeImageProcessor.applyColorMatrix(pixels, matrix);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
