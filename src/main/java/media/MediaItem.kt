package media

import java.io.Serializable

/**
 * One row of the picker's grid: a media file (AllImageModel) or a date header (ThumbnailSection).
 */
open class MediaItem : Serializable
