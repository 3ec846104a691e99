/*
 * Lets the user crop one image to a fixed square, rotate it in 90 degree steps and return the
 * saved crop's path to the caller. onCreate calls init, which reads the path, configures the crop
 * view, wires the three buttons and then decodes the image, in that order. currentBitmap holds the
 * latest decoded or rotated bitmap and is the source for every rotation. Done saves the crop once,
 * writes the new path into the launching intent and finishes with RESULT_OK.
 */
package com.jalsavan.splitcamera.activities

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import callbacks.ActivityCallback
import com.jalsavan.splitcamera.R
import app.binding.ActivityCropBinding
import app.ads.banner.MediaUtils

class CropActivity : ActivityLifecycleState<ActivityCropBinding>(ActivityCropBinding::inflate),
    View.OnClickListener,
    ActivityCallback {

    /**
     * Each rotate click starts from this bitmap and replaces it, so repeated clicks add up to 90,
     * 180, 270 degrees and so on.
     */
    private var currentBitmap: Bitmap? = null
    private var imagePath: String? = null
    /**
     * Makes repeated Done taps save only one file; it is never reset because the screen finishes
     * right after saving.
     */
    private var saveRequested = false

    private fun init() {
        val root = binding.rlRoot
        applyFullScreenLayout(root)

        // Must run before loadImage, which decodes from the imagePath set here.
        initCropView()
        setClickListeners()
        loadImage()
    }

    private fun initCropView() {
        // The image path arrives under the "videoPath" key, and returnResult writes the result
        // back under the same key.
        if (intent.hasExtra("videoPath")) {
            imagePath = intent.getStringExtra("videoPath")
        }
        if (imagePath.isNullOrEmpty()) {
            finish()
        }

        // A 1:1 ratio that is also fixed keeps the crop window square while the user drags it.
        binding.cropImageView.setAspectRatio(1, 1)
        binding.cropImageView.setFixedAspectRatio(true)
    }

    private fun saveCroppedImage() {
        if (saveRequested) return
        saveRequested = true
        val croppedBitmap = binding.cropImageView.croppedImage
        val outputPath =
            MediaUtils.saveCroppedBitmap(this, croppedBitmap)
        returnResult(outputPath)
    }

    private fun rotateBitmap(bitmap: Bitmap?): Bitmap? {
        bitmap ?: return currentBitmap
        val matrix = Matrix().apply {
            // A 90 degree turn about the centre; createBitmap fits the output to the turned
            // bounds, so an 800x600 source becomes 600x800.
            setRotate(90F, bitmap.width / 2f, bitmap.height / 2f)
        }
        return try {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).also {
                if (currentBitmap != it) {
                    currentBitmap = it
                }
            }
        } catch (_: OutOfMemoryError) {
            currentBitmap
        }
    }

    private fun setClickListeners() {
        binding.tvDone.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.ivRotate.setOnClickListener(this)
    }

    private fun returnResult(resultPath: String?) {
        // Reuses the launching intent, so its other extras go back to the caller too.
        intent.putExtra("videoPath", resultPath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun loadImage() {
        currentBitmap = MediaUtils.decodeSampledBitmap(imagePath)
        currentBitmap?.let { bitmap ->
            binding.cropImageView.setImageBitmap(bitmap.copy(bitmap.config, true))
        } ?: run {
            showToast("Invalid Image", true)
            finish()
        }
    }

    override val completionListener: ActivityCallback
        get() = this

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvDone -> saveCroppedImage()
            R.id.ivRotate -> binding.cropImageView.setImageBitmap(rotateBitmap(currentBitmap!!))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onComplete() {
    }
}
