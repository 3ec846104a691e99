/*
 * Makes a finite pager adapter appear a thousand times longer by mapping each virtual position
 * back to a real page with the remainder, and delegating creation, destruction and view matching
 * to the wrapped adapter.
 */
package app.editor.adapter

import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Repeats the wrapped adapter's pages so the pager can keep scrolling forward. */
class LoopPagerAdapter(private val adapter: PagerAdapter) : PagerAdapter() {
    val realCount: Int
        get() = adapter.count

    /**
     * With 4 real pages the pager sees 4000 positions. An empty wrapped adapter reports 0, so the
     * pager asks for no items.
     */
    override fun getCount(): Int = if (realCount == 0) 0 else realCount * LOOPS

    /**
     * With 4 real pages, position 2005 becomes real page 1 (2005 % 4).
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        adapter.instantiateItem(container, position % realCount)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
        adapter.destroyItem(container, position % realCount, `object`)

    override fun isViewFromObject(view: android.view.View, `object`: Any): Boolean =
        adapter.isViewFromObject(view, `object`)

    companion object {
        private const val LOOPS = 1000
    }
}
