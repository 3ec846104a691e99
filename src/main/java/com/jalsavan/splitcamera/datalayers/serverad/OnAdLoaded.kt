/*
 * A callback that reports whether an ad load attempt succeeded.
 */
package com.jalsavan.splitcamera.datalayers.serverad

interface OnAdLoaded {
    fun adLoad(isSuccess: Boolean)
}
