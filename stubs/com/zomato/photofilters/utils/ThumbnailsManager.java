// Stand-in for the photo-filter library's ThumbnailsManager (com.zomato.photofilters), not served
// by any registry; written from this app's callers.
package com.zomato.photofilters.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailsManager {
    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    private ThumbnailsManager() {}

    public static void addThumb(ThumbnailItem item) {
        thumbs.add(item);
    }

    public static void clearThumbs() {
        thumbs.clear();
    }

    /** Runs each thumbnail's filter over its image and returns the thumbnails added so far. */
    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem item : thumbs) {
            if (item.image != null) item.image = item.filter.processFilter(item.image);
            processed.add(item);
        }
        return processed;
    }
}
