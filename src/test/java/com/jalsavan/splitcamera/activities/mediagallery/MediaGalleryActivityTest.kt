package com.jalsavan.splitcamera.activities.mediagallery

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.MediaListAdapter
import app.gallery.fragment.MediaListFragment
import app.gallery.model.ThumbnailSection
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.datalayers.model.AllImageModel
import device.MediaStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MediaGalleryActivityTest {
    @get:Rule val tmp = TemporaryFolder()
    /**
     * A fixed instant and one day in milliseconds give stable dates and section grouping.
     */
    private val now = 1_700_000_000_000L
    private val day = 86_400_000L

    private fun media(dir: String, name: String, modified: Long) =
        File(tmp.root, "$dir/$name").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1)); setLastModified(modified) }

    private fun open(vararg files: File): MediaGalleryActivity {
        MediaStoreStandIn.install(files.toList())
        val intent = Intent(RuntimeEnvironment.getApplication(), MediaGalleryActivity::class.java).putExtra("isImage", true)
        val activity = Robolectric.buildActivity(MediaGalleryActivity::class.java, intent).setup().get()
        val options = activity.findViewById<View>(R.id.llToolBarOptions)
        // Up to 200 polls, 10 ms apart; the test takes visible toolbar options as the sign that
        // loading is done, and a final idle runs anything posted with it.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (options.visibility == View.VISIBLE) break
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Unlike open, a timeout here does not fail the test; the assertion that follows does.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun page(activity: MediaGalleryActivity): RecyclerView =
        activity.supportFragmentManager.fragments.filterIsInstance<MediaListFragment>()
            .first { it.isResumed }.requireView().findViewById(R.id.rvAllFiles)

    private fun shown(activity: MediaGalleryActivity) = (page(activity).adapter as MediaListAdapter).displayList

    private fun tabNames(activity: MediaGalleryActivity) = (0 until activity.binding.tabLayout.tabCount).map {
        // Tab titles live in each tab's custom view, not in the tab text.
        activity.binding.tabLayout.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvImageName)!!.text.toString()
    }

    @Test
    fun pickingAnImageReturnsItsPath() {
        val beach = media("Beach", "sea.jpg", now)
        val activity = open(beach, media("Zoo", "lion.jpg", now - day))

        // Position 0 is the date header for today, so position 1 is sea.jpg, the newest picture.
        page(activity).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivMedia).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The picked path comes back under the videoPath key, even in image mode.
        assertEquals(beach.absolutePath, shadowOf(activity).resultIntent.getStringExtra("videoPath"))
    }

    @Test
    fun foldersFollowAllByNameAndEachPageHasDateSections() {
        val lion = media("Zoo", "lion.jpg", now)
        val sea = media("Beach", "sea.jpg", now - day)
        val sand = media("Beach", "sand.jpg", now - day - 60_000)
        val activity = open(sea, lion, sand)
        val date = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())

        // All comes first, then the folders by name.
        assertEquals(listOf("All", "Beach", "Zoo"), tabNames(activity))
        // Files from both folders are grouped under one header per day, newest first; sea precedes
        // sand by one minute.
        assertEquals(
            listOf(date.format(now), lion.path, date.format(now - day), sea.path, sand.path),
            shown(activity).map { (it as? ThumbnailSection)?.title ?: (it as AllImageModel).path }
        )

        // Page 1 is the Beach folder: one header followed by its two files.
        activity.binding.viewPager2.currentItem = 1
        idleUntil { shown(activity).size == 3 }
        assertEquals(listOf(date.format(now - day), sea.path, sand.path), shown(activity).map { (it as? ThumbnailSection)?.title ?: (it as AllImageModel).path })
    }

    @Test
    fun foldersWithALeadingNumberFollowTheOthers() {
        // The expected order puts the name that starts with a digit last and "(Old)" before
        // "Beach".
        val activity = open(media("Beach", "sea.jpg", now), media("(Old)", "old.jpg", now - day), media("2020", "party.jpg", now - 2 * day))

        assertEquals(listOf("All", "(Old)", "Beach", "2020"), tabNames(activity))
    }

    @Test
    fun searchNarrowsTheVisiblePageByNameAndShowsTheEmptyStateWhenNothingMatches() {
        val activity = open(media("Beach", "Sea.jpg", now), media("Beach", "sand.jpg", now), media("Zoo", "lion.jpg", now))

        // The query is trimmed and matched without regard to case, so only Sea.jpg matches, and
        // the narrowed list has no section header.
        activity.onQueryTextChange(" sea ")
        idleUntil { shown(activity).size == 1 }
        assertEquals(listOf("Sea.jpg"), shown(activity).map { (it as AllImageModel).name })

        activity.onQueryTextChange("tiger")
        // With no match the page is empty, and its own empty title shows images_not_found.
        idleUntil { shown(activity).isEmpty() }
        val empty = activity.supportFragmentManager.fragments.filterIsInstance<MediaListFragment>().first { it.isResumed }
            .requireView().findViewById<TextView>(R.id.tvEmptyTitle)
        assertEquals(activity.getString(R.string.images_not_found), empty.text.toString())
        assertEquals(View.VISIBLE, empty.visibility)
    }

    @Test
    fun aNarrowedPageSpansItsItemsByTheShownList() {
        val activity = open(media("Beach", "Sea.jpg", now), media("Beach", "sand.jpg", now), media("Zoo", "lion.jpg", now))

        activity.onQueryTextChange("sea")
        idleUntil { shown(activity).size == 1 }
        // After narrowing, position 0 is an image, so the span lookup must read the displayed list
        // and not one whose position 0 is a header.
        assertEquals(1, (page(activity).layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0))
    }

    @Test
    fun anEmptyStoreShowsTheEmptyState() {
        // With no files there are no tabs at all, and the activity-level empty view is shown.
        val activity = open()

        assertEquals(0, activity.binding.tabLayout.tabCount)
        assertEquals(View.VISIBLE, activity.binding.llEmptyViewMain.visibility)
        assertEquals(activity.getString(R.string.images_not_found), activity.binding.tvEmptyTitle.text.toString())
    }
}
