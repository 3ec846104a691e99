/*
 * A main-thread Handler drives the paging. startAutoScroll sets autoScroll and posts
 * scrollRunnable after interval, and each run advances one page and reposts while autoScroll
 * holds. Touches (when enabled) and detaching cancel the pending post. New interval or cycle
 * values take effect on the next scheduling or run.
 */
package com.jalsavan.splitcamera.utils.view.autoscrollviewpager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import app.editor.adapter.LoopPagerAdapter

/** A ViewPager that moves to the next page every interval; with cycle on it wraps to the first. */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    private val handler = Handler(Looper.getMainLooper())
    private var interval = 1500L
    private var cycle = false
    private var stopScrollWhenTouch = false
    private var autoScroll = false
    private val scrollRunnable = Runnable { scrollOnce() }

    /** The number of distinct pages, for the page indicator. */
    val indicatorCount: Int
        get() = (adapter as? LoopPagerAdapter)?.realCount ?: adapter?.count ?: 0

    fun startAutoScroll() {
        autoScroll = true
        schedule()
    }

    fun stopAutoScroll() {
        autoScroll = false
        handler.removeCallbacks(scrollRunnable)
    }

    fun setInterval(interval: Long) {
        this.interval = interval
    }

    fun setCycle(cycle: Boolean) {
        this.cycle = cycle
    }

    fun setStopScrollWhenTouch(stop: Boolean) {
        stopScrollWhenTouch = stop
    }

    private fun schedule() {
        // Removing first keeps at most one run pending, so repeated starts or touch releases do
        // not speed up the paging.
        handler.removeCallbacks(scrollRunnable)
        handler.postDelayed(scrollRunnable, interval)
    }

    private fun scrollOnce() {
        val count = adapter?.count ?: 0
        if (count > 0) {
            val next = currentItem + 1
            // With count 3 at page 2, next is 3, which is not below count. With cycle on, it jumps
            // to page 0 without animation; with cycle off, it stays on the last page but keeps
            // rescheduling.
            if (next < count) setCurrentItem(next, true) else if (cycle) setCurrentItem(0, false)
        }
        if (autoScroll) schedule()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (stopScrollWhenTouch) {
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                // A press cancels the pending run but leaves autoScroll set, so the release can
                // restart the timer.
                handler.removeCallbacks(scrollRunnable)
            } else if (ev.actionMasked == MotionEvent.ACTION_UP && autoScroll) {
                schedule()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        // Drops the pending run on detach. autoScroll stays set, but nothing reposts until
        // startAutoScroll or a touch release.
        handler.removeCallbacks(scrollRunnable)
        super.onDetachedFromWindow()
    }
}
