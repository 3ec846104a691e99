/*
 * Plays a video whose path arrives in the launching intent, keeps a seek bar and two time labels
 * in step with playback, and offers sharing to chosen apps alongside banner and interstitial ads.
 * The init steps run in order: full-screen layout, ads, player listeners and then click listeners.
 * Once the player is prepared, the seek bar is sized to the duration and playback starts. The
 * VideoPlayView play and pause callbacks start or stop a Handler runnable that re-posts itself
 * every 10 ms. Dragging the seek bar seeks the video and halts that runnable while the thumb is
 * held, and a playback error shows a message and closes the screen.
 */
package com.jalsavan.splitcamera.activities

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.SeekBar
import callbacks.ActivityCallback
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.gallery.GalleryActivity
import app.binding.ActivityVideoPreviewBinding
import com.jalsavan.splitcamera.utils.view.VideoPlayView
import formatting.TimeFormatter
import app.ads.banner.BannerAdHelper
import app.ads.banner.MediaUtils

class VideoPreviewActivity : ActivityLifecycleState<ActivityVideoPreviewBinding>(ActivityVideoPreviewBinding::inflate),
    View.OnClickListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener,
    VideoPlayView.VideoPlayListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener,
    ActivityCallback {

    /**
     * Stays null when the intent lacks the "videoPath" extra, and the share calls then receive
     * null.
     */
    private var videoPath: String? = null
    private var isPaused = false
    /**
     * Last position in milliseconds, written by the updater on each tick and by the end of a
     * seek-bar drag.
     */
    private var seekPosition = 0
    private val requestCode = 2982
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so the
     * updater runs on the UI thread.
     */
    private val handler = Handler()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        applyFullScreenLayout(binding.container)
        loadBannerAd()
        setupVideoPlayer()
        setClickListeners()
    }

    private fun setupVideoPlayer() {
        val intent = getIntent()
        // Without the extra no listener is attached, so the player never prepares and the seek bar
        // and labels stay at their defaults.
        if (intent.hasExtra("videoPath")) {
            videoPath = intent.getStringExtra("videoPath")
            binding.videoView.setVideoPath(videoPath)
            binding.videoView.setOnPreparedListener(this)
            binding.videoView.setOnErrorListener(this)
            binding.videoView.setOnPlayPauseListener(this)
            binding.videoView.setOnCompletionListener(this)
            binding.seekBar.setOnSeekBarChangeListener(this)
        }
    }

    private fun loadBannerAd() {
        BannerAdHelper.showBannerAd(this, binding.ads.adContainer)
        BannerAdHelper.loadInterstitialAd(this)
    }

    private fun setClickListeners() {
        binding.backButton.setOnClickListener(this)
        binding.clicker.setOnClickListener(this)
        binding.instaButton.setOnClickListener(this)
        binding.facebookButton.setOnClickListener(this)
        binding.whatsAppButton.setOnClickListener(this)
        binding.moreButton.setOnClickListener(this)
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // Pausing first means isPlaying is false, so the togglePlayPause call below always takes
        // its start branch.
        binding.videoView.pause()
        binding.playPauseButton.setVisibility(View.GONE)
        // The maximum is in milliseconds, matching currentPosition, so progress values map
        // straight to playback positions.
        mp?.let { binding.seekBar.setMax(it.duration) }
        binding.startTime.setText(mp?.currentPosition?.toLong()?.let { TimeFormatter.format(it) })
        binding.endTime.setText(mp?.duration?.toLong()?.let { TimeFormatter.format(it) })
        togglePlayPause()
    }

    private fun togglePlayPause() {
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
        } else {
            // After playback has reached the end the position equals the duration, for example
            // 5000 == 5000, so it seeks to 1 ms and replays from the start.
            if (binding.videoView.duration == binding.videoView.currentPosition) {
                binding.videoView.seekTo(1)
            }
            binding.videoView.start()
            isPaused = false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, GalleryActivity::class.java)
        intent.putExtra("from", VideoPreviewActivity::class.java.simpleName)
        navigateToScreen(intent, isFinish = true, isClearStack = true)
    }

    /**
     * Each share branch shows the same "not installed" toast whenever shareVideo returns false.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.viewClicker -> {
                togglePlayPause()
            }
            R.id.ivInsta -> {
                if (!MediaUtils.shareVideo(this, videoPath, "com.instagram.android", requestCode)) {
                    showToast(getString(R.string.app_not_installed_text), true)
                }
            }
            R.id.ivFacebook -> {
                if (!MediaUtils.shareVideo(this, videoPath, "com.facebook.katana", requestCode)) {
                    showToast(getString(R.string.app_not_installed_text), true)
                }
            }
            R.id.ivWhatsApp -> {
                if (!MediaUtils.shareVideo(this, videoPath, "com.whatsapp", requestCode)) {
                    showToast(getString(R.string.app_not_installed_text), true)
                }
            }
            R.id.ivMore -> {
                if (!MediaUtils.shareVideo(this, videoPath, "", requestCode)) {
                    showToast(getString(R.string.app_not_installed_text), true)
                }
            }
        }
    }

    /**
     * Exposes this activity as the ActivityCallback, so its onComplete below receives the
     * callback.
     */
    override val completionListener: ActivityCallback
        get() = this

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        showToast(getString(R.string.video_corrupted_msg), true)
        finish()
        return true
    }

    override fun onVideoPause() {
        // Stopping the updater freezes the labels and the seek bar at the paused position.
        handler.removeCallbacks(progressUpdater)
        binding.playPauseButton.setVisibility(View.VISIBLE)
    }

    override fun onVideoPlay() {
        binding.playPauseButton.setVisibility(View.INVISIBLE)
        scheduleProgressUpdate()
    }

    private fun scheduleProgressUpdate() {
        // Removing before posting keeps repeated play callbacks from stacking several chains, each
        // of which would re-post every 10 ms.
        handler.removeCallbacks(progressUpdater)
        handler.postDelayed(progressUpdater, 10)
    }

    // Refreshes the time labels and the seek bar every 10 ms while playing.
    private val progressUpdater: Runnable = object : Runnable {
        // The chain ends once the activity is finishing or isPaused is true, and only
        // scheduleProgressUpdate restarts it.
        override fun run() {
            if (!isFinishing && !isPaused) {
                seekPosition = binding.videoView.currentPosition
                binding.startTime.setText(TimeFormatter.format(binding.videoView.currentPosition.toLong())
                )
                binding.endTime.setText(TimeFormatter.format(binding.videoView.duration.toLong()))
                binding.seekBar.setProgress(seekPosition)
                handler.postDelayed(this, 10)
            }
        }
    }

    override fun onComplete() {
        // Completion of the ActivityCallback loads the banner and interstitial again.
        loadBannerAd()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        try {
            // Fills the bar completely, because the last 10 ms tick can land just short of the
            // end.
            binding.seekBar.setProgress(binding.seekBar.max)
        } catch (e: Exception) {

        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Only user drags seek, and 0 is ignored. With a max of 10000, a drag to 2500 calls
            // seekTo(2500).
            if (progress < 1) return
            binding.videoView.seekTo(seekBar!!.progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Halting updates stops the updater from moving the thumb back while the user drags it.
        handler.removeCallbacks(progressUpdater)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        handler.removeCallbacks(progressUpdater)
        seekPosition = seekBar!!.progress
        // Updates resume only if the video is still playing; otherwise onVideoPlay restarts them
        // later.
        if (binding.videoView.isPlaying) {
            scheduleProgressUpdate()
        }
    }


}
