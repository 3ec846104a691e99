package com.jalsavan.splitcamera.videocrop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The crop progress indicator of activity_video_crop. */
class ProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs)
