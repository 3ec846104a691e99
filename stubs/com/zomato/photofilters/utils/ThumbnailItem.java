// Stand-in for the photo-filter library's ThumbnailItem (com.zomato.photofilters), not served by
// any registry; written from this app's callers.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
    public String filterName;
}
