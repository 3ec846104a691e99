package com.jalsavan.splitcamera.datalayers.model

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

/**
 * One mirror layout: index tiles (2 or 4) in view space, all drawn from srcRect of the bitmap.
 * rect5 is the whole tile box. drawBitmapSrc is what gets drawn; updateBitmapSrc copies srcRect
 * into it.
 */
class MirrorMode(
    val index: Int,
    srcRect: RectF?,
    val rect1: RectF?,
    val rect2: RectF?,
    val rect3: RectF?,
    val rect4: RectF?,
    val matrix1: Matrix,
    val matrix2: Matrix?,
    val matrix3: Matrix?,
    val mirrorModeIndex: Int,
    rect5: RectF?,
) {
    constructor(
        index: Int,
        srcRect: RectF?,
        rect1: RectF?,
        rect2: RectF?,
        matrix1: Matrix,
        mirrorModeIndex: Int,
        rect5: RectF?,
    ) : this(index, srcRect, rect1, rect2, null, null, matrix1, null, null, mirrorModeIndex, rect5)

    var srcRect: RectF = srcRect!!
    val rect5: RectF = rect5!!
    val drawBitmapSrc = Rect()

    init {
        updateBitmapSrc()
    }

    fun updateBitmapSrc() {
        srcRect.round(drawBitmapSrc)
    }
}
