/*
 * Runs a two-shot split camera screen: the first picture fills one half of a square overlay, the
 * second fills the other half, and the pair then opens in a blend view that can be saved. Camera
 * shots arrive through CaptureCallback.onPictureTaken. Gallery images go through pickImageLauncher
 * and then cropImageLauncher. Both paths end in onBitmapCaptured, where isSecondShot picks which
 * half the bitmap fills. State lives in isCapturing, isSecondShot, isTimerRunning,
 * isVerticalSplit, firstBitmap and secondBitmap; resetCapture and retakeSecondShot clear it and
 * reopen the camera. init must build countDownTimer and paramRight before any handler cancels the
 * timer or reads paramRight.
 */
package com.jalsavan.splitcamera.cameraview

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.common.module.storage.AppPref
import com.common.module.utils.CommonUtils
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.ActivityLifecycleState
import com.jalsavan.splitcamera.activities.CropActivity
import com.jalsavan.splitcamera.activities.ImageEditingActivity
import com.jalsavan.splitcamera.activities.mediagallery.MediaGalleryActivity
import app.binding.ActivityCameraBinding
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraLogger
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor
import callbacks.ActivityCallback
import interfaces.TimerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.banner.FileUtils
import app.ads.banner.MediaUtils
import app.ads.banner.BannerAdHelper
import app.ads.banner.dpToPx
import app.ads.banner.showDiscardConfirmationDialog
import app.ads.banner.showHintDialog
import app.ads.banner.showHintDialogForBlend
import app.ads.banner.showPickVideoHintDialog
import app.ads.banner.showProgressDialog
import app.ads.banner.showTimerDialog
import java.io.ByteArrayOutputStream

