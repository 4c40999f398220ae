// Stand-in for the zomato photofilters library (not served by any registry here): the entry into the native
// library libNativeImageProcessor (stubs/native), which the app loads itself before filtering.
package com.zomato.photofilters.imageprocessors;

public class NativeImageProcessor {
    /** Applies a 4x5 colour matrix (rows R, G, B, A; last column an offset in 0..255) to ARGB pixels in place. */
    public static native void applyColorMatrix(int[] pixels, float[] matrix);
}
