/*
 * Home screen that shows a banner carousel and an ad area, and turns taps on the photo, video,
 * mirror and gallery entries into permission checks followed by navigation. The video, mirror and
 * gallery taps first request their permissions directly, and photo taps go through
 * checkCameraPermission. The answer comes back either through onRequestPermissionsResult or, after
 * the user visits app settings, through a result launcher and dispatchActivityResult. Either way
 * the matching handler checks again and then opens the screen or shows an explanatory dialog. The
 * mirror flow chains a media picker, CropActivity and MirrorEditingActivity, handing the image
 * over in Constants.cachedBitmap. updateAdVisibility swaps the ad and ad-free layouts from
 * shared-preference flags on every resume and on onComplete.
 */
package com.jalsavan.splitcamera.activities

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.viewpager.widget.ViewPager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.editor.adapter.InfinitePagerAdapter
import app.editor.adapter.LoopPagerAdapter
import callbacks.ActivityCallback
import com.common.module.storage.AppPref
import com.google.firebase.FirebaseApp
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.gallery.GalleryActivity
import com.jalsavan.splitcamera.activities.mediagallery.MediaGalleryActivity
import app.binding.ActivityMainBinding
import com.jalsavan.splitcamera.datalayers.serverad.OnAdLoaded
import com.jalsavan.splitcamera.notification.workmanager.NotificationWorkStart
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import java.util.concurrent.TimeUnit
import transformer.DepthPageTransformer
import app.ads.banner.BannerAdHelper
import app.ads.banner.Constants
import app.ads.banner.HomeBannerImages
import app.ads.banner.MediaUtils
import app.ads.banner.PermissionDialogs
import app.ads.banner.TimeUtils
import app.ads.banner.showCloseableDialog
import app.ads.banner.showInternetConnectionDialog

/**
 * Both the ad and ad-free layouts stay bound, and onClick maps each layout's entry views to the
 * same flow.
 */
