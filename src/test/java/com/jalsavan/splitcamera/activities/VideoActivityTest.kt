/*
 * Exercises the split video recorder without a camera. Each test queues mp4 clips in
 * CameraRecorder.inputClips, starts the activity, records with paired taps and saves. The save may
 * finish after the click returns, so saveAndOpenPreview polls the main looper until the preview is
 * launched. It then measures the written file with mp4parser. The tests cover recording both
 * halves, picking a video for the first half, sequential and parallel playback, and the prompt on
 * leaving.
 */
package com.jalsavan.splitcamera.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.VideoView
import app.ads.banner.MediaUtils
import com.common.module.storage.AppPref
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.mediagallery.MediaGalleryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mp4parser.muxer.container.mp4.MovieCreator
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowVideoView
import videoengine.CameraRecorder
import java.io.File
import java.nio.file.Files

// BaseApplication's start needs a media volume, which Robolectric lacks before onCreate; the
// plain application with the volume and preferences set up stands in for it.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoActivityTest {
    private lateinit var first: File
    private lateinit var second: File

    @Before
    fun clips() {
        ShadowEnvironment.addExternalDir("media")
        AppPref.initialize(RuntimeEnvironment.getApplication())
        // Clips are copied from test resources into a fresh temp folder so they exist as real
        // files, and the shared clip queue is emptied so each test sees only what it adds.
        val dir = Files.createTempDirectory("clips").toFile()
        first = clip(dir, "first.mp4")
        second = clip(dir, "second.mp4")
        CameraRecorder.inputClips.clear()
    }

    private fun clip(dir: File, name: String) =
        File(dir, name).also { out -> javaClass.getResourceAsStream("/video/$name")!!.use { out.outputStream().use(it::copyTo) } }

    private fun start() = Robolectric.buildActivity(VideoActivity::class.java).setup().get()

    private fun VideoActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Two taps on the record button make one recorded half; once both halves are filled, the
     * button is hidden.
     */
    private fun VideoActivity.record() {
        click(R.id.iBtnRecord)
        click(R.id.iBtnRecord)
    }

    private fun path(view: VideoView) = shadowOf(view).videoPath

    private fun playing(view: VideoView) = shadowOf(view).currentVideoState == ShadowVideoView.START

    /** Saves and waits for the preview; returns the saved file's duration in seconds. */
    private fun VideoActivity.saveAndOpenPreview(): Long {
        click(R.id.ivSaveVideo)
        var started: Intent? = null
        // Polls up to 100 times, 50 ms apart; nextStartedActivity removes each intent it returns,
        // so the loop stops at the first preview launch.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(this).nextStartedActivity
            if (started?.component?.className == VideoPreviewActivity::class.java.name) break
            Thread.sleep(50)
        }
        assertEquals(VideoPreviewActivity::class.java.name, started!!.component!!.className)
        val saved = File(started.getStringExtra("videoPath")!!)
        // Both sides are made canonical so that temp paths reached through links still compare
        // equal.
        assertEquals(File(MediaUtils.getVideoDirectory(this)).canonicalPath, saved.parentFile!!.canonicalPath)
        assertTrue(isFinishing)
        val movie = MovieCreator.build(saved.path)
        // Track duration is in timescale units, so dividing gives whole seconds, truncated; the
        // longest track counts.
        return movie.tracks.maxOf { it.duration / it.trackMetaData.timescale }
    }

    @Test
    fun twoRecordedHalvesAreSavedOneByOneAndPreviewed() {
        CameraRecorder.inputClips.addAll(listOf(first, second))
        val activity = start()
        activity.record()
        activity.record()
        assertEquals(View.VISIBLE, activity.binding.ivPlayAll.visibility)
        assertEquals(View.GONE, activity.binding.iBtnRecord.visibility)
        // With both halves recorded, play-all appears, recording is no longer offered, and the
        // saved movie lasts 3 whole seconds.
        assertEquals(3L, activity.saveAndOpenPreview())
    }

    @Test
    fun pickedVideoFillsTheFirstHalfAndParallelPlaysAndSavesSideBySide() {
        CameraRecorder.inputClips.add(second)
        val activity = start()
        activity.click(R.id.ivPickVideo)
        // The pick button first shows a dialog; OK starts the media gallery for result in video
        // mode, with isImage false.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaGalleryActivity::class.java.name, pick.component!!.className)
        assertFalse(pick.getBooleanExtra("isImage", true))
        // The gallery's reply carries the chosen path under videoPath; the pick fills the first
        // half, so one recording completes the pair.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("videoPath", first.path))
        activity.record()
        assertEquals(first.path, path(activity.binding.vvFirst))
        assertEquals(activity.binding.vvSecond.visibility, View.VISIBLE)

        // By default play-all starts only the first half; tvParallel switches it to play both at
        // once.
        activity.click(R.id.ivPlayAll)
        assertTrue(playing(activity.binding.vvFirst))
        assertFalse(playing(activity.binding.vvSecond))

        activity.click(R.id.tvParallel)
        activity.click(R.id.ivPlayAll)
        assertTrue(playing(activity.binding.vvFirst) && playing(activity.binding.vvSecond))
        // The side-by-side save lasts 2 whole seconds.
        assertEquals(2L, activity.saveAndOpenPreview())
    }

    @Test
    fun leavingWithUnsavedClipsAsksFirst() {
        CameraRecorder.inputClips.add(first)
        val empty = start()
        // Nothing has been recorded, so back leaves at once.
        empty.onBackPressed()
        assertTrue(empty.isFinishing)

        val activity = start()
        activity.record()
        // With a recorded clip, back asks first: tvStay keeps the activity and tvDiscard finishes
        // it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvStay).performClick()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDiscard).performClick()
        assertTrue(activity.isFinishing)
    }
}