class CameraActivity :
    ActivityLifecycleState<ActivityCameraBinding>(ActivityCameraBinding::inflate), View.OnClickListener,
    TimerListener, ActivityCallback {
    /**
     * Full square render of the first shot, set when isSecondShot is false; showPreviewState uses
     * it as the background and as the first blend input.
     */
    private var firstBitmap: Bitmap? = null
    /**
     * Full square render of the second shot; once it is non-null, onBackPressed asks before
     * discarding the pair.
     */
    private var secondBitmap: Bitmap? = null
    /**
     * True from the moment takePicture fires until the capture result, a camera error or onPause
     * clears it; takePicture refuses to start while it is set.
     */
    private var isCapturing = false
    /**
     * False while the next bitmap belongs to the first half; onBitmapCaptured sets it true after
     * storing the first shot.
     */
    private var isSecondShot = false
    /**
     * Layout params of ivRightBlend, replaced by a new object on each updateSplitLayout call, so
     * it holds the size and rules of the current split orientation.
     */
    private lateinit var paramRight: RelativeLayout.LayoutParams
    private var isBusy = false
    /**
     * True splits the square into start and end halves, false into top and bottom halves.
     */
    private var isVerticalSplit = true
    /**
     * Rebuilt by createTimer whenever the duration may have changed, since a CountDownTimer keeps
     * the duration it was built with.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Set by setTimerSeconds. While it is true, flash, split, camera switching and retake are
     * ignored; it is cleared after the second shot or in onPause.
     */
    private var isTimerRunning = false
    private var progressDialog: Dialog? = null
    /**
     * Countdown length in seconds; it is passed to showTimerDialog as the current choice, and
     * createTimer multiplies it by 1000, so 5 gives a 5000 ms timer.
     */
    private var timerSeconds = 3
    /**
     * Gallery result goes to handlePickResult tagged with pickImageRequestCode, which forwards the
     * chosen path to the crop screen.
     */
    private val pickImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
            handlePickResult(
                pickImageRequestCode, result
            )
        }
    /**
     * Crop result goes to handlePickResult tagged with cropImageRequestCode, which loads the
     * cropped file as a capture.
     */
    private val cropImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
            handlePickResult(
                cropImageRequestCode, result
            )
        }

    companion object {
        /**
         * Gates registration of PreviewFrameListener in initCamera.
         */
        private const val DEBUG = false
        /**
         * Gates the per-frame JPEG round trip inside PreviewFrameListener.process.
         */
        const val DEBUG_FRAMES: Boolean = true
    }

    private fun showMessage(content: String) {
        showToast(content, true)
    }

    /**
     * A null result is ignored. Otherwise both codes clear the external-action flag. A pick
     * continues only with RESULT_OK, while a crop result always reaches onImagePicked, which
     * itself skips data without a "videoPath" extra.
     */
    private fun handlePickResult(requestCode: Int, result: ActivityResult?) {
        if (result != null) {
            val resultCode = result.resultCode
            val data = result.data
            ActivityLifecycleState.setExternalActionActive(false)
            if (requestCode == pickImageRequestCode) {
                if (resultCode == RESULT_OK) {
                    launchCrop(data)
                }
            } else if (requestCode == cropImageRequestCode) {
                onImagePicked(data)
            }
        }
    }

    /**
     * Returns the screen to the first-shot state: both bitmaps are dropped, overlay touch and the
     * dimmed overlay come back, and the capture controls reappear while the blend view hides. It
     * is ignored during a countdown.
     */
    private fun retakeSecondShot() {
        if (isTimerRunning) return
        binding.camImage.open()
        isSecondShot = false
        firstBitmap = null
        secondBitmap = null
        paramRight.width = binding.ivOverlay.width
        paramRight.height = binding.ivOverlay.height
        // Rebuilds every half's layout params for the current isVerticalSplit and re-links both
        // split containers before ivRightBlend takes the new paramRight.
        updateBlendLayers()
        binding.ivRightBlend.layoutParams = paramRight
        binding.ivBackground.setImageResource(R.color.transparent)
        binding.ivCroppedImage.setImageResource(R.color.transparent)
        binding.rlOverlay.setTouchEnabled(true)
        binding.ivOverlay.setImageResource(R.color.black_transparent_view)
        binding.llFlash.visibility = VISIBLE
        binding.ivTimer.visibility = VISIBLE
        binding.ivOrientation.visibility = VISIBLE
        binding.tvSecondShotText.visibility = INVISIBLE
        binding.rlOverlay.visibility = VISIBLE
        binding.llBackTop.visibility = INVISIBLE
        binding.ivSave.visibility = INVISIBLE
        binding.rlBlend.visibility = GONE
        binding.ivLeftImage.visibility = VISIBLE
        binding.tvSecondShotText.setText(R.string.take_2nd_shot)
    }

    /**
     * Pictures are refused in video mode, and also while a capture is pending, the camera is busy
     * or it is closed.
     */
    private fun takePicture() {
        if (binding.camImage.mode == Mode.VIDEO) return
        // isCapturing blocks a second press until onBitmapCaptured, onCameraError or onPause clears
        // it. The resulting bitmap reaches onBitmapCaptured through CaptureCallback.onPictureTaken.
        if (!isCapturing && !binding.camImage.isTakingPicture && binding.camImage.isOpened) {
            // Stops any countdown so a manual press cannot be followed by a timed second capture.
            countDownTimer.cancel()
            binding.camImage.takePicture()
            isCapturing = true
            // The dialog is kept in progressDialog so onBitmapCaptured, onCameraError or onPause
            // can dismiss it.
            progressDialog = showProgressDialog(this, true)
            binding.rlOverlay.setTouchEnabled(false)
            // Each shutter sound gets its own MediaPlayer, which releases itself when playback
            // completes.
            MediaPlayer.create(this, R.raw.camera_shutter).apply { setOnCompletionListener { it.release() } }.start()
            binding.tvSecondShotText.setText(getString(R.string.taking_num_shot, if (isSecondShot) "2nd" else "1st"))
        }
    }

    private fun onLeftImageClick() {
        openGallery()
    }

    /**
     * Cycles AUTO to ON to OFF and back to AUTO, keeping the label in step; any other flash mode
     * falls to AUTO.
     */
    private fun toggleFlash() {
        if (isTimerRunning) return
        when (binding.camImage.flash) {
            Flash.AUTO -> {
                binding.camImage.flash = Flash.ON
                binding.tvFlash.text = getString(R.string.on)
            }

            Flash.ON -> {
                binding.camImage.flash = Flash.OFF
                binding.tvFlash.text = getString(R.string.off)
            }

            else -> {
                binding.camImage.flash = Flash.AUTO
                binding.tvFlash.text = getString(R.string.auto)
            }
        }
    }

    /**
     * Flipping the orientation discards any first shot through resetCapture, because its saved
     * half was cropped for the old split.
     */
    private fun toggleSplitMode() {
        if (isTimerRunning) return
        isVerticalSplit = !isVerticalSplit
        resetCapture()
    }

    /**
     * Renders the blend container to a bitmap, writes it to storage and opens the editor with the
     * saved path.
     */
    private fun saveImage() {
        binding.rlProgress.visibility = VISIBLE
        // With REMOVE_ADS_KEY set the watermark is hidden. Otherwise it is raised to the front of
        // its parent so it lands in the rendered picture.
        if (AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)) {
            binding.ivWatermark.visibility = GONE
        } else {
            binding.ivWatermark.bringToFront()
        }
        // The saved path is passed on as the "videoPath" extra, and this screen finishes once
        // ImageEditingActivity is launched. The view is drawn here, on the UI thread that lays it out.
        val picture = captureView(binding.rlBlendCustomLinear, 0f, 0f)
        // The file write runs on the IO dispatcher, and the UI updates and navigation switch back
        // to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val savedPath =
                FileUtils.saveBitmap(this@CameraActivity, picture, true)
            withContext(Dispatchers.Main) {
                binding.tvMessage.setText(R.string.image_saved)
                intent = Intent(this@CameraActivity, ImageEditingActivity::class.java)
                intent.putExtra("from", CameraActivity::class.java.simpleName)
                intent.putExtra("videoPath", savedPath)
                navigateToDifferentScreen(intent, isFinish = true)
            }
        }
    }

    /**
     * Switching is refused while a picture or video is in progress; toggleFacing returns the new
     * facing, which picks the toast.
     */
    private fun switchCamera() {
        if (isTimerRunning) return
        if (!binding.camImage.isTakingPicture && !binding.camImage.isTakingVideo) {
            when (binding.camImage.toggleFacing()) {
                Facing.BACK -> showMessage(getString(R.string.switched_to_back_camera_msg))

                Facing.FRONT -> showMessage(getString(R.string.switched_to_front_camera_msg))

                else -> {

                }
            }
            // Manage flash button visibility based on camera facing
            when (binding.camImage.facing) {
                Facing.BACK -> {
                    binding.ivFlash.visibility = VISIBLE
                    binding.tvFlash.visibility = VISIBLE
                }

                Facing.FRONT -> {
                    binding.ivFlash.visibility = INVISIBLE
                    binding.tvFlash.visibility = INVISIBLE
                }

                else -> {
                }
            }
        }
    }

    /**
     * This activity is the listener, so a choice in the dialog comes back through setTimerSeconds.
     */
    private fun showTimerOptions() {
        if (isBusy) return
        showTimerDialog(this, this, timerSeconds)
    }

    /**
     * The "isImage" extra asks the gallery for images; the result comes back through
     * pickImageLauncher.
     */
    private fun openGallery() {
        val intent = Intent(this, MediaGalleryActivity::class.java)
        intent.putExtra("isImage", true)
        pickImageLauncher.launch(intent)
    }

    /**
     * Drops both shots and any pending capture flag, restores the empty and dimmed halves,
     * rebuilds the layout for isVerticalSplit and reopens the camera.
     */
    private fun resetCapture() {
        firstBitmap = null
        isCapturing = false
        secondBitmap = null
        isSecondShot = false
        binding.ivCroppedImage.setImageResource(R.color.transparent)
        binding.ivOverlay.setImageResource(R.color.black_transparent_view)
        updateBlendLayers()
        binding.rlBlend.visibility = GONE
        binding.tvSecondShotText.visibility = INVISIBLE
        binding.camImage.open()
    }

    private fun setClickListeners() {
        binding.ivFlash.setOnClickListener(this)
        binding.tvFlash.setOnClickListener(this)
        binding.ivBackTop.setOnClickListener(this)
        binding.tvBackTop.setOnClickListener(this)
        binding.ivOrientation.setOnClickListener(this)
        binding.iBtnCapture.setOnClickListener(this)
        binding.iBtnSwitchCamera.setOnClickListener(this)
        binding.ivSave.setOnClickListener(this)
        binding.ivTimer.setOnClickListener(this)
        binding.ivLeftImage.setOnClickListener(this)
    }


    /**
     * Recomputes the half-size params, then hands each pair of half views and the orientation to
     * the blend container and the live overlay. It must follow any change of isVerticalSplit.
     */
    private fun updateBlendLayers() {
        binding.llBackTop.visibility = INVISIBLE
        updateSplitLayout()
        binding.rlBlendCustomLinear.setCroppedImages(
            binding.ivLeftBlend, binding.ivRightBlend, isVerticalSplit
        )
        binding.rlOverlay.setCroppedImages(binding.ivCroppedImage, binding.ivOverlay, isVerticalSplit)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ActivityLifecycleState.setExternalActionActive(false)
        // An empty grantResults leaves allGranted true, so an interrupted request still calls
        // open() when camImage.isOpened is false.
        var allGranted = true
        // Each result is ANDed in, so a single denial makes allGranted false.
        for (grantResult in grantResults) {
            allGranted = allGranted && (grantResult == PackageManager.PERMISSION_GRANTED)
        }
        if (allGranted && !binding.camImage.isOpened) {
            // Now we call open().
            binding.camImage.open()
        }
    }

    /**
     * Pushes the container's content down by the status bar height so the top controls are not
     * drawn under it.
     */
    private fun applyStatusBarPadding() {
        binding.rlContainer.setPadding(0, MediaUtils.getStatusBarHeight(this), 0, 0)
    }

    /**
     * Each half is half the screen width along the split and the full width across it. With a
     * SCREEN_WIDTH of 1080, vertical halves are 540 by 1080 and horizontal halves 1080 by 540,
     * together forming a 1080 square.
     */
    private fun updateSplitLayout() {
        if (isVerticalSplit) {
            // Split the square preview into start and end halves for vertical split
            var param = RelativeLayout.LayoutParams(
                CommonUtils.SCREEN_WIDTH / 2, CommonUtils.SCREEN_WIDTH
            )
            param.addRule(RelativeLayout.ALIGN_PARENT_START)
            // Anchoring the start half to ivOverlay keeps the pair side by side; ivOverlay's x is
            // later read as the split line in onBitmapCaptured.
            param.addRule(RelativeLayout.START_OF, R.id.ivOverlay)
            binding.ivCroppedImage.layoutParams = param
            param = RelativeLayout.LayoutParams(
                CommonUtils.SCREEN_WIDTH / 2, CommonUtils.SCREEN_WIDTH
            )
            param.addRule(RelativeLayout.ALIGN_PARENT_END)
            binding.ivOverlay.layoutParams = param
            param = RelativeLayout.LayoutParams(
                CommonUtils.SCREEN_WIDTH / 2, CommonUtils.SCREEN_WIDTH
            )
            param.addRule(RelativeLayout.ALIGN_PARENT_START)
            param.addRule(RelativeLayout.START_OF, R.id.ivRightBlend)
            binding.ivLeftBlend.layoutParams = param
            paramRight = RelativeLayout.LayoutParams(
                CommonUtils.SCREEN_WIDTH / 2, CommonUtils.SCREEN_WIDTH
            )
            paramRight.addRule(RelativeLayout.ALIGN_PARENT_END)
            binding.ivRightBlend.layoutParams = paramRight
            binding.ivOrientation.setImageResource(R.drawable.ic_split_vertical) // <--  Icon for vertical split

        } else {
            // Split the square preview into top and bottom halves for horizontal split
            var param = RelativeLayout.LayoutParams(
                CommonUtils.SCREEN_WIDTH, CommonUtils.SCREEN_WIDTH / 2
            )
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            // The top half sits above ivOverlay, whose y becomes the split line used to crop
            // captures.
            param.addRule(RelativeLayout.ABOVE, R.id.ivOverlay)
            binding.ivCroppedImage.layoutParams = param
            param = RelativeLayout.LayoutParams(
                CommonUtils.SCREEN_WIDTH, CommonUtils.SCREEN_WIDTH / 2
            )
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            binding.ivOverlay.layoutParams = param
            param = RelativeLayout.LayoutParams(
                CommonUtils.SCREEN_WIDTH, CommonUtils.SCREEN_WIDTH / 2
            )
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            param.addRule(RelativeLayout.ABOVE, R.id.ivRightBlend)
            binding.ivLeftBlend.layoutParams = param
            paramRight = RelativeLayout.LayoutParams(
                CommonUtils.SCREEN_WIDTH, CommonUtils.SCREEN_WIDTH / 2
            )
            paramRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            binding.ivRightBlend.layoutParams = paramRight
            binding.ivOrientation.setImageResource(R.drawable.ic_split_horizontal) // <-- Icon for horizontal split
        }
    }

    /**
     * Binding the view to this lifecycle lets CameraView open and close the camera with the
     * activity; all picture results go to CaptureCallback.
     */
    private fun initCamera() {
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE)
        binding.camImage.setLifecycleOwner(this)
        binding.camImage.addCameraListener(CaptureCallback())
        if (DEBUG) {
            // Frame processor is another debugging tool.
            binding.camImage.addFrameProcessor(PreviewFrameListener())
        }
    }

    /**
     * The flag is cleared before the dialog opens, so the hint appears once per stored preference.
     * Closing it leads to the blend hint after a one-second pause.
     */
    private fun showFirstCaptureHint() {
        if (AppPref.getInstance().getValue("isFirstCapture", true)) {
            AppPref.getInstance().setValue("isFirstCapture", false)
            showHintDialog(this, getString(R.string.captured_image_ratio_hint_msg)) {
                SystemClock.sleep(1000)
                showBlendHint()
            }
        }
    }

    /**
     * Shown once per stored preference, the same way as the first-capture hint.
     */
    private fun showBlendHint() {
        if (AppPref.getInstance().getValue("isFirstBlend", true)) {
            AppPref.getInstance().setValue("isFirstBlend", false)
            showHintDialogForBlend(this, getString(R.string.blend_image_hint_msg)) {

            }
        }
    }

    /**
     * Waits for the first layout so llControls has a real height for showImageHint. The listener
     * removes itself, so the hint chain runs once per activity creation.
     */
    private fun setupCameraHintOnLayout() {
        binding.llControls.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removal comes first so further layout passes, including those caused by the
                // dialog, do not rerun this block.
                binding.llControls.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (AppPref.getInstance().getValue("isFirstCameraHint", true)) {
                    AppPref.getInstance().setValue("isFirstCameraHint", false)
                    SystemClock.sleep(1000)
                    showHintDialog(
                        this@CameraActivity, getString(R.string.camera_ratio_hint_msg)
                    ) { showImageHint() }
                } else {
                    showImageHint()
                }
            }
        })
    }

    /**
     * The control bar height is passed so the hint dialog can place itself relative to the
     * controls.
     */
    private fun showImageHint() {
        if (AppPref.getInstance().getValue("isFirstImageHint", true)) {
            AppPref.getInstance().setValue("isFirstImageHint", false)
            showPickVideoHintDialog(
                this, getString(R.string.pick_image_hint_msg), binding.llControls.height
            ) {}
        }
    }

    /**
     * Order matters: createTimer must run before anything cancels countDownTimer, and
     * updateBlendLayers must set paramRight before retakeSecondShot or showPreviewState read it.
     */
    private fun init() {
        applyStatusBarPadding()
        checkPermissions()
        createTimer()
        updateBlendLayers()
        setClickListeners()
        initCamera()
        setupCameraHintOnLayout()
    }

    /**
     * Lays the view out at the origin with its measured size and draws it into an ARGB_8888 bitmap
     * of four bytes per pixel, so a 1080 by 1080 view takes about 4.7 MB. A view measured at zero
     * width or height makes createBitmap throw.
     */
    private fun captureView(view: View, width: Float, height: Float): Bitmap {
        // A positive size re-measures the view to that size before drawing it
        if (width > 0f && height > 0f) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(dpToPx(width), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dpToPx(height), View.MeasureSpec.EXACTLY)
            )
        }

        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        view.background?.draw(canvas)
        view.draw(canvas)

        return bitmap
    }

    /**
     * Loads an interstitial only when BannerAdHelper.adsEnabled is true; it also reruns from
     * onComplete.
     */
    private fun checkPermissions() {
        if (BannerAdHelper.adsEnabled) BannerAdHelper.loadInterstitialAd(this)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * A capture or countdown cut short by leaving the screen is abandoned, so the capture button
     * and timer are free on return.
     */
    override fun onPause() {
        super.onPause()
        if (isCapturing) {
            isCapturing = false
            progressDialog?.dismiss()
        }
        if (isTimerRunning) {
            isTimerRunning = false
            countDownTimer.cancel()
            binding.tvSecondShotText.visibility = INVISIBLE
        }
    }

    /**
     * Supplies this activity as the ActivityCallback, so completion arrives in onComplete.
     */
    override val completionListener: ActivityCallback
        get() = this

    /**
     * facing defaults to the camera's current side; gallery images pass BACK. The bitmap is
     * mirror-corrected, cropped to the preview's square and shown in ivHiddenView. It is then
     * re-rendered at that view's size, so crop coordinates match the overlay views.
     */
    private fun onBitmapCaptured(bitmap: Bitmap?, facing: Facing = binding.camImage.facing) {

        progressDialog?.let { if (it.isShowing) it.dismiss() }

        val correctedBitmap = bitmap?.let { MediaUtils.correctFrontMirror(facing, it) }
        val squareBitmap =
            correctedBitmap?.let { MediaUtils.cropToSquare(it, binding.camImage.width, binding.camImage.height) }
        binding.ivHiddenView.setImageBitmap(squareBitmap)

        val bm = captureView(binding.ivHiddenView, 0f, 0f)
        // First shot: the whole render is kept in firstBitmap, and only the first half goes to
        // ivCroppedImage while the live preview shows through the other half.
        if (isSecondShot == false) {
            try {
                binding.ivLeftImage.visibility = GONE
                isSecondShot = true
                binding.rlOverlay.setTouchEnabled(false)
                binding.ivOverlay.setImageResource(R.color.transparent)
                firstBitmap = Bitmap.createBitmap(bm)
                if (isVerticalSplit) {
                    // With a 1080 wide square, ivOverlay.x is 540, so this keeps the region from 0
                    // to 540 across the full 1080 height. A region outside bm throws, which the
                    // catch below prints.
                    val croppedBitmap = Bitmap.createBitmap(
                        bm, 0, 0, binding.ivOverlay.x.toInt(), binding.ivOverlay.height, null, false
                    )
                    croppedBitmap?.let { binding.ivCroppedImage.setImageBitmap(it) }
                } else {
                    // Horizontal split keeps the full width from the top down to ivOverlay.y, for
                    // example 1080 by 540.
                    val croppedBitmap = Bitmap.createBitmap(
                        bm, 0, 0, binding.ivHiddenView.width, binding.ivOverlay.y.toInt(), null, false
                    )
                    croppedBitmap?.let { binding.ivCroppedImage.setImageBitmap(it) }
                }
                binding.tvSecondShotText.visibility = VISIBLE

                binding.ivTimer.visibility = GONE
                binding.ivOrientation.visibility = GONE
                // During a timed session the countdown restarts at once for the second shot.
                // Otherwise the prompt and the retake button appear.
                if (isTimerRunning) {
                    countDownTimer.cancel()
                    createTimer()
                    countDownTimer.start()
                } else {
                    binding.tvSecondShotText.setText(R.string.take_2nd_shot)
                    binding.llBackTop.visibility = VISIBLE
                }
                binding.ivLeftImage.visibility = VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                binding.ivLeftImage.visibility = GONE
                isCapturing = false
                binding.tvSecondShotText.visibility = INVISIBLE
                secondBitmap = Bitmap.createBitmap(bm)
                if (isVerticalSplit) {
                    // For a 1080 square this crops x 540 to 1080 across the full height, the half
                    // opposite the first shot.
                    val croppedBitmap = Bitmap.createBitmap(
                        bm,
                        binding.ivOverlay.x.toInt(),
                        0,
                        binding.ivOverlay.width,
                        binding.ivOverlay.height,
                        null,
                        false
                    )
                    croppedBitmap?.let { binding.ivOverlay.setImageBitmap(it) }
                } else {
                    val croppedBitmap = Bitmap.createBitmap(
                        bm,
                        0,
                        binding.ivOverlay.y.toInt(),
                        binding.ivOverlay.width,
                        binding.ivOverlay.height,
                        null,
                        false
                    )
                    croppedBitmap?.let { binding.ivOverlay.setImageBitmap(it) }
                }
                showPreviewState()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A finished pair ends the timed session whether or not the crop succeeded.
            isTimerRunning = false
        }
        // Cleared on both branches, so the next capture can start.
        isCapturing = false
    }

    /**
     * Decodes the cropped file named by the "videoPath" extra and treats it as a back-camera
     * capture. An undecodable file gives a null bitmap, which still reaches onBitmapCaptured.
     */
    private fun onImagePicked(data: Intent?) {
        if (data != null && data.hasExtra("videoPath")) {
            try {
                val bitmap =
                    BitmapFactory.decodeFile(data.getStringExtra("videoPath"), BitmapFactory.Options())

                onBitmapCaptured(bitmap, Facing.BACK)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(getString(R.string.image_error), true)
            }
        }
    }

    /**
     * Forwards the picked path to CropActivity; its result returns through cropImageLauncher.
     */
    private fun launchCrop(data: Intent?) {
        if (data != null && data.hasExtra("videoPath")) {
            try {
                val intent = Intent(this, CropActivity::class.java)
                intent.putExtra("videoPath", data.getStringExtra("videoPath"))
                intent.putExtra("from", CameraActivity::class.java.simpleName)
                cropImageLauncher.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(getString(R.string.image_error), true)
            }
        }
    }

    /**
     * Closes the camera and swaps the live overlay for the blend view. The first shot is the
     * background, and both full shots are blend inputs when present.
     */
    private fun showPreviewState() {
        binding.llFlash.visibility = GONE
        binding.llBackTop.visibility = VISIBLE
        binding.llBackTop.visibility = VISIBLE
        binding.ivOrientation.visibility = GONE
        binding.ivTimer.visibility = GONE
        binding.ivSave.visibility = VISIBLE
        binding.camImage.close()
        binding.rlOverlay.visibility = GONE
        binding.rlBlend.visibility = VISIBLE
        binding.tvSecondShotText.visibility = VISIBLE
        paramRight.width = binding.ivOverlay.width
        paramRight.height = binding.ivOverlay.height
        binding.ivRightBlend.layoutParams = paramRight
        binding.ivBackground.setImageBitmap(firstBitmap)
        if (firstBitmap != null && secondBitmap != null) {
            binding.rlBlendCustomLinear.setBlendImages(
                firstBitmap!!,
                secondBitmap!!,
                binding.ivBlendFullImage,
                binding.ivLeftBlend,
            )
        }
        // The full blended image is built from the current blend container together with the first
        // half.
        binding.ivBlendFullImage.setImageBitmap(binding.rlBlendCustomLinear.createBlendedBitmap(binding.ivCroppedImage))
        // The blend level is reset to 1 for each new pair; later changes apply only when the user
        // releases the thumb.
        binding.sbBlend.progress = 1
        binding.sbBlend.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar, progress: Int, fromUser: Boolean
            ) {
                // No action needed here for continuous progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // No action needed when touch starts
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // This is where the final value of the SeekBar is applied.
                binding.rlBlendCustomLinear.setProgress(seekBar.progress)
            }
        })
        binding.llBackTop.visibility = VISIBLE
        showFirstCaptureHint()
    }

    /**
     * Counts down timerSeconds with one-second ticks and takes a picture at the end.
     */
    private fun createTimer() {
        val duration = timerSeconds * 1000L
        countDownTimer = object : CountDownTimer(duration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.ivLeftImage.visibility = GONE
                // Shows whole seconds rounded up, for example 2400 ms left shows 3 and 400 ms
                // shows 1.
                binding.tvSecondShotText.text = ((millisUntilFinished / 1000) + 1).toString()
            }

            // Runs once the duration elapses; takePicture then cancels a timer that has already
            // finished.
            override fun onFinish() {
                binding.ivLeftImage.visibility = VISIBLE
                // The countdown takes a picture only while the activity is not finishing and
                // camImage.isOpened is true.
                if (!isFinishing && binding.camImage.isOpened) {
                    binding.tvSecondShotText.text = "0"
                    takePicture()
                }
            }
        }
    }

    /**
     * Picking a value starts the countdown at once. Values other than 3, 5 and 10 still set the
     * duration but leave the icon as it was.
     */
    override fun setTimerSeconds(timerVal: Int) {
        timerSeconds = timerVal
        when (timerVal) {
            3 -> binding.ivTimer.setImageResource(R.drawable.ic_timer_1)

            5 -> binding.ivTimer.setImageResource(R.drawable.ic_timer_5_sec)

            10 -> binding.ivTimer.setImageResource(R.drawable.ic_timer_10_sec)
        }
        // The old timer is cancelled before a new one is built so two countdowns never run
        // together.
        countDownTimer.cancel()
        isTimerRunning = true
        binding.tvSecondShotText.visibility = VISIBLE
        createTimer()
        countDownTimer.start()
    }

    /**
     * Any countdown stops first. With a second shot present, the dialog either saves the pair or
     * leaves and shows an interstitial; otherwise the screen closes straight away.
     */
    override fun onBackPressed() {
        countDownTimer.cancel()
        if (secondBitmap != null) {
            showDiscardConfirmationDialog(this, { saveImage() }) {
                super.onBackPressed()
                BannerAdHelper.showInterstitialAd(this@CameraActivity)
            }
        } else {
            super.onBackPressed()
            BannerAdHelper.showInterstitialAd(this)
        }
    }

    /**
     * Routes each registered control to its handler; views with other ids are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivFlash, R.id.tvFlash -> toggleFlash()

            R.id.ivBackTop, R.id.tvBackTop -> retakeSecondShot()

            R.id.ivOrientation -> toggleSplitMode()

            R.id.iBtnCapture -> takePicture()

            R.id.iBtnSwitchCamera -> switchCamera()

            R.id.ivSave -> saveImage()

            R.id.ivTimer -> showTimerOptions()

            R.id.ivLeftImage -> onLeftImageClick()
        }
    }

    /**
     * requestWindowFeature must run before any content view is set, so both window calls come
     * before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Reruns checkPermissions when the callback reports completion.
     */
    override fun onComplete() {
        checkPermissions()
    }

    /**
     * Debug frame processor, registered only when DEBUG is true. It records each frame's timestamp
     * and, with DEBUG_FRAMES, decodes the frame into a bitmap.
     */
    class PreviewFrameListener : FrameProcessor {
        /**
         * Starts at the wall-clock creation time, then tracks each processed frame's timestamp.
         */
        private var lastFrameTime: Long

        init {
            this.lastFrameTime = System.currentTimeMillis()
        }

        override fun process(frame: Frame) {
            lastFrameTime = frame.time
            // Each frame goes from NV21 to JPEG at quality 100 and is decoded back to a bitmap.
            // frame.size.width is passed as width and frame.size.height as height.
            if (DEBUG_FRAMES) {
                val yuvImage = YuvImage(
                    frame.getData(),
                    ImageFormat.NV21,
                    frame.size.width,
                    frame.size.height,
                    null
                )
                val stream = ByteArrayOutputStream()
                yuvImage.compressToJpeg(Rect(0, 0, frame.size.width, frame.size.height), 100, stream)
                val bytes = stream.toByteArray()
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                bitmap.toString()
            }
        }
    }

    /**
     * Camera events for camImage; only errors and picture results change this activity's state.
     */
    private inner class CaptureCallback : CameraListener() {
        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            // A failed capture frees the capture button, as onPause does.
            if (isCapturing) {
                isCapturing = false
                progressDialog?.dismiss()
            }
        }

        override fun onCameraOpened(result: CameraOptions) {

        }

        override fun onZoomChanged(newValue: Float, bounds: FloatArray, fingers: Array<PointF>?) {
            super.onZoomChanged(newValue, bounds, fingers)
        }

        /**
         * The result is decoded asynchronously, and the callback's bitmap may be null when
         * decoding fails; onBitmapCaptured accepts that.
         */
        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            // Results that arrive while camImage.isTakingVideo is true are dropped and never reach
            // onBitmapCaptured.
            if (binding.camImage.isTakingVideo)
                return
            result.toBitmap { bitmap ->
                onBitmapCaptured(bitmap)
            }

        }

        override fun onExposureCorrectionChanged(newValue: Float, bounds: FloatArray, fingers: Array<PointF>?) {
            super.onExposureCorrectionChanged(newValue, bounds, fingers)

        }


    }
}
