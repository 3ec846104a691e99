/*
 * A GridLayoutManager with non-reversed layout; only the span count and orientation are chosen by
 * the caller.
 */
package com.jalsavan.splitcamera.utils.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class WrapContentGridLayoutManager(context: Context?, spanCount: Int, orientation: Int) :
    GridLayoutManager(context, spanCount, orientation, false)
