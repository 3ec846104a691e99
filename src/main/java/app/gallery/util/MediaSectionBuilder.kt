/*
 * Turns a flat media list into a mixed list in which a date header comes before each run of items
 * that share the same formatted day.
 */
package app.gallery.util

import android.content.Context
import app.gallery.model.ThumbnailSection
import com.jalsavan.splitcamera.datalayers.model.AllImageModel
import media.MediaItem
import storage.getDatePattern
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Puts a folder's media, newest first, under one date header per day.
 */
class MediaSectionBuilder(private val context: Context) {

    fun buildSections(lstMedia: ArrayList<AllImageModel>, path: String): ArrayList<MediaItem> {
        // Two items share a header exactly when their formatted strings match, so the pattern from
        // getDatePattern decides how fine the grouping is.
        val format = SimpleDateFormat(getDatePattern(context), Locale.getDefault())
        val items = ArrayList<MediaItem>()
        var lastTitle: String? = null
        for (media in lstMedia) {
            val taken = media.taken ?: 0L
            // A taken time that is missing or not positive falls back to modified; if both are
            // missing, the date is epoch 0.
            val title = format.format(Date(if (taken > 0) taken else media.modified ?: 0L))
            // Only neighbouring equal titles merge. Input whose dates run A, B, A therefore gets
            // three headers, not two.
            if (title != lastTitle) {
                items.add(ThumbnailSection(title))
                lastTitle = title
            }
            items.add(media)
        }
        return items
    }
}
