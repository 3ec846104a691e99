/*
 * A layout that lets the user drag a divider between two images and redraws a blended composite
 * after each move. setBlendImages and setCroppedImages must be called before any touch or
 * setProgress call, because createBlendedBitmap reads the bitmaps and views they store. A drag
 * starts on ACTION_DOWN, which captures the layout params. Each ACTION_MOVE then resizes the
 * overlay view along the chosen axis and rebuilds the blended bitmap into ivBlendFullImage.
 * setProgress changes the blur width along the seam and triggers the same rebuild.
 */
package com.jalsavan.splitcamera.cameraview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.common.module.utils.CommonUtils

class CustomRelativeLayout(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {

    internal lateinit var bmpFirstBlend: Bitmap
    internal var bmpSecondBlend: Bitmap? = null

    internal var dx = 0f
    internal var dy = 0f
    internal var x = 0f
    internal var y = 0f
    private var touchState = STATE_IDLE
    private var enabled = true

    internal lateinit var parms: ConstraintLayout.LayoutParams
    internal lateinit var paramsLeft: RelativeLayout.LayoutParams
    internal lateinit var paramsRight: RelativeLayout.LayoutParams

    private var progress = 1

    private var ivOverlay: AppCompatImageView? = null
    private var ivCroppedImage: AppCompatImageView? = null
    private var ivBlendFullImage: AppCompatImageView? = null
    private var ivLeftBlend: AppCompatImageView? = null

    private var horizontal = true

    /**
     * Builds a transparent bitmap the size of bmpFirstBlend, copies the part of bmpSecondBlend
     * beyond the measured view's edge, then draws a blurred strip over the seam. If the second
     * image is missing or recycled, it returns the empty bitmap.
     */
    fun createBlendedBitmap(measureView: AppCompatImageView?): Bitmap {
        val bitmap = Bitmap.createBitmap(bmpFirstBlend.width,bmpFirstBlend.height , Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        if(bmpSecondBlend == null){
            return bitmap
        }
        val offset = 0
        val shader = BitmapShader(bmpSecondBlend!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val paint = Paint()
        paint.shader = shader

        if(bmpSecondBlend!!.isRecycled){
            return bitmap
        }

        // CLEAR wipes the whole canvas to transparent; the xfermode is reset afterwards so later
        // draws paint normally.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawPaint(paint)
        paint.xfermode = null

        // Remove old blur which will be drawn now, renew when required
        paint.maskFilter = null

        // right bitmap
        var currentOutRect = Rect(
            measureView!!.width + offset + progress * 2,
            0,
            bmpSecondBlend!!.width + 50 + progress * 2,
            bmpSecondBlend!!.height
        )
        if (!horizontal) {
            currentOutRect = Rect(
                0,
                measureView.height + offset + progress * 2,
                bmpSecondBlend!!.width,
                bmpSecondBlend!!.height + 50 + progress * 2
            )
        }
        // Source and destination rects are the same, so the copied part of the second image keeps
        // its position. With a measured width of 300 and progress 5, the horizontal copy starts at
        // x = 310.
        canvas.drawBitmap(bmpSecondBlend!!, currentOutRect, currentOutRect, paint)
        // now apply blur on overlapping line.
        // min blur radius is > 0
        if (progress != 0) {
            // The blur radius equals progress, so a larger progress softens a wider seam. The
            // paint's shader still samples bmpSecondBlend, so the blurred strip shows the second
            // image.
            paint.maskFilter = BlurMaskFilter(progress.toFloat(), BlurMaskFilter.Blur.NORMAL)
            // apply on overlap line of first and second blend image
            currentOutRect = Rect(
                measureView.width - progress,
                0,
                measureView.width + 100 + progress * 2,
                ivCroppedImage!!.height
            )
            if (!horizontal) {
                currentOutRect = Rect(
                    0,
                    measureView.height - progress,
                    measureView.width,
                    measureView.height + 100 + progress * 2
                )
            }
            // With a width of 300 and progress 5, the horizontal seam strip spans x 295 to 410,
            // overlapping the copied region so the edge fades.
            canvas.drawRect(currentOutRect, paint)
        }
        return bitmap
    }

    fun setTouchEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    fun setBlendImages(
        bmpFirstBlend: Bitmap,
        bmpSecondBlend: Bitmap,
        ivBlendFullImage: AppCompatImageView,
        ivLeftBlend: AppCompatImageView
    ) {
        this.bmpFirstBlend = bmpFirstBlend
        this.bmpSecondBlend = bmpSecondBlend
        this.ivBlendFullImage = ivBlendFullImage
        this.ivLeftBlend = ivLeftBlend
    }

    fun setCroppedImages(ivCroppedImage: AppCompatImageView, ivOverlay: AppCompatImageView,isHorizontal:Boolean) {
        this.ivCroppedImage = ivCroppedImage
        this.ivOverlay = ivOverlay
        this.horizontal = isHorizontal
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (!enabled) {
            return false
        }

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Params are captured on each ACTION_DOWN and reused by ACTION_MOVE. The casts
                // expect the parent to be a ConstraintLayout and both image views to sit in
                // RelativeLayouts.
                parms = layoutParams as ConstraintLayout.LayoutParams
                paramsLeft = ivCroppedImage?.layoutParams as RelativeLayout.LayoutParams
                paramsRight = ivOverlay?.layoutParams as RelativeLayout.LayoutParams

                // dx and dy start as the touch position relative to the layout margins; after the
                // first move they hold the previous raw touch point.
                dx = event.rawX - parms.leftMargin
                dy = event.rawY - parms.topMargin
                touchState = STATE_DRAGGING
            }
            MotionEvent.ACTION_POINTER_UP -> {
                touchState = STATE_IDLE
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchState == STATE_DRAGGING) {
                    x = event.rawX
                    y = event.rawY
                    if (horizontal) {
                        // Moving the finger right shrinks the overlay, so a 20px rightward move
                        // turns a 400px width into 380. A width outside 200..SCREEN_WIDTH-200 is
                        // ignored and the previous size is kept.
                        val newWidth = paramsRight.width + -(x - dx).toInt()

                        if (newWidth >= 200 && newWidth <= (CommonUtils.SCREEN_WIDTH - 200)) {
                            paramsRight.width = newWidth
                        }
                    } else {
                        val newHeight = paramsRight.height + -(y - dy).toInt()

                        // The vertical bound also uses SCREEN_WIDTH, so heights are limited by the
                        // screen width.
                        if (newHeight >= 200 && newHeight <= (CommonUtils.SCREEN_WIDTH - 200)) {
                            paramsRight.height = newHeight
                        }
                    }
                    // Saved even when the new size was rejected, so the next delta is measured
                    // from this point.
                    dx = x
                    dy = y
                    ivOverlay?.layoutParams = paramsRight
                    // The composite is rebuilt on every move event, allocating a fresh bitmap each
                    // time.
                    ivBlendFullImage?.setImageBitmap(createBlendedBitmap(ivLeftBlend))
                }
            }
        }

        return true
    }

    /**
     * px becomes the seam blur radius and also shifts the copied region; a value of 0 skips the
     * blur step in createBlendedBitmap.
     */
    fun setProgress(px:Int){
        progress = px
        ivBlendFullImage?.setImageBitmap(createBlendedBitmap(ivLeftBlend))
    }

    companion object {
        private const val STATE_IDLE = 0 // When nothing happens
        private const val STATE_DRAGGING = 1 // When user dragging
    }
}
