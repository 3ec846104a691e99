/*
 * Gives each page a look from its position: at or left of centre a page is drawn unchanged, beyond
 * one page width it is hidden, and between 0 and 1 on the right it stays in place, fading and
 * shrinking.
 */
package transformer

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** The leaving page fades and shrinks behind the one coming in (ViewPager and ViewPager2). */
class DepthPageTransformer(context: Context? = null) : ViewPager.PageTransformer, ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        when {
            position < -1 || position > 1 -> page.alpha = 0f
            position <= 0 -> {
                page.alpha = 1f
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
            else -> {
                page.alpha = 1 - position
                // Cancelling the pager's own shift keeps the page under the current one; at 0.5 it
                // is alpha 0.5, shifted by -width/2 and scaled to 0.875.
                page.translationX = page.width * -position
                val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position))
                page.scaleX = scale
                page.scaleY = scale
            }
        }
    }

    companion object {
        private const val MIN_SCALE = 0.75f
    }
}
