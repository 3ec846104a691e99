/*
 * Pages through images or videos passed in Constants.pendingFiles, lets the user share or delete
 * the current file, and reports the last scrolled position to the caller. init reads the mode and
 * start position from the intent, takes over and clears the shared list, loads ads, builds the
 * pager and wires the share buttons. The pager adapter, sharing, titles and deletion all work on
 * the one imageFiles list. Deleting removes the entry and pushes the list to the adapter, and an
 * empty list leads back out. Shares use request code 1939, which onActivityResult watches to
 * reload the app images folder when the list is empty.
 */
package com.jalsavan.splitcamera.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.editor.adapter.MediaPagerAdapter
import callbacks.ActivityCallback
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.gallery.GalleryActivity
import app.binding.ActivityImagePreviewBinding
import app.ads.banner.BannerAdHelper
import app.ads.banner.Constants
import app.ads.banner.FileUtils
import app.ads.banner.MediaUtils
import app.ads.banner.showDeleteFileDialog
import java.io.File

class ImagePreviewActivity : ActivityLifecycleState<ActivityImagePreviewBinding>(ActivityImagePreviewBinding::inflate),
    ActivityCallback,
    View.OnClickListener {

    /**
     * Starts from the "position" extra and follows every page selection.
     */
    private var currentPosition: Int = 0
    private var pagerAdapter: MediaPagerAdapter? = null
    /**
     * True shows images, false videos; a missing "isImage" extra means image mode.
     */
    private var isImageMode: Boolean = true
    private val deletedNames = ArrayList<String>()
    /**
     * The adapter holds this same list object until onActivityResult replaces it.
     */
    private var imageFiles = ArrayList<File>()

    private fun init() {
        applyFullScreenLayout(binding.root)
        setToolbarIcons()
        isImageMode = if (intent.hasExtra("isImage")) {
            intent.getBooleanExtra("isImage", false)
        } else {
            true
        }

        setToolbarListeners()

        if (intent.hasExtra("position")) {
            currentPosition = intent.getIntExtra("position", 0)
        }
        // Files come through the shared static list, not the intent; clearing it after the copy
        // leaves it empty for the next screen that fills it.
        imageFiles.addAll(Constants.pendingFiles)
        Constants.pendingFiles.clear()

        loadBannerAd()
        setupViewPager()

        // Each button shares to one app's package; the more button passes an empty package name.
        binding.whatsAppButton.setOnClickListener {
            shareToApp("com.whatsapp")
        }
        binding.instagramButton.setOnClickListener {
            shareToApp("com.instagram.android")
        }
        binding.facebookButton.setOnClickListener {
            shareToApp("com.facebook.katana")
        }
        binding.moreButton.setOnClickListener {
            shareToApp("")
        }
    }

    private fun finishIfEmpty() {
        if (imageFiles.isEmpty()) {
            // Goes through onBackPressed rather than finish, so the gallery redirect there still
            // applies.
            onBackPressed()
        }
    }

    private fun loadBannerAd() {
        if (BannerAdHelper.adsEnabled) {
            BannerAdHelper.showBannerAd(this, binding.adsBinding.adContainer)
            BannerAdHelper.loadInterstitialAd(this)
        } else {
            binding.adsBinding.adContainer.visibility = View.GONE
        }
    }

    private fun shareToApp(packageName: String) {
        if (imageFiles.isNotEmpty()) {
            // Uses the pager's current item, not currentPosition; 1939 is the request code
            // onActivityResult checks.
            if (isImageMode) MediaUtils.shareImage(this, imageFiles[binding.previewPager.currentItem].absolutePath, packageName, 1939)
            else MediaUtils.shareVideo(this, imageFiles[binding.previewPager.currentItem].absolutePath, packageName, 1939)
        }
    }

    private fun setToolbarListeners() {
        binding.toolbarBinding.ivEnd.setOnClickListener(this)
        binding.toolbarBinding.ivRateApp.setOnClickListener(this)
    }

    private fun setToolbarIcons() {
        // ivEnd becomes back and ivRateApp becomes delete, and onClick maps their ids the same
        // way.
        binding.toolbarBinding.ivEnd.setImageResource(R.drawable.ic_back)
        binding.toolbarBinding.ivEnd.visibility = View.VISIBLE
        binding.toolbarBinding.ivRateApp.setImageResource(R.drawable.ic_delete)
        binding.toolbarBinding.ivRateApp.visibility = View.VISIBLE
    }

    private fun setupViewPager() {
        pagerAdapter = MediaPagerAdapter(this, imageFiles, isImageMode)
        binding.previewPager.adapter = pagerAdapter
        // ViewPager clamps a start position past the end to the last page.
        binding.previewPager.currentItem = currentPosition

        binding.previewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Drops the last extension: "IMG_01.jpg" shows "IMG_01", while ".nomedia" stays
                // whole because its only dot is at index 0.
                val name = imageFiles[position].name
                val dotPosition = name.lastIndexOf(".")
                if (dotPosition > 0) {
                    binding.toolbarBinding.tvTitle.text = name.substring(0, dotPosition)
                } else {
                    binding.toolbarBinding.tvTitle.text = name
                }
                // The result is reset on every scroll callback, so the caller gets the last
                // position scrolled to when this screen closes.
                Intent().also { resultIntent ->
                    resultIntent.putExtra("position", position)
                    setResult(Activity.RESULT_OK, resultIntent)
                }
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                val name = imageFiles[position].name
                binding.toolbarBinding.tvTitle.text = if (name.lastIndexOf(".") > 0) name.substring(0, name.lastIndexOf(".")) else name
                // Called on every page change in both modes.
                pagerAdapter?.pauseCurrent()
            }
        })
    }

    private fun confirmDeleteCurrentFile() {
        // Captured when the dialog opens and used when the user confirms.
        val pos = binding.previewPager.currentItem
        showDeleteFileDialog(
            context = this, onPositiveClick = {
                hasDeletedImage = true
                if (pos < imageFiles.size) {
                    if (imageFiles[pos].exists()) {
                        imageFiles[pos].delete()
                        // File.name comes from the path, so it still reads correctly after the
                        // delete.
                        deletedNames.add(imageFiles[pos].name)
                        FileUtils.scanMediaFile(this, imageFiles[pos])
                    }
                    // Removed from the list even when the file was already gone from disk, so the
                    // pager stays in step with the list.
                    imageFiles.removeAt(pos)
                    pagerAdapter?.setFiles(imageFiles)
                    finishIfEmpty()
                } else {
                    // A position that is no longer in the list closes the screen.
                    finish()
                }
            }, onNegativeClick = {
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setFlag(false)
        if (requestCode == 1939) {
            if (imageFiles.isEmpty()) { // reload the files from the app folder once the list is empty
                // Replaces the list with the folder's contents and builds a new adapter over it.
                imageFiles =
                    FileUtils.getAppImagesDir(this@ImagePreviewActivity).listFiles().toMutableList() as ArrayList<File>
                setupViewPager()
            }
        }
    }

    override fun onBackPressed() {
        // When "from" holds the simple class name of ImageEditingActivity or
        // MirrorEditingActivity, back first opens GalleryActivity with "from" set to this class;
        // super.onBackPressed still runs in every case.
        if (intent.hasExtra("from") && (intent.getStringExtra("from") == ImageEditingActivity::class.java.simpleName || intent.getStringExtra(
                "from"
            ) == MirrorEditingActivity::class.java.simpleName)) {
            val intent = Intent(this@ImagePreviewActivity, GalleryActivity::class.java)
            intent.putExtra("from", ImagePreviewActivity::class.java.simpleName)
            navigateToScreen(
                intent,
                isFinish = true,
                isAnimate = true
            )
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivEnd -> {
                onBackPressed()
            }

            R.id.ivRateApp -> {
                confirmDeleteCurrentFile()
            }
        }
    }

    override fun onComplete() {
        // Reloads the banner when the completion callback fires.
        loadBannerAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onPause() {
        super.onPause()
        if (!isImageMode) {
            // In video mode, leaving the screen also calls the adapter's pauseCurrent.
            pagerAdapter?.pauseCurrent()
        }
    }

    override val completionListener: ActivityCallback
        get() = this

    companion object {
        /**
         * Shared by every instance; it is set on each delete confirmation, even when no file is
         * removed, and is never reset in this file.
         */
        var hasDeletedImage: Boolean = false
    }
}
