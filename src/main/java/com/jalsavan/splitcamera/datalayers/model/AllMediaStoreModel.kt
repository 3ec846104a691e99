/*
 * Long values per category: images, videos, audios, documents and apk.
 */
package com.jalsavan.splitcamera.datalayers.model

data class AllMediaStoreModel(
    var images: Long,
    var videos: Long,
    var audios: Long,
    var documents: Long,
    var apk: Long
)
