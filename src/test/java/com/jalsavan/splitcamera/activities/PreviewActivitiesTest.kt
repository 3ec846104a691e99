/*
 * Checks both preview screens. The image preview takes its files from Constants.pendingFiles and
 * its starting page from the intent. It titles each page by file name, shares the file through a
 * content URI and deletes the file on screen. The video preview is driven by firing the
 * VideoView's prepared listener by hand, using a player whose duration comes from media info
 * registered with ShadowMediaPlayer.
 */
package com.jalsavan.splitcamera.activities

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import app.ads.banner.Constants
import app.ads.banner.MediaUtils
import com.jalsavan.splitcamera.R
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PreviewActivitiesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * One byte is enough because these files only need to exist and are never decoded.
     */
    private fun saved(dir: String, name: String) = File(dir, name).apply { writeBytes(byteArrayOf(1)) }

    @Test
    fun imagePreviewSwipesSharesContentUrisAndDeletesTheShownFile() {
        val dir = MediaUtils.getImageDirectory(app)
        val files = listOf(saved(dir, "one.jpg"), saved(dir, "two.jpg"))
        Constants.pendingFiles.addAll(files)
        val intent = Intent(app, ImagePreviewActivity::class.java).putExtra("isImage", true).putExtra("position", 0)
        val activity = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        // Idling the main looper runs posted work before the pager is moved.
        shadowOf(Looper.getMainLooper()).idle()

        activity.binding.previewPager.currentItem = 1
        // The title drops the .jpg extension.
        assertEquals("two", activity.binding.toolbarBinding.tvTitle.text.toString())

        activity.binding.moreButton.performClick()
        // Sharing goes through a chooser started for result, and its EXTRA_INTENT holds the actual
        // share intent.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        @Suppress("DEPRECATION") val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION") val uri = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The stream is a content URI under the app's provider authority, not a file path, and it
        // ends in the shown file's name.
        assertEquals(app.packageName + Constants.providerSuffix, uri.authority)
        assertTrue(uri.path!!.endsWith("/two.jpg"))

        // ivRateApp opens the delete confirmation; btnDelete removes the shown file, sets the
        // static hasDeletedImage flag and drops that page from the adapter.
        activity.binding.toolbarBinding.ivRateApp.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDelete).performClick()
        assertFalse(files[1].exists())
        assertTrue(ImagePreviewActivity.hasDeletedImage)
        assertEquals(1, activity.binding.previewPager.adapter!!.count)

        // Deleting the last remaining file finishes the activity.
        activity.binding.toolbarBinding.ivRateApp.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDelete).performClick()
        assertFalse(files[0].exists())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun imagePreviewTitlesAFileWithoutExtensionByItsWholeName() {
        val dir = MediaUtils.getImageDirectory(app)
        Constants.pendingFiles.addAll(listOf(saved(dir, "one.jpg"), saved(dir, "two")))
        val intent = Intent(app, ImagePreviewActivity::class.java).putExtra("isImage", true).putExtra("position", 0)
        val activity = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        activity.binding.previewPager.currentItem = 1
        // A name with no dot is shown whole.
        assertEquals("two", activity.binding.toolbarBinding.tvTitle.text.toString())
    }

    @Test
    fun videoPreviewPlaysSeeksInMillisecondsAndPausesOnTap() {
        val video = saved(MediaUtils.getVideoDirectory(app), "clip.mp4")
        // The shadow player reports a duration of 65,432 ms for this path, with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(65_432, 0))
        val intent = Intent(app, VideoPreviewActivity::class.java).putExtra("videoPath", video.path)
        val activity = Robolectric.buildActivity(VideoPreviewActivity::class.java, intent).setup().get()
        // The test prepares its own player from the same media info and hands it to the listener
        // the activity set on the view.
        val player = MediaPlayer().apply { setDataSource(video.path); prepare() }
        val view = shadowOf(activity.binding.videoView)
        view.onPreparedListener.onPrepared(player)

        assertEquals(ShadowVideoView.START, view.currentVideoState)
        // The seek bar counts milliseconds; 65,432 ms is 65 whole seconds, shown as 01:05.
        assertEquals(65_432, activity.binding.seekBar.max)
        assertEquals("01:05", activity.binding.endTime.text.toString())

        val seekBar: SeekBar = activity.binding.seekBar
        // Passing fromUser as true makes the change seek the video to 30,000 ms.
        activity.onProgressChanged(seekBar.apply { progress = 30_000 }, 30_000, true)
        assertEquals(30_000, activity.binding.videoView.currentPosition)

        // A tap on the overlay pauses playback and shows the play button.
        activity.binding.clicker.performClick()
        assertEquals(ShadowVideoView.PAUSE, view.currentVideoState)
        assertEquals(View.VISIBLE, activity.binding.playPauseButton.visibility)
    }
}
