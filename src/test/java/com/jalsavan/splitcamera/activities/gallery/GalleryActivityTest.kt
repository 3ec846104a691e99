/*
 * Tests the saved-media gallery. One pager page lists images and the next lists videos, each
 * sorted by last-modified time with the newest first. Files are written straight into the app's
 * image and video folders with fixed modification times, and the page on screen is found as the
 * resumed GalleryFragment. A tap copies the shown list into Constants.pendingFiles and opens the
 * image preview. A long press starts selection, which controls the edit and delete buttons.
 */
package com.jalsavan.splitcamera.activities.gallery

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.Constants
import app.ads.banner.MediaUtils
import app.editor.adapter.FileAdapter
import app.gallery.fragment.GalleryFragment
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.ImageEditingActivity
import com.jalsavan.splitcamera.activities.ImagePreviewActivity
import device.MediaStoreStandIn
import android.provider.MediaStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun saved(dir: String, name: String, age: Int) =
        File(dir, name).apply { writeBytes(byteArrayOf(1)); setLastModified(1_700_000_000_000L - age * 60_000L) }

    private fun open(): GalleryActivity {
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, Intent(app, GalleryActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun list(activity: GalleryActivity): RecyclerView =
        activity.supportFragmentManager.fragments.filterIsInstance<GalleryFragment>().first { it.isResumed }
            .requireView().findViewById(R.id.rvGallery)

    private fun files(activity: GalleryActivity) = (list(activity).adapter as FileAdapter).lstFiles.map { it.name }

    private fun item(activity: GalleryActivity, position: Int): View =
        list(activity.also { shadowOf(Looper.getMainLooper()).idle() }).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.ivImage)

    @After
    fun clearPending() = Constants.pendingFiles.clear()

    @Test
    fun listsImagesAndVideosNewestFirstAndATapOpensThePreview() {
        val images = MediaUtils.getImageDirectory(app)
        saved(images, "old.jpg", 3); saved(images, "new.jpg", 1); saved(images, "mid.jpg", 2)
        saved(MediaUtils.getVideoDirectory(app), "clip.mp4", 1); saved(MediaUtils.getVideoDirectory(app), "aa.mp4", 0)
        val activity = open()

        // Ages 1, 2 and 3 give the order new, mid, old.
        assertEquals(listOf("new.jpg", "mid.jpg", "old.jpg"), files(activity))
        item(activity, 1).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(1, preview.getIntExtra("position", -1))
        // The preview receives the index, and through pendingFiles the whole list in the same
        // order.
        assertEquals(listOf("new.jpg", "mid.jpg", "old.jpg"), Constants.pendingFiles.map { it.name })

        activity.binding.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // The second page holds the videos; aa.mp4 at age 0 is newer than clip.mp4.
        assertEquals(listOf("aa.mp4", "clip.mp4"), files(activity))
    }

    @Test
    fun selectionOffersEditForOneImageOnlyAndDeleteRemovesTheSelectedFiles() {
        val images = MediaUtils.getImageDirectory(app)
        val kept = saved(images, "kept.jpg", 2)
        val gone = saved(images, "gone.jpg", 1)
        val store = MediaStoreStandIn.install(listOf(kept, gone))
        val activity = open()

        // gone.jpg is newer, so it sits at position 0; a long press selects it, and one selected
        // image shows both edit and delete.
        item(activity, 0).performLongClick()
        assertEquals(View.VISIBLE, activity.binding.ivDelete.visibility)
        assertEquals(View.VISIBLE, activity.binding.ivEdit.visibility)

        activity.binding.ivEdit.performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(ImageEditingActivity::class.java.name, edit.component!!.className)
        // The editor reads its input path from the videoPath extra, even for images.
        assertEquals(gone.absolutePath, edit.getStringExtra("videoPath"))

        // Select-all picks both images, which hides edit; a second tap clears the selection, which
        // hides delete.
        activity.binding.cbSelectAll.performClick()
        assertEquals(View.GONE, activity.binding.ivEdit.visibility)
        activity.binding.cbSelectAll.performClick()
        assertEquals(View.GONE, activity.binding.ivDelete.visibility)

        item(activity, 0).performLongClick()
        activity.binding.ivDelete.performClick()
        // Confirming removes the file from disk, from the list and from the media store, and ends
        // selection.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(gone.exists())
        assertTrue(kept.exists())
        assertEquals(listOf("kept.jpg"), files(activity))
        store.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), null, null, null).use {
            assertEquals(1, it.count)
        }
        assertEquals(View.GONE, activity.binding.ivDelete.visibility)
    }
}