class MainActivity : ActivityLifecycleState<ActivityMainBinding>(ActivityMainBinding::inflate),
    ActivityCallback, OnAdLoaded, View.OnClickListener {
    /**
     * Set once in init from the intent; adLoad reads it to decide whether to redirect to
     * DemoActivity.
     */
    private var cameFromDemo: Boolean = false

    /**
     * Passed to PermissionDialogs only after the SDK check in requestNotificationPermission, which
     * keeps this API-33 permission off older devices.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private var notificationPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Result of the media picker opened by openImageGallery; dispatchActivityResult sends it to
     * handlePickedImage, but only when the result code is RESULT_OK.
     */
    private val imageResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        dispatchActivityResult(this.mirrorPickRequestCode, result)
    }

    /**
     * Used only as the settings launcher in the video permission dialog, so coming back from
     * settings re-runs startVideoIfPermitted.
     */
    private val videoPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        dispatchActivityResult(Constants.requestCodeMain, result)
    }
    /**
     * Returning from app settings through this launcher re-runs openPhotoFlow, which opens the
     * camera or shows the dialog again.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        dispatchActivityResult(Constants.requestCodeCamera, result)
    }
    /**
     * The mirror launcher reports requestCodeMirror, which dispatchActivityResult routes to the
     * mirror flow.
     */
    private val mirrorPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        dispatchActivityResult(Constants.requestCodeMirror, result)
    }
    /**
     * Receives CropActivity's result; that branch ignores the result code and relies only on the
     * presence of the path extra.
     */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        dispatchActivityResult(this.mirrorCropRequestCode, result)
    }
    /**
     * Returning from settings through this launcher re-runs handleGalleryRequest.
     */
    private val galleryPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        dispatchActivityResult(Constants.requestCodeGallery, result)
    }

    /**
     * Gives the supertype this activity as its ActivityCallback, so completions arrive in
     * onComplete below.
     */
    override val completionListener: ActivityCallback
        get() = this

    private fun initAds() {
        loadBannerAds()
    }


    /**
     * The redirect depends only on cameFromDemo and the stored flag, not on isSuccess; when both
     * allow it, this activity finishes so DemoActivity replaces it.
     */
    override fun adLoad(isSuccess: Boolean) {
        if (!cameFromDemo) {
            if (AppPref.getInstance().sharedPreferences.getBoolean("isStatusChanged", false)) {
                startActivity(Intent(this, DemoActivity::class.java))
                finish()
            }
        }
    }

    /**
     * The checks run in order and later ones win. For example, with adsEnabled true and
     * REMOVE_ADS_KEY true, the container is first filled and then hidden again by the last block.
     */
    private fun updateAdVisibility() {
        if (BannerAdHelper.adsEnabled) {
            BannerAdHelper.showMediumRectangleAd(this@MainActivity, binding.rlAds.adContainer)
        } else {
            binding.rlAds.adContainer.visibility = View.GONE
        }
        // ivInApp is never made visible here; it starts visible in setUpToolbar and is hidden when
        // either of the next two flags calls for it.
        if (!AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)) {
            binding.ivInApp.visibility = View.GONE
        }
        // REMOVE_ADS_KEY selects the ad-free layout, whose views mirror the ad layout's entries.
        if (AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            binding.ivInApp.visibility = View.GONE
            binding.llMainAdFree.visibility = View.VISIBLE
            binding.llMainAd.visibility = View.GONE
            binding.rlAds.adContainer.visibility = View.GONE
        } else {
            binding.llMainAdFree.visibility = View.GONE
            binding.llMainAd.visibility = View.VISIBLE
        }
    }

    /**
     * Public entry for the photo flow. finishActivity is passed straight to openCameraScreen, and
     * every call in this class passes false.
     */
    fun openPhotoFlow(finishActivity: Boolean) {
        if (PermissionDialogs.hasAllPermissions(this, *Constants.cameraStoragePermissions)) {
            MediaUtils.createAppDirectories(this)
            openCameraScreen(finishActivity)
        } else {
            showCameraPermissionDialog()
        }
    }

    /**
     * Dialog for denied camera permissions. Its negative action does nothing, so cancelling simply
     * leaves the user on this screen.
     */
    private fun showCameraPermissionDialog() {
        PermissionDialogs.showDialogWhenDeniedPermissionRes(
            this,
            R.string.camera_permission_message,
            R.string.storage_permission_for_camera_message,
            { v: View? ->
                if (!PermissionDialogs.shouldShowPermissionRationale(
                        this,
                        *Constants.cameraStoragePermissions
                    )
                ) {
                    // Opening settings through cameraPermissionLauncher makes the return trip land
                    // in dispatchActivityResult with requestCodeCamera.
                    PermissionDialogs.toAppSetting(
                        this,
                        this,
                        cameraPermissionLauncher
                    )
                } else {
                    // A fresh request reports back through onRequestPermissionsResult with
                    // requestCodeCamera, which re-enters openPhotoFlow.
                    PermissionDialogs.requestPermissions(
                        this,
                        Constants.cameraStoragePermissions,
                        Constants.requestCodeCamera
                    )
                }
            },
            { },
            R.drawable.ic_camera,
            true
        )
    }

    /**
     * Re-entry point for the video flow after either kind of permission answer; it creates the app
     * directories before recording starts.
     */
    private fun startVideoIfPermitted() {
        if (PermissionDialogs.hasAllPermissions(this, *Constants.cameraAudioPermissions)) {
            MediaUtils.createAppDirectories(this)
            openVideoRecorder()
        } else {
            showVideoPermissionDialog()
        }
    }

    /**
     * Same shape as the camera dialog, but with the video permission set and codes, so both return
     * paths end in startVideoIfPermitted.
     */
    protected fun showVideoPermissionDialog() {
        PermissionDialogs.showDialogWhenDeniedPermissionRes(
            this,
            R.string.camera_permission_message_for_video,
            R.string.storage_permission_for_video_message,
            { v: View? ->
                if (!PermissionDialogs.shouldShowPermissionRationale(
                        this,
                        *Constants.cameraAudioPermissions
                    )
                ) {
                    PermissionDialogs.toAppSetting(
                        this,
                        this,
                        videoPermissionLauncher
                    )
                } else {
                    PermissionDialogs.requestPermissions(
                        this,
                        Constants.cameraAudioPermissions,
                        Constants.requestCodeMain
                    )
                }
            },
            { },
            R.drawable.ic_video_main,
            true
        )
    }

    /**
     * Final step of the mirror flow. The cropped image path arrives under the "videoPath" key and
     * is decoded into the shared Constants.cachedBitmap before MirrorEditingActivity opens.
     */
    private fun handleMirrorImageResult(data: Intent?) {
        System.gc()
        // With no data or no path extra, nothing happens and the user stays on this screen without
        // a message.
        if (data != null && data.hasExtra("videoPath")) {
            try {
                // A decode failure that throws shows the image_error toast and does not navigate.
                Constants.cachedBitmap =
                    BitmapFactory.decodeFile(data.getStringExtra("videoPath"), BitmapFactory.Options())
                navigateToDifferentScreen(Intent(this, MirrorEditingActivity::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(getString(R.string.image_error), true)
            }
        }
    }

    /**
     * requestCode is only forwarded to the dialog, so a later permission request reuses the same
     * code and comes back here.
     */
    private fun handleMirrorRequest(requestCode: Int) {
        if (PermissionDialogs.hasAllPermissions(this, *Constants.mediaPermissions)) {
            MediaUtils.createAppDirectories(this)
            openImageGallery()
        } else {
            showMirrorPermissionDialog(requestCode)
        }
    }

    /**
     * Gallery counterpart of handleMirrorRequest: it opens GalleryActivity once the media
     * permissions are held, and otherwise shows the gallery dialog.
     */
    private fun handleGalleryRequest() {
        if (PermissionDialogs.hasAllPermissions(this, *Constants.mediaPermissions)) {
            MediaUtils.createAppDirectories(this)
            openGallery()
        } else {
            showGalleryPermissionDialog()
        }
    }

    /**
     * The negative action, unlike the camera and video dialogs, shows a toast explaining that the
     * mirror effect needs storage access.
     */
    private fun showMirrorPermissionDialog(requestCode: Int) {
        PermissionDialogs.showDialogWhenDeniedPermission(
            this,
            getString(R.string.storage_permission_msg_for_mirror_effect),
            null,
            { v: View? ->
                if (!PermissionDialogs.shouldShowPermissionRationale(
                        this,
                        *Constants.mediaPermissions
                    )
                ) {
                    PermissionDialogs.toAppSetting(
                        this,
                        this,
                        mirrorPermissionLauncher
                    )
                } else {
                    // Reuses the caller's code, which is requestCodeMirror on both paths that
                    // reach here.
                    PermissionDialogs.requestPermissions(this, Constants.mediaPermissions, requestCode)
                }
            },
            { v: View? ->
                showToast(
                    getString(R.string.storage_permission_denied_alert_msg_for_mirror_effect),
                    true
                )
            },
            R.drawable.ic_mirror
        )
    }

    /**
     * Takes a plain message string and no secondary message, unlike the camera and video dialogs,
     * which take two string resources.
     */
    private fun showGalleryPermissionDialog() {
        PermissionDialogs.showDialogWhenDeniedPermission(
            this,
            getString(R.string.storage_permission_message_for_my_photos),
            null,
            { v: View? ->
                if (!PermissionDialogs.shouldShowPermissionRationale(
                        this,
                        *Constants.mediaPermissions
                    )
                ) {
                    PermissionDialogs.toAppSetting(
                        this,
                        this,
                        galleryPermissionLauncher
                    )
                } else {
                    PermissionDialogs.requestPermissions(
                        this,
                        Constants.mediaPermissions,
                        Constants.requestCodeGallery
                    )
                }
            },
            { },
            R.drawable.ic_gallery
        )
    }

    /**
     * Middle step of the mirror flow: it forwards the picked path under the same "videoPath" key
     * to CropActivity, whose result returns through cropLauncher.
     */
    private fun handlePickedImage(data: Intent?) {
        if (data != null && data.hasExtra("videoPath")) {
            try {
                val intent = Intent(this, CropActivity::class.java)
                intent.putExtra("videoPath", data.getStringExtra("videoPath"))
                cropLauncher.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(getString(R.string.image_error), true)
            }
        }
    }

    private fun openVideoRecorder() {
        System.gc()
        startActivity(Intent(this, VideoActivity::class.java))
    }

    private fun openGallery() {
        System.gc()
        navigateToDifferentScreen(Intent(this, GalleryActivity::class.java))
    }

    private fun openSettings() {
        navigateToDifferentScreen(Intent(this, SettingActivity::class.java))
    }


    /**
     * Single router for every launcher above. Each launcher passes its own code, and the branches
     * are tested in order, so the first matching constant decides the flow.
     */
    private fun dispatchActivityResult(requestCode: Int, result: ActivityResult?) {
        val resultCode = result!!.resultCode
        val data = result.data
        // Cleared before any branch runs, for both result paths, using the base class's setter.
        setHomeClick(false)
        if (requestCode == Constants.requestCodeCamera) {
            openPhotoFlow(false)
        } else if (requestCode == Constants.requestCodeGallery) {
            handleGalleryRequest()
        } else if (requestCode == Constants.requestCodeMirror) {
            handleMirrorRequest(requestCode)
        } else if (requestCode == this.mirrorPickRequestCode) {
            // Only the picker branch checks resultCode; a cancelled pick therefore leaves the crop
            // step unlaunched.
            if (resultCode == RESULT_OK) handlePickedImage(data)
        } else if (requestCode == Constants.requestCodeMain) {
            startVideoIfPermitted()
        } else if (requestCode == this.mirrorCropRequestCode) {
            handleMirrorImageResult(data)
        }
    }

    /**
     * The purchase dialog is shown only when MediaUtils reports a connection; otherwise the
     * connection dialog is shown instead.
     */
    private fun showRemoveAdsDialog() {
        if (MediaUtils.isInternetAvailable(this)) {
            showDialogBuyAdFree(this) { this.purchaseAdFree() }
        } else {
            showInternetConnectionDialog(this)
        }
    }

    /**
     * The first tap requests the permissions without a dialog; the dialog appears only if they are
     * still missing when the result reaches handleMirrorRequest.
     */
    private fun startMirrorFlow() {
        if (PermissionDialogs.hasAllPermissions(this, *Constants.mediaPermissions)) openImageGallery()
        else PermissionDialogs.requestPermissions(
            this,
            Constants.mediaPermissions,
            Constants.requestCodeMirror
        )
    }

    /**
     * Same direct request as the mirror flow. When permissions are already held, it opens
     * GalleryActivity without creating directories, unlike handleGalleryRequest.
     */
    private fun startGalleryFlow() {
        if (PermissionDialogs.hasAllPermissions(this, *Constants.mediaPermissions)) {
            System.gc()
            navigateToDifferentScreen(Intent(this, GalleryActivity::class.java))
        } else {
            PermissionDialogs.requestPermissions(
                this,
                Constants.mediaPermissions,
                Constants.requestCodeGallery
            )
        }
    }

    /**
     * When permissions are held, it goes straight to openVideoRecorder, skipping the directory
     * creation that startVideoIfPermitted does.
     */
    private fun startVideoFlow() {
        if (PermissionDialogs.hasAllPermissions(this, *Constants.cameraAudioPermissions)) openVideoRecorder()
        else PermissionDialogs.requestPermissions(
            this,
            Constants.cameraAudioPermissions,
            Constants.requestCodeMain
        )
    }

    /**
     * The "isImage" extra is set to true here; the picker's result comes back through
     * imageResultLauncher.
     */
    private fun openImageGallery() {
        val intent = Intent(this, MediaGalleryActivity::class.java)
        intent.putExtra("isImage", true)
        imageResultLauncher.launch(intent)
    }

    private fun loadBannerAds() {
        loadServerAds(this)
    }

    /**
     * Runs at the end of init. Its result reaches onRequestPermissionsResult with 1234, which
     * matches none of the flow branches.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionDialogs.hasAllPermissions(
                this,
                *notificationPermissions
            )
        ) {
            PermissionDialogs.requestPermissions(this, notificationPermissions, 1234)
        }
    }

    /**
     * All nineteen views share onClick, which dispatches on view id.
     */
    private fun bindClickListeners() {
        binding.apply {
            ivRateApp.setOnClickListener(this@MainActivity)
            ivEnd.setOnClickListener(this@MainActivity)
            ivInApp.setOnClickListener(this@MainActivity)
            iBtnImage.setOnClickListener(this@MainActivity)
            iBtnImageAdFree.setOnClickListener(this@MainActivity)
            llImage.setOnClickListener(this@MainActivity)
            llImageAdFree.setOnClickListener(this@MainActivity)
            iBtnVideo.setOnClickListener(this@MainActivity)
            iBtnVideoAdFree.setOnClickListener(this@MainActivity)
            llVideo.setOnClickListener(this@MainActivity)
            llVideoAdFree.setOnClickListener(this@MainActivity)
            iBtnMirror.setOnClickListener(this@MainActivity)
            iBtnMirrorAdFree.setOnClickListener(this@MainActivity)
            llMirror.setOnClickListener(this@MainActivity)
            llMirrorAdFree.setOnClickListener(this@MainActivity)
            iBtnGallery.setOnClickListener(this@MainActivity)
            iBtnGalleryAdFree.setOnClickListener(this@MainActivity)
            llGallery.setOnClickListener(this@MainActivity)
            llGalleryAdFree.setOnClickListener(this@MainActivity)

        }
    }

    /**
     * The pager starts with a 10 * 1000 = 10,000 ms auto-scroll interval and wraps the banner
     * adapter in LoopPagerAdapter so paging can cycle.
     */
    private fun setupBannerSlider() {
        binding.vpBanner.startAutoScroll()
        binding.vpBanner.setInterval((10 * 1000).toLong())
        binding.vpBanner.setCycle(true)
        binding.vpBanner.setStopScrollWhenTouch(true)
        binding.vpBanner.setClipChildren(false)
        binding.vpBanner.setPageTransformer(false, DepthPageTransformer(this))
        val bannerImages = HomeBannerImages.categories
        val infiniteAdapter = InfinitePagerAdapter(this, bannerImages)
        val loopAdapter = LoopPagerAdapter(infiniteAdapter)
        binding.vpBanner.setAdapter(loopAdapter)
        binding.vpBanner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPx: Int) {
                // After the first scroll callback the interval drops to 3,000 ms and stays there.
                binding.vpBanner.setInterval(3000)
                // Maps the looping position back to a real page. For example, with realCount 5,
                // position 12 gives 12 % 5 = 2, so the third dot is highlighted.
                val realPosition = position % loopAdapter.realCount
                binding.pageIndicatorView.onPageScrolled(realPosition, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                if (isFinishing) {
                    return
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The highlighted and unselected dots share this size; the highlighted one uses
        // FrameLayout params, and the others use LinearLayout params at 0.4 alpha.
        val dotSize = resources.getDimensionPixelSize(R.dimen.microPadding)
        binding.pageIndicatorView.setHighlighterViewDelegate { parent ->
            val highlighter = View(this)
            highlighter.layoutParams = FrameLayout.LayoutParams(dotSize, dotSize)
            highlighter.setBackgroundResource(R.drawable.drawable_oval)
            highlighter
        }
        binding.pageIndicatorView.setUnselectedViewDelegate { parent ->
            val unselected = View(this)
            unselected.layoutParams = LinearLayout.LayoutParams(dotSize, dotSize)
            unselected.setBackgroundResource(R.drawable.drawable_oval)
            unselected.alpha = .4f
            unselected
        }
        // The dot count comes from the pager's indicatorCount rather than from the banner list.
        binding.pageIndicatorView.initDots(binding.vpBanner.indicatorCount)
    }

    /**
     * Uses plain enqueue rather than unique work, so each onCreate schedules another one-time
     * notification request after TimeUtils' delay in minutes.
     */
    private fun scheduleNotificationWork() {
        val delayMinutes = TimeUtils.getNotificationDelayMinutes()
        val workRequest =
            OneTimeWorkRequest.Builder(NotificationWorkStart::class.java)
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES).build()

        val workManager = WorkManager.getInstance(applicationContext)
        workManager.enqueue(workRequest)
    }

    /**
     * Called from both init and onComplete, so the pending-purchase dialog can appear at startup
     * and again after a completion.
     */
    private fun checkPurchasePending() {
        if (AppPref.getInstance().sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)) {
            showCloseableDialog(this)
        }
    }

    /**
     * cameFromDemo is read before initAds starts the ad load, because adLoad depends on it.
     */
    private fun init() {
        applyFullScreenLayout(binding.rootLayout)
        FirebaseApp.initializeApp(applicationContext)
        cameFromDemo = intent.hasExtra("comeFromDemo")
        setUpToolbar()
        scheduleNotificationWork()
        initAds()
        bindClickListeners()
        setupBannerSlider()
        checkPurchasePending()
        MediaUtils.clearTempFiles(this)
        requestNotificationPermission()
    }

    /**
     * The action bar calls are skipped when there is no support action bar; the home button that
     * results is handled in onOptionsItemSelected.
     */
    private fun setUpToolbar() {
        binding.ivInApp.visibility = View.VISIBLE
        binding.ivEnd.visibility = View.VISIBLE
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Repeats the resume-time refresh so a completed action updates the ad layout and
     * pending-purchase dialog without leaving the screen.
     */
    override public fun onComplete() {
        updateAdVisibility()
        checkPurchasePending()
    }


    /**
     * super is not called, so back never finishes this activity directly; ExitActivity opens over
     * it instead.
     */
    override fun onBackPressed() {
        navigateToDifferentScreen(Intent(this, ExitActivity::class.java))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivInApp -> showRemoveAdsDialog()
            R.id.ivRateApp -> showRateAppDialog(this) { v: View? ->
                MediaUtils.openPlayStoreListing(
                    this
                )
            }

            R.id.ivEnd -> openSettings()
            // Photo taps go through checkCameraPermission from the supertype, with false passed
            // along.
            R.id.llImage, R.id.llImageAdFree, R.id.iBtnImage, R.id.iBtnImageAdFree -> {
                System.gc()
                checkCameraPermission(this, false)
            }

            R.id.llVideo, R.id.llVideoAdFree, R.id.iBtnVideo, R.id.iBtnVideoAdFree -> startVideoFlow()
            R.id.llMirror, R.id.llMirrorAdFree, R.id.iBtnMirror, R.id.iBtnMirrorAdFree -> startMirrorFlow()
            R.id.llGallery, R.id.llGalleryAdFree, R.id.iBtnGallery, R.id.iBtnGalleryAdFree -> {
                System.gc()
                startGalleryFlow()
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            // The toolbar home button goes through the ExitActivity override above, as back does.
            onBackPressed()
        }
        // The home item still falls through to the superclass, so its return value is what the
        // framework receives.
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Every request code, including the notification code 1234, runs copyMediaDataIfNeeded. Only
     * the four flow codes re-enter a flow.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs before the routing below and regardless of whether anything was granted.
        MediaUtils.copyMediaDataIfNeeded(this)
        setHomeClick(false)
        if (requestCode == Constants.requestCodeCamera) {
            openPhotoFlow(false)
        } else if (requestCode == Constants.requestCodeGallery) {
            handleGalleryRequest()
        } else if (requestCode == Constants.requestCodeMirror) {
            handleMirrorRequest(requestCode)
        } else if (requestCode == Constants.requestCodeMain) {
            startVideoIfPermitted()
        }
    }

    /**
     * Re-applies the preference-driven layout on every return, so a purchase made on another
     * screen takes effect here.
     */
    override fun onResume() {
        super.onResume()
        updateAdVisibility()
    }
}
