/*
 * Extends MediaItem and holds one entry's selection flag, path, name, taken and modified values,
 * size, type and file, plus a nested list of further entries.
 */
package com.jalsavan.splitcamera.datalayers.model

import media.MediaItem
import java.io.File
import java.io.Serializable

class AllImageModel(
    var id: Int = 0,
    var isSelected: Boolean = false,
    var lstImages: ArrayList<AllImageModel> = arrayListOf(),
    var path: String? = "",
    var name: String? = "",
    var taken: Long? = null,
    var modified: Long? = null,
    var size: Long? = null,
    var type: Int? = 0,
    var file: File? = null
) : MediaItem(), Serializable
