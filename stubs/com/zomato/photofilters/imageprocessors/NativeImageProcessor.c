/* Pixel work of the photo-filter stand-in (stubs/com/zomato/photofilters): brightness offset,
 * contrast around mid-grey, saturation around the pixel's luma, then per-channel gains. */
#include <jni.h>

static int clamp(float v) { return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f); }

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyFilter(
        JNIEnv *env, jclass cls, jintArray argb, jfloat brightness, jfloat contrast,
        jfloat saturation, jfloat red, jfloat green, jfloat blue) {
    jsize n = (*env)->GetArrayLength(env, argb);
    jint *px = (*env)->GetIntArrayElements(env, argb, NULL);
    if (px == NULL) return;
    for (jsize i = 0; i < n; i++) {
        unsigned int p = (unsigned int) px[i];
        float c[3] = {(p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff};
        float gain[3] = {red, green, blue};
        for (int k = 0; k < 3; k++) c[k] = (c[k] - 128.0f) * contrast + 128.0f + brightness;
        float luma = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
        for (int k = 0; k < 3; k++) c[k] = (luma + (c[k] - luma) * saturation) * gain[k];
        px[i] = (jint) ((p & 0xff000000u) | (clamp(c[0]) << 16) | (clamp(c[1]) << 8) | clamp(c[2]));
    }
    (*env)->ReleaseIntArrayElements(env, argb, px, 0);
}
