// Stand-in for the photo-filter library's native bridge (com.zomato.photofilters); the work is
// done in C (NativeImageProcessor.c beside this file), built into libNativeImageProcessor,
// which BaseApplication loads.
package com.zomato.photofilters.imageprocessors;

final class NativeImageProcessor {
    private NativeImageProcessor() {}

    static native void applyFilter(int[] argb, float brightness, float contrast, float saturation,
                                   float red, float green, float blue);
}
