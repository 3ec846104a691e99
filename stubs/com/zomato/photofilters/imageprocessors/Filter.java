// Stand-in for the photo-filter library's Filter (com.zomato.photofilters), not served by any
// registry; written from this app's callers. The pixels are changed by NativeImageProcessor.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    public String name = "";
    private final float brightness, contrast, saturation, red, green, blue;

    /** The identity filter: leaves the pixels as they are. */
    public Filter() {
        this("", 0, 1, 1, 1, 1, 1);
    }

    public Filter(String name, float brightness, float contrast, float saturation,
                  float red, float green, float blue) {
        this.name = name;
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /** Returns a filtered ARGB_8888 copy of the bitmap; the input is left untouched. */
    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        NativeImageProcessor.applyFilter(pixels, brightness, contrast, saturation, red, green, blue);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
