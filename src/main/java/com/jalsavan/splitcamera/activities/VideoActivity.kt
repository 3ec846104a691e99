/*
 * Drives a two-clip flow in which each clip comes from the camera recorder or from the media
 * gallery, and onHalfFilled puts it in the first empty slot. Once both paths are set, the record
 * controls give way to play controls. Playback follows isParallel, either starting both VideoViews
 * together or chaining the second off the first one's completion. saveVideo hands both paths, the
 * mode and the chosen colour filter to VideoComposer on the IO dispatcher, then scans the result
 * and opens the preview on the main thread. recordingPath is non-null from the start to the stop
 * of a recording, and several actions check it to refuse work mid-recording.
 */
package com.jalsavan.splitcamera.activities

import android.content.Intent
import android.graphics.ColorFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.VideoView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.banner.FileUtils
import app.ads.banner.MediaUtils
import app.ads.banner.showPickVideoHintDialog
import app.ads.banner.showTimerDialog
import app.ads.banner.showVideoLeaveConfirmationDialog
import app.binding.ActivityVideoBinding
import app.editor.adapter.FilterAdapter
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.mediagallery.MediaGalleryActivity
import filter.FilterRepository
import callbacks.ActivityCallback
import interfaces.TimerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.FilterSelectListener
import videoengine.CameraRecorder
import videoengine.VideoComposer
import java.io.File

/**
 * Split video: the first half is recorded (or picked), then the second. Both halves play one by
 * one or side by side, and the saved video joins them the same way.
 */
