/* Stand-in for the native part of the zomato photofilters library (not served by any registry here):
 * applies a 4x5 colour matrix to an array of ARGB pixels for
 * com.zomato.photofilters.imageprocessors.NativeImageProcessor.applyColorMatrix. */
#include <jni.h>

static jint clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (jint) v;
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyColorMatrix(
        JNIEnv *env, jclass cls, jintArray pixels, jfloatArray matrix) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    jfloat *m = (*env)->GetFloatArrayElements(env, matrix, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned int c = (unsigned int) px[i];
        float a = c >> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        jint nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
        jint ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
        jint nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        jint na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
        px[i] = (jint) ((unsigned int) na << 24 | (unsigned int) nr << 16 | (unsigned int) ng << 8 | (unsigned int) nb);
    }
    (*env)->ReleaseFloatArrayElements(env, matrix, m, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}
