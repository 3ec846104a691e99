/*
 * Set both delegates, call initDots with the page count, then forward the pager's onPageScrolled.
 * The dots sit in a horizontal LinearLayout. The highlighter is a later sibling in the
 * FrameLayout, so it draws on top, and it moves only through translationX.
 */
package com.jalsavan.splitcamera.utils.view.autoscrollviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

/** Page dots drawn by the given delegates; the highlighter slides over the dots as pages scroll. */
class CustomShapePagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val dots = LinearLayout(context)
    private var highlighter: View? = null
    private var highlighterViewDelegate: ((ViewGroup) -> View)? = null
    private var unselectedViewDelegate: ((ViewGroup) -> View)? = null

    init {
        addView(dots, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setHighlighterViewDelegate(delegate: (ViewGroup) -> View) {
        highlighterViewDelegate = delegate
    }

    fun setUnselectedViewDelegate(delegate: (ViewGroup) -> View) {
        unselectedViewDelegate = delegate
    }

    fun initDots(count: Int) {
        dots.removeAllViews()
        // The old highlighter is removed too, so calling initDots again rebuilds without
        // duplicates.
        highlighter?.let { removeView(it) }
        for (i in 0 until count) {
            // Without an unselected delegate, every dot is skipped. The next step sets each dot's
            // end margin to its own layout width, spacing the dots one dot-width apart.
            val dot = unselectedViewDelegate?.invoke(dots) ?: continue
            (dot.layoutParams as? MarginLayoutParams)?.let { it.marginEnd = it.width }
            dots.addView(dot)
        }
        // With no highlighter delegate this stays null, and onPageScrolled then moves nothing.
        highlighter = highlighterViewDelegate?.invoke(this)?.also { addView(it) }
    }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        val dot = dots.getChildAt(position) ?: return
        val next = dots.getChildAt(position + 1) ?: dot
        // Interpolates between the left edges of this dot and the next. For example, lefts 0 and
        // 40 at offset 0.25 give 10. On the last dot, next is the dot itself, so the highlighter
        // stays put.
        highlighter?.translationX = dot.left + (next.left - dot.left) * positionOffset
    }
}
