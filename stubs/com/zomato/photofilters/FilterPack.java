// Stand-in for the photo-filter library's FilterPack (com.zomato.photofilters), not served by any
// registry; written from this app's callers. The pixel work is in the native NativeImageProcessor.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public final class FilterPack {
    private FilterPack() {}

    /** The named filters: brightness, contrast, saturation, red, green, blue gains. */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Warm", 10, 1.05f, 1.1f, 1.15f, 1.0f, 0.8f));
        filters.add(new Filter("Cool", 0, 1.05f, 1.0f, 0.85f, 1.0f, 1.2f));
        filters.add(new Filter("Mono", 0, 1.1f, 0f, 1f, 1f, 1f));
        filters.add(new Filter("Sepia", 5, 1.0f, 0f, 1.1f, 0.85f, 0.6f));
        filters.add(new Filter("Vivid", 0, 1.2f, 1.5f, 1f, 1f, 1f));
        filters.add(new Filter("Fade", 30, 0.7f, 0.7f, 1f, 1f, 1f));
        filters.add(new Filter("Bright", 40, 1.0f, 1.0f, 1f, 1f, 1f));
        filters.add(new Filter("Rose", 0, 1.0f, 1.0f, 1.2f, 0.9f, 1.0f));
        return filters;
    }
}
