package com.jalsavan.splitcamera.videocrop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The horizontal slice bar under the video of activity_video_crop. */
class VideoSliceSeekBarH(context: Context, attrs: AttributeSet?) : View(context, attrs)
