package com.jalsavan.splitcamera.videocrop.cropview.window

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The video area of the crop screen (activity_video_crop). */
class CropVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
