package com.jalsavan.splitcamera.datalayers.model

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

/**
 * One mirror layout: tileCount tiles (2 or 4) in view space, all drawn from srcRect of the bitmap.
 * boxRect is the whole tile box; two-tile modes leave rect3 and rect4 empty. drawBitmapSrc is what
 * gets drawn; updateBitmapSrc copies srcRect into it.
 */
class MirrorMode(
    val tileCount: Int,
    srcRect: RectF?,
    rect1: RectF?,
    rect2: RectF?,
    rect3: RectF?,
    rect4: RectF?,
    val matrix1: Matrix,
    val matrix2: Matrix?,
    val matrix3: Matrix?,
    val panMode: Int,
    boxRect: RectF?,
) {
    constructor(
        tileCount: Int,
        srcRect: RectF?,
        rect1: RectF?,
        rect2: RectF?,
        matrix1: Matrix,
        panMode: Int,
        boxRect: RectF?,
    ) : this(tileCount, srcRect, rect1, rect2, RectF(), RectF(), matrix1, null, null, panMode, boxRect)

    var srcRect: RectF = srcRect!!
    val rect1: RectF = rect1!!
    val rect2: RectF = rect2!!
    val rect3: RectF = rect3!!
    val rect4: RectF = rect4!!
    val boxRect: RectF = boxRect!!
    val drawBitmapSrc = Rect()

    init {
        updateBitmapSrc()
    }

    fun updateBitmapSrc() {
        srcRect.round(drawBitmapSrc)
    }
}
