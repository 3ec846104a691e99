package app.gallery.model

import media.MediaItem

/**
 * A date header row above the media taken on that day.
 */
class ThumbnailSection(val title: String) : MediaItem()