class VideoActivity : ActivityLifecycleState<ActivityVideoBinding>(ActivityVideoBinding::inflate),
    View.OnClickListener, TimerListener, FilterSelectListener, ActivityCallback {
    private lateinit var cameraRecorder: CameraRecorder
    /**
     * Private setters keep the slot state in this class. Both null means nothing is captured yet;
     * only the first set means the second half is awaited.
     */
    var firstVideoPath: String? = null
        private set
    var secondVideoPath: String? = null
        private set
    /**
     * toggleRecording uses this as both the recording flag and the path it hands to onHalfFilled
     * on stop.
     */
    private var recordingPath: String? = null
    var isParallel = false
        private set
    /**
     * playAll sets this; single play, retake and the second clip's completion clear it. The first
     * clip's completion listener reads it to decide whether to chain.
     */
    private var isPlayingAll = false
    private var selectedFilter: ColorFilter? = null
    /**
     * The last timer choice, passed to the timer dialog as its current value; it is 3 until
     * changed.
     */
    private var timerSeconds = 3
    /**
     * retake, onPause, the back press and each new countdown cancel this, so a stale countdown
     * cannot start a recording.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Registered as a field because result launchers must be registered before the activity
     * starts. Any result clears the outside-screen flag, but only an OK result carrying a
     * videoPath extra fills a half.
     */
    private val pickVideoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            ActivityLifecycleState.setExternalActionActive(false)
            if (result.resultCode == RESULT_OK) {
                result.data?.getStringExtra("videoPath")?.let { onHalfFilled(it) }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The recorder must exist before anything below uses cameraRecorder. Its preview is added
        // to fill clRender.
        cameraRecorder = CameraRecorder(this)
        binding.clRender.addView(
            cameraRecorder.preview, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        binding.rvFilters.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // This activity is both the adapter's context and its FilterSelectListener, so a tap ends
        // in onFilterSelected.
        binding.rvFilters.adapter = FilterAdapter(this, FilterRepository.values().toList(), this)
        // In one-by-one play the second half starts when the first ends.
        binding.vvFirst.setOnCompletionListener {
            if (isPlayingAll && !isParallel) binding.vvSecond.start()
        }
        // The second clip ending finishes a play-all in either mode.
        binding.vvSecond.setOnCompletionListener { isPlayingAll = false }
        listOf(
            binding.iBtnRecord, binding.iBtnSwitchCamera, binding.ivTimerVideo, binding.ivPickVideo,
            binding.ivPlayFirst, binding.ivPlaySecond, binding.ivPlayAll, binding.tvOneByOne,
            binding.tvParallel, binding.ivSaveVideo, binding.ivBackTop, binding.tvBackTop
        ).forEach { it.setOnClickListener(this) }
        // Starts in one-by-one mode, which also sets the first highlight on the two mode buttons.
        setMode(false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iBtnRecord -> toggleRecording()

            R.id.iBtnSwitchCamera -> switchCamera()

            // The timer can be changed only while not recording.
            R.id.ivTimerVideo -> if (recordingPath == null) showTimerDialog(this, this, timerSeconds)

            // The gallery opens only from the hint dialog's callback.
            R.id.ivPickVideo -> showPickVideoHintDialog(
                this, getString(R.string.pick_video_hint_msg), binding.llControlsVideo.height
            ) { openVideoGallery() }

            R.id.ivPlayFirst -> play(binding.vvFirst)

            R.id.ivPlaySecond -> play(binding.vvSecond)

            R.id.ivPlayAll -> playAll()

            R.id.tvOneByOne -> setMode(false)

            R.id.tvParallel -> setMode(true)

            R.id.ivSaveVideo -> saveVideo()

            R.id.ivBackTop, R.id.tvBackTop -> retake()
        }
    }

    private fun toggleRecording() {
        // Ignored once both halves are filled.
        if (secondVideoPath != null) return
        val path = recordingPath
        if (path == null) {
            // A new cache file per take, named half_ plus the current time in milliseconds, so
            // takes do not overwrite each other.
            val output = File(cacheDir, "half_" + System.currentTimeMillis() + ".mp4").path
            recordingPath = output
            cameraRecorder.start(output)
            // Setting base to now makes the chronometer count from zero.
            binding.simpleChronometer.base = SystemClock.elapsedRealtime()
            binding.simpleChronometer.start()
            binding.rlVideoTime.visibility = VISIBLE
            binding.ivPickVideo.visibility = INVISIBLE
        } else {
            // The path is cleared before stop, so even a failed stop leaves the activity idle and
            // ready to record again. Only a stop that reports success fills a half; a failed one
            // leaves both slots unchanged.
            recordingPath = null
            binding.simpleChronometer.stop()
            binding.rlVideoTime.visibility = INVISIBLE
            binding.ivPickVideo.visibility = VISIBLE
            if (cameraRecorder.stop()) onHalfFilled(path)
        }
    }

    /** A recorded or picked clip fills the first half while it is empty, else the second. */
    private fun onHalfFilled(path: String) {
        // A clip that arrives when both slots are full, such as a picked video, is ignored.
        if (firstVideoPath == null) {
            firstVideoPath = path
            showClip(binding.vvFirst, path)
            binding.ivOverlay.visibility = GONE
            binding.tvSecondShotText.setText(R.string.record_2nd_half)
            binding.tvSecondShotText.visibility = VISIBLE
            binding.ivBackTop.visibility = VISIBLE
            binding.tvBackTop.visibility = VISIBLE
        } else if (secondVideoPath == null) {
            secondVideoPath = path
            showClip(binding.vvSecond, path)
            binding.tvSecondShotText.visibility = INVISIBLE
            showPlayControls(true)
        }
    }

    private fun showClip(videoView: VideoView, path: String) {
        videoView.visibility = VISIBLE
        videoView.setVideoPath(path)
        // VideoView.seekTo takes milliseconds, so this moves to the very start and gives the view
        // a frame to show before play.
        videoView.seekTo(1)
    }

    private fun showPlayControls(show: Boolean) {
        // true shows the play, mode and save controls and hides the recording ones. The timer goes
        // INVISIBLE rather than GONE, so it keeps its space.
        val recordState = if (show) GONE else VISIBLE
        val playState = if (show) VISIBLE else GONE
        binding.iBtnRecord.visibility = recordState
        binding.iBtnSwitchCamera.visibility = recordState
        binding.ivPickVideo.visibility = recordState
        binding.ivTimerVideo.visibility = if (show) INVISIBLE else VISIBLE
        binding.ivPlayFirst.visibility = playState
        binding.ivPlaySecond.visibility = playState
        binding.ivPlayAll.visibility = playState
        binding.tvOneByOne.visibility = playState
        binding.tvParallel.visibility = playState
        binding.llSaveOptions.visibility = if (show) VISIBLE else INVISIBLE
    }

    /**
     * Returns to the empty state without deleting any clip files. The countdown is cancelled first
     * so it cannot start a recording into the reset state.
     */
    private fun retake() {
        countDownTimer?.cancel()
        firstVideoPath = null
        secondVideoPath = null
        isPlayingAll = false
        binding.vvFirst.stopPlayback()
        binding.vvSecond.stopPlayback()
        binding.vvFirst.visibility = INVISIBLE
        binding.vvSecond.visibility = INVISIBLE
        binding.ivOverlay.visibility = VISIBLE
        binding.tvSecondShotText.visibility = INVISIBLE
        binding.ivBackTop.visibility = INVISIBLE
        binding.tvBackTop.visibility = INVISIBLE
        showPlayControls(false)
    }

    private fun play(videoView: VideoView) {
        // Pausing both clips keeps a single play from overlapping the other. Clearing the flag
        // stops the first clip's completion from starting the second.
        isPlayingAll = false
        binding.vvFirst.pause()
        binding.vvSecond.pause()
        videoView.seekTo(0)
        videoView.start()
    }

    /** Side by side both halves start together; one by one only the first, then the second. */
    private fun playAll() {
        isPlayingAll = true
        binding.vvFirst.seekTo(0)
        binding.vvSecond.seekTo(0)
        binding.vvFirst.start()
        // In one-by-one mode, pausing the second clip at 0 stops any earlier playback, so it waits
        // for the first clip's completion listener.
        if (isParallel) binding.vvSecond.start() else binding.vvSecond.pause()
    }

    private fun setMode(parallel: Boolean) {
        // Changing mode does not restart playback; playAll, the completion listener and saveVideo
        // read the flag when they run.
        isParallel = parallel
        binding.tvOneByOne.setBackgroundResource(if (parallel) R.color.transparent else R.drawable.drawable_selected_option)
        binding.tvParallel.setBackgroundResource(if (parallel) R.drawable.drawable_selected_option else R.color.transparent)
    }

    private fun switchCamera() {
        // Switching is refused mid-recording. The toast is chosen from isFrontCamera after the
        // switch, so it names the new camera.
        if (recordingPath != null) return
        cameraRecorder.switchCamera()
        showToast(
            getString(if (cameraRecorder.isFrontCamera) R.string.switched_to_front_camera_msg else R.string.switched_to_back_camera_msg),
            true
        )
    }

    private fun openVideoGallery() {
        val intent = Intent(this, MediaGalleryActivity::class.java)
        // The result returns through pickVideoLauncher, not onActivityResult.
        intent.putExtra("isImage", false)
        pickVideoLauncher.launch(intent)
    }

    private fun saveVideo() {
        // Does nothing until both halves exist. Playback is paused and the progress overlay shown
        // before the IO work starts.
        val first = firstVideoPath ?: return
        val second = secondVideoPath ?: return
        binding.vvFirst.pause()
        binding.vvSecond.pause()
        binding.rlProgress.visibility = VISIBLE
        // Written to the app's video directory under a name ending in the current time in
        // milliseconds.
        val output = File(MediaUtils.getVideoDirectory(this), "VID_SPLIT_CAM_" + System.currentTimeMillis() + ".mp4")
        lifecycleScope.launch(Dispatchers.IO) {
            // Any exception from compose becomes false, so a failure shows a toast instead of
            // crashing the coroutine.
            val saved = try {
                VideoComposer.compose(first, second, isParallel, selectedFilter, output.path)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // Views are touched only after switching back to the main dispatcher.
            withContext(Dispatchers.Main) {
                binding.rlProgress.visibility = GONE
                if (saved) {
                    FileUtils.scanMediaFile(this@VideoActivity, output)
                    // The slots are cleared before navigating, so onBackPressed no longer asks for
                    // confirmation.
                    firstVideoPath = null
                    secondVideoPath = null
                    val intent = Intent(this@VideoActivity, VideoPreviewActivity::class.java)
                    intent.putExtra("videoPath", output.path)
                    // isFinish=true passes through navigateToScreen together with the animate
                    // flag.
                    navigateToDifferentScreen(intent, isFinish = true)
                } else {
                    showToast(getString(R.string.error_saving_video_msg), true)
                }
            }
        }
    }

    override fun onFilterSelected(glFilter: ColorFilter) {
        // The same filter goes to the live recorder now and to VideoComposer at save time.
        selectedFilter = glFilter
        cameraRecorder.filter = glFilter
    }

    override fun setTimerSeconds(timerVal: Int) {
        // Icons exist for 3, 5 and 10 seconds; any other value keeps the current icon. A new
        // countdown then replaces any running one, and recording starts when it ends.
        timerSeconds = timerVal
        when (timerVal) {
            3 -> binding.ivTimerVideo.setImageResource(R.drawable.ic_timer_1)

            5 -> binding.ivTimerVideo.setImageResource(R.drawable.ic_timer_5_sec)

            10 -> binding.ivTimerVideo.setImageResource(R.drawable.ic_timer_10_sec)
        }
        countDownTimer?.cancel()
        binding.tvSecondShotText.visibility = VISIBLE
        // Ticks every 1000 ms. onTick adds 1 to the whole seconds left, so 2400 ms left shows 3
        // and 900 ms shows 1, never 0.
        countDownTimer = object : CountDownTimer(timerVal * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvSecondShotText.text = ((millisUntilFinished / 1000) + 1).toString()
            }

            override fun onFinish() {
                // The hint stays only if the first half is already filled. Recording starts unless
                // the activity is finishing or a recording began meanwhile.
                binding.tvSecondShotText.visibility = if (firstVideoPath == null) INVISIBLE else VISIBLE
                binding.tvSecondShotText.setText(R.string.record_2nd_half)
                if (!isFinishing && recordingPath == null) toggleRecording()
            }
        }.start()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops a running recording through toggleRecording, so the clip made
        // so far fills a half if the stop succeeds.
        if (recordingPath != null) toggleRecording()
        countDownTimer?.cancel()
    }

    override fun onBackPressed() {
        countDownTimer?.cancel()
        // Clips not yet saved are lost on leaving, so the user is asked first.
        if (firstVideoPath != null) {
            // The first lambda does nothing; the second runs the default back handling.
            showVideoLeaveConfirmationDialog(this, {}) { super.onBackPressed() }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Hands this activity to BaseBindingActivity as the listener for its billing and consent step;
     * onComplete has no work here.
     */
    override val completionListener: ActivityCallback
        get() = this

    override fun onComplete() {
    }
}
