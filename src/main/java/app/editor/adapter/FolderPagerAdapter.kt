/*
 * Shows one ViewPager2 page per folder model, each a MediaListFragment built from the sections
 * made out of that folder's lstImages and path.
 */
package app.editor.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.gallery.fragment.MediaListFragment
import app.gallery.util.MediaSectionBuilder
import com.jalsavan.splitcamera.datalayers.model.AllImageModel

class FolderPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val folders: List<AllImageModel>,
    private val isImage: Boolean,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = folders.size

    /**
     * Sections are rebuilt each time a page's fragment is created, and the folder's path must be
     * non-null here.
     */
    override fun createFragment(position: Int): Fragment {
        val items = MediaSectionBuilder(context).buildSections(
            folders[position].lstImages,
            folders[position].path!!
        )

        return MediaListFragment(isImage, position, items)
    }
}
