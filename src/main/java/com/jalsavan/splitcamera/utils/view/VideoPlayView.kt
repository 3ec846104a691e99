/*
 * setVideoSize stores the video dimensions and requests a layout, which onMeasure uses to fit the
 * view. start and pause call VideoView first and then notify the optional listener.
 */
package com.jalsavan.splitcamera.utils.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A VideoView that keeps the video's aspect ratio once setVideoSize is given, and tells its
 * listener when playback starts or pauses.
 */
class VideoPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {
    private var videoWidth = 0
    private var videoHeight = 0
    private var playPauseListener: VideoPlayListener? = null

    interface VideoPlayListener {
        fun onVideoPause()
        fun onVideoPlay()
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    fun setOnPlayPauseListener(listener: VideoPlayListener?) {
        playPauseListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Until both dimensions are positive, measuring is left to VideoView.
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        // Aspect ratios are compared by cross-multiplying. If the video is relatively wider, the
        // height shrinks. For example, a 1920x1080 video in 1080x1920 gives 1920*1920 > 1080*1080,
        // so height = 1080*1080/1920 = 607.
        if (videoWidth * height > width * videoHeight) {
            height = width * videoHeight / videoWidth
        } else {
            // Otherwise the width shrinks to match the height. Integer division rounds down.
            width = height * videoWidth / videoHeight
        }
        setMeasuredDimension(width, height)
    }

    override fun start() {
        super.start()
        // The listener is told only after VideoView's own start returns.
        playPauseListener?.onVideoPlay()
    }

    override fun pause() {
        super.pause()
        playPauseListener?.onVideoPause()
    }
}
