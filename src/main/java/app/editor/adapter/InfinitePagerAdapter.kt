/*
 * Supplies a ViewPager with one page per list entry, built from item_home_pager. An entry that is
 * an Int is set as a drawable resource on the page's image view; any other entry, including null,
 * leaves the image unset. instantiateItem adds each inflated view to the container, and
 * destroyItem removes it. Because the view itself is the page key, isViewFromObject compares by
 * identity.
 */
package app.editor.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.jalsavan.splitcamera.R

class InfinitePagerAdapter( private val context: Activity, private val lstCategories: List<Any?>) :
    PagerAdapter() {
    private val name: String = "InfinitePagerAdapter"
    private var nItemHeight = 0

    companion object

    private fun getItemType(position: Int): Int {
        // An Int entry maps to type 0 and anything else to type 1; both types are built by the
        // same createItemView path.
        return if (lstCategories[position] is Int) {
            0
        } else 1
    }

    private fun createItemView(container: ViewGroup, position: Int): View {
        val v = LayoutInflater.from(context).inflate(R.layout.item_home_pager, container, false)
        val ivViewPager: AppCompatImageView = v.findViewById(R.id.ivViewPager)!!
        if (lstCategories[position] is Int) {
            ivViewPager.setImageResource(lstCategories[position] as Int)
        }
        // Tags the view with its adapter position.
        v.tag = position
        container.addView(v)
        // Only the first view read while nItemHeight is still zero sets it; after that the stored
        // height is kept.
        if (nItemHeight == 0) nItemHeight = v.height
        return v
    }

    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        return when (getItemType(position)) {
            0 -> createItemView(container, position)
            else -> createItemView(container, position)
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {

        // The page count equals the list size, so an empty list shows no pages.
        return lstCategories.size
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
