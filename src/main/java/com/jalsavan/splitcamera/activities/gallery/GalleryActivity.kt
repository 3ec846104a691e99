/*
 * Shows the user's images and videos on two swipeable pages, each backed by its own
 * GalleryFragment, with a shared toolbar for share, delete, edit and select all. Toolbar actions
 * always go to the fragment on the current page. Fragments report their selection back through
 * setSelectionState and clearSelectionUi, and the activity clears that selection on page changes,
 * on back, after an edit returns and after a deletion elsewhere. Permission checks for the camera
 * and video screens loop through rationale dialogs, settings and system prompts, and every return
 * lands in handleActivityResult or onRequestPermissionsResult, which run the checks again.
 * isAdPending decides whether leaving the screen shows an interstitial.
 */
package com.jalsavan.splitcamera.activities.gallery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.ActivityLifecycleState
import com.jalsavan.splitcamera.activities.ImageEditingActivity
import com.jalsavan.splitcamera.activities.ImagePreviewActivity
import com.jalsavan.splitcamera.activities.MirrorEditingActivity
import com.jalsavan.splitcamera.activities.VideoActivity
import com.jalsavan.splitcamera.activities.VideoPreviewActivity
import com.jalsavan.splitcamera.cameraview.CameraActivity
import app.binding.ActivityGalleryBinding
import viewmodel.GalleryViewModel
import app.editor.adapter.FragmentListPagerAdapter
import app.gallery.fragment.GalleryFragment
import callbacks.ActivityCallback
import app.ads.banner.MediaUtils
import app.ads.banner.Constants
import app.ads.banner.FileUtils
import app.ads.banner.PermissionDialogs.dismissCurrentDialog
import app.ads.banner.PermissionDialogs.hasAllPermissions
import app.ads.banner.BannerAdHelper.adsEnabled as isAdsEnabled
import app.ads.banner.BannerAdHelper.loadInterstitialAd
import app.ads.banner.PermissionDialogs.requestPermissions
import app.ads.banner.PermissionDialogs.shouldShowPermissionRationale
import app.ads.banner.BannerAdHelper.showBannerAd
import app.ads.banner.showDeleteFileDialog
import app.ads.banner.PermissionDialogs.showDialogWhenDeniedPermissionRes
import app.ads.banner.BannerAdHelper.showInterstitialAd
import app.ads.banner.PermissionDialogs.toAppSetting

/**
 * The binding is inflated by the base class through ActivityGalleryBinding::inflate. The activity
 * is also the click listener for every toolbar view and the ActivityCallback it hands out through
 * completionListener.
 */
class GalleryActivity : ActivityLifecycleState<ActivityGalleryBinding>(ActivityGalleryBinding::inflate), View.OnClickListener, ActivityCallback {
    /**
     * Both fragments are kept so that page-independent work, such as reloading both lists in
     * onResume, can reach them; they stay null until setupViewPager runs.
     */
    private var imageFragment: GalleryFragment? = null
    private var videoFragment: GalleryFragment? = null
    private lateinit var pageAdapter: FragmentListPagerAdapter
    private lateinit var viewModel: GalleryViewModel
    /**
     * This is only a key that editLauncher passes to handleActivityResult; it never reaches the
     * system.
     */
    private val editRequestCode = 1982
    /**
     * Launchers are registered as property initializers because the Activity Result API needs
     * registration before the activity starts. Each one tags its result with a code, so a single
     * handler can dispatch them all.
     */
    private val editLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> handleActivityResult(editRequestCode, result) }
    /**
     * Results tagged 800 match no branch in handleActivityResult, so they only reset
     * isAppLaunchedForResult.
     */
    private val settingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> handleActivityResult(800, result) }
    private val videoPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> handleActivityResult(Constants.requestCodeMain, result) }
    private val cameraPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> handleActivityResult(Constants.requestCodeCamera, result) }
    /**
     * Cleared in onResume; fragments read and set it through isOpeningPreview and
     * setOpeningPreview.
     */
    private var isOpeningPreview = false

    private var isAdPending = false

    /**
     * Returns this activity, so a completion reported through this callback ends in onComplete.
     */
    override val completionListener: ActivityCallback
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * setupViewPager must run before setClickListeners, because the click handlers call
     * currentFragment, which needs both fragments to exist.
     */
    private fun init() {
        applyFullScreenLayout(binding.root)
        viewModel = ViewModelProvider(this)[GalleryViewModel::class.java]
        setAdPendingFromCaller()
        setupBanner()
        setupViewPager()
        setClickListeners()
    }

    /**
     * With ads off, the banner container is removed from layout rather than left empty.
     */
    private fun setupBanner() {
        if (isAdsEnabled) {
            showBannerAd(this, binding.adsBinding.adContainer)
            loadInterstitialAd(this)
        } else {
            binding.adsBinding.adContainer.visibility = View.GONE
        }
    }

    /**
     * Page 0 holds images and page 1 holds videos; currentFragment, setSelectionState and
     * editSelected all rely on that order.
     */
    private fun setupViewPager() {
        binding.tabLayout.getTabAt(0)?.select()
        imageFragment = GalleryFragment.newInstance(true)
        videoFragment = GalleryFragment.newInstance(false)
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(imageFragment!!)
        fragmentList.add(videoFragment!!)
        pageAdapter = FragmentListPagerAdapter(supportFragmentManager, lifecycle, fragmentList)
        binding.viewPager.adapter = pageAdapter
        // Leaves a 1500 px gap between pages while swiping.
        binding.viewPager.setPageTransformer(MarginPageTransformer(1500))
        // Each tab gets an inflated custom view. Only position 0 starts with the selected style
        // and font, because the images page is current at start; after that the listener below
        // restyles the tabs.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val tabItemView = LayoutInflater.from(this).inflate(com.jalsavan.splitcamera.R.layout.custom_tab_view_auto, null, false)
            val tvType = tabItemView.findViewById<AppCompatTextView>(com.jalsavan.splitcamera.R.id.tvType)!!
            if (position == 0) {
                TextViewCompat.setTextAppearance(tvType, com.jalsavan.splitcamera.R.style.CustomTabTextSelected)
                tvType.typeface = ResourcesCompat.getFont(this, com.jalsavan.splitcamera.R.font.semibold)
                tvType.text = getText(com.jalsavan.splitcamera.R.string.images)
            } else {
                tvType.text = getString(com.jalsavan.splitcamera.R.string.videos)
            }
            tab.customView = tabItemView
        }.attach()
        // Swaps text appearance and font between the selected and plain styles. The customView is
        // assumed to be the view set by the mediator above.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    TextViewCompat.setTextAppearance(tab.customView!!.findViewById<TextView>(com.jalsavan.splitcamera.R.id.tvType)!!, com.jalsavan.splitcamera.R.style.CustomTabTextSelected)
                    tab.customView!!.findViewById<TextView>(com.jalsavan.splitcamera.R.id.tvType)!!.typeface = ResourcesCompat.getFont(this@GalleryActivity, com.jalsavan.splitcamera.R.font.semibold)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    TextViewCompat.setTextAppearance(tab.customView!!.findViewById<TextView>(com.jalsavan.splitcamera.R.id.tvType)!!, com.jalsavan.splitcamera.R.style.CustomTabText)
                    tab.customView!!.findViewById<TextView>(com.jalsavan.splitcamera.R.id.tvType)!!.typeface = ResourcesCompat.getFont(this@GalleryActivity, com.jalsavan.splitcamera.R.font.medium)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Clearing any selection in both fragments on every page change keeps toolbar actions from
        // applying to files on a page that is no longer shown.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (imageFragment != null) if (imageFragment!!.hasSelection()) imageFragment!!.clearSelection()
                if (videoFragment != null) if (videoFragment!!.hasSelection()) videoFragment!!.clearSelection()
            }
        })
        // When opened from VideoPreviewActivity, the screen starts on the videos page. The
        // comparison is case-sensitive.
        if (intent.hasExtra("from") && intent.getStringExtra("from").equals(VideoPreviewActivity::class.java.simpleName, ignoreCase = false)) binding.viewPager.currentItem = 1
    }

    // The interstitial on back is skipped when opened from the camera, mirror editing or preview screens
    private fun setAdPendingFromCaller() {
        // Defaults to true. For example, "from" = CameraActivity's simple name sets it to false,
        // while a missing extra or any other caller leaves it true.
        isAdPending = true
        if (intent.hasExtra("from")) {
            if (intent.getStringExtra("from") == MirrorEditingActivity::class.java.simpleName || intent.getStringExtra("from") == CameraActivity::class.java.simpleName || intent.getStringExtra("from") == ImagePreviewActivity::class.java.simpleName || intent.getStringExtra("from") == VideoPreviewActivity::class.java.simpleName) isAdPending = false
        }
    }

    /**
     * The app directories are created only once camera and storage permissions are all granted.
     * goToCapture is passed on unchanged to openCameraScreen.
     */
    private fun checkStoragePermission(goToCapture: Boolean) {
        if (hasAllPermissions(this, Constants.cameraStoragePermissions)) {
            MediaUtils.createAppDirectories(this)
            openCameraScreen(goToCapture)
        } else {
            showCameraRationale()
        }
    }

    private fun checkVideoPermission() {
        if (hasAllPermissions(this, Constants.cameraAudioPermissions)) {
            openVideoScreen()
        } else {
            showVideoRationale()
        }
    }

    /**
     * Clears isAppLaunchedForResult, then re-runs the check that matches the tag. For example, a
     * return from settings via cameraPermissionLauncher carries requestCodeCamera, so
     * checkStoragePermission(true) runs; if permissions are still missing, the rationale dialog
     * shows again.
     */
    private fun handleActivityResult(requestCode: Int, result: ActivityResult) {
        isAppLaunchedForResult = false
        if (requestCode == Constants.requestCodeCamera) checkStoragePermission(true) else if (requestCode == Constants.requestCodeMain) checkVideoPermission() else if (requestCode == editRequestCode) handleEditResult(result)
    }

    /**
     * The ad flag set in editSelected is cleared here for every result. Files reload only when the
     * editor returns RESULT_OK, and only on the current page.
     */
    private fun handleEditResult(result: ActivityResult) {
        isAdPending = false
        resetSelection()
        if (result.resultCode == RESULT_OK) currentFragment()?.reloadFiles()
    }

    /**
     * Any page other than 0 maps to the video fragment.
     */
    private fun currentFragment(): GalleryFragment? {
        return if (binding.viewPager.currentItem == 0) imageFragment else videoFragment
    }

    /**
     * The positive button opens app settings through cameraPermissionLauncher when
     * shouldShowPermissionRationale returns false; otherwise it asks again with requestCodeCamera,
     * which comes back through onRequestPermissionsResult. The negative button does nothing.
     */
    private fun showCameraRationale() {
        showDialogWhenDeniedPermissionRes(this, R.string.camera_permission_message, R.string.storage_permission_for_camera_message, { v: View? ->  if (!shouldShowPermissionRationale(this, Constants.cameraStoragePermissions)) toAppSetting(
        this,
        this,
        cameraPermissionLauncher
        ) else requestPermissions(
            this,
            Constants.cameraStoragePermissions,
            Constants.requestCodeCamera
        ) }, { v: View? -> }, R.drawable.ic_camera, true)
    }

    private fun showVideoRationale() {
        // Same flow as showCameraRationale, but for camera and audio permissions. The return goes
        // through videoPermissionLauncher to checkVideoPermission.
        showDialogWhenDeniedPermissionRes(this, R.string.camera_permission_message_for_video, R.string.storage_permission_for_video_message, { v: View? -> if (!shouldShowPermissionRationale(this, Constants.cameraAudioPermissions)) toAppSetting(
        this,
        this,
        videoPermissionLauncher
        ) else requestPermissions(
            this,
            Constants.cameraAudioPermissions,
            Constants.requestCodeMain
        ) }, { v: View? -> }, R.drawable.ic_camera, true)
    }

    /**
     * Checks again before navigating. If permissions are missing, any open dialog is dismissed
     * first so the system prompt is not stacked under it.
     */
    private fun openVideoScreen() {
        if (hasAllPermissions(this, Constants.cameraAudioPermissions)) {
            val intent = Intent(this, VideoActivity::class.java)
            navigateToDifferentScreen(intent, isAnimate = true)
        } else {
            dismissCurrentDialog()
            requestPermissions(this, Constants.cameraAudioPermissions, Constants.requestCodeMain)
        }
    }

    /**
     * Performs the same permission check and request as openVideoScreen, then defers to it once
     * granted.
     */
    fun onCameraClicked() {
        if (hasAllPermissions(this, Constants.cameraAudioPermissions)) {
            openVideoScreen()
        } else {
            dismissCurrentDialog()
            requestPermissions(this, Constants.cameraAudioPermissions, Constants.requestCodeMain)
        }
    }

    /**
     * grantResults is not read; the follow-up check asks hasAllPermissions again. Codes other than
     * camera or main are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        isAppLaunchedForResult = false
        if (requestCode == Constants.requestCodeCamera) checkStoragePermission(true) else if (requestCode == Constants.requestCodeMain) checkVideoPermission()
    }

    /**
     * ImagePreviewActivity.hasDeletedImage is shared static state. It is consumed here once, so a
     * single deletion reloads both lists only on the first resume that follows.
     */
    override fun onResume() {
        super.onResume()
        isOpeningPreview = false
        if (ImagePreviewActivity.hasDeletedImage) {
            ImagePreviewActivity.hasDeletedImage = false
            if (imageFragment != null) imageFragment!!.reloadFiles()
            if (videoFragment != null) videoFragment!!.reloadFiles()
            resetSelection()
        }
    }

    /**
     * Assumes both fragments exist. The toolbar is hidden even when the fragment had no selection.
     */
    private fun resetSelection() {
        if (currentFragment()!!.hasSelection()) currentFragment()!!.clearSelection()
        clearSelectionUi()
    }

    /**
     * A first back press with files selected only clears the selection. Otherwise the activity
     * finishes and, unless isAdPending was turned off, shows an interstitial.
     */
    override fun onBackPressed() {
        if (currentFragment()!!.hasSelection()) currentFragment()!!.clearSelection() else {
            super.onBackPressed()
            if (isAdPending) showInterstitialAd(this)
        }
    }

    fun isOpeningPreview(): Boolean {
        return isOpeningPreview
    }

    /**
     * Edit appears only on the images page with exactly one file selected. For example, two images
     * selected shows share, delete and select all but hides edit; the checkbox state follows
     * allSelected either way.
     */
    fun setSelectionState(selectionOn: Boolean, allSelected: Boolean, singleSelected: Boolean) {
        if (selectionOn) {
            binding.ivShare.visibility = View.VISIBLE
            binding.ivDelete.visibility = View.VISIBLE
            binding.cbSelectAll.visibility = View.VISIBLE
            if (binding.viewPager.currentItem == 0 && singleSelected) {
                binding.ivEdit.visibility = View.VISIBLE
            } else {
                binding.ivEdit.visibility = View.GONE
            }
        } else {
            binding.ivShare.visibility = View.GONE
            binding.ivDelete.visibility = View.GONE
            binding.cbSelectAll.visibility = View.GONE
            binding.ivEdit.visibility = View.GONE
        }
        binding.cbSelectAll.isChecked = allSelected
    }

    /**
     * Hides every selection control and unchecks select all, without touching the fragment's own
     * selection.
     */
    fun clearSelectionUi() {
        binding.cbSelectAll.isChecked = false
        binding.cbSelectAll.visibility = View.GONE
        binding.ivDelete.visibility = View.GONE
        binding.ivShare.visibility = View.GONE
        binding.ivEdit.visibility = View.GONE
    }

    fun setOpeningPreview(openingPreview: Boolean) {
        isOpeningPreview = openingPreview
    }

    /**
     * A null view gives a null id, which matches no branch.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == com.jalsavan.splitcamera.R.id.ivBack) { onBackPressed() } else if (viewId == com.jalsavan.splitcamera.R.id.cbSelectAll) { toggleSelectAll() } else if (viewId == com.jalsavan.splitcamera.R.id.ivShare) { shareSelected() } else if (viewId == com.jalsavan.splitcamera.R.id.ivDelete) { confirmDelete() } else if (viewId == com.jalsavan.splitcamera.R.id.ivEdit) {
            editSelected()
        }
    }

    private fun toggleSelectAll() {
        // onClick runs after the checkbox has toggled, so a checked box calls selectAll and an
        // unchecked box clears the selection.
        if (binding.cbSelectAll.isChecked) currentFragment()?.selectAll() else currentFragment()?.clearSelection()
    }

    /**
     * Nothing is shared when there is no current fragment or it returns null.
     */
    private fun shareSelected() {
        val files = currentFragment()?.selectedFiles
        if (files != null) FileUtils.shareFiles(this, files)
    }

    /**
     * Deletion runs only from the dialog's positive button; the other button does nothing.
     */
    private fun confirmDelete() {
        showDeleteFileDialog(this, { v: View? -> currentFragment()?.deleteSelected() }, { v: View? -> })
    }

    /**
     * Only the first selected file is sent, under the "videoPath" extra even though it is an
     * image. On the videos page the edit button is hidden instead, and an empty selection resets
     * the toolbar.
     */
    private fun editSelected() {
        if (binding.viewPager.currentItem == 0) {
            val files = currentFragment()?.selectedFiles
            if (files != null) {
                if (files.isNotEmpty()) {
                    // Set before launching the editor; handleEditResult clears it again on
                    // return.
                    isAdPending = true
                    intent = Intent(this, ImageEditingActivity::class.java)
                    intent.putExtra("from", GalleryActivity::class.java.simpleName)
                    intent.putExtra("videoPath", files[0].absolutePath)
                    editLauncher.launch(intent)
                } else resetSelection()
            }
        } else {
            binding.ivEdit.visibility = View.GONE
        }
    }

    /**
     * Every toolbar view shares the single onClick dispatcher.
     */
    private fun setClickListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.cbSelectAll.setOnClickListener(this)
        binding.ivDelete.setOnClickListener(this)
        binding.ivShare.setOnClickListener(this)
        binding.ivEdit.setOnClickListener(this)
    }

    /**
     * Runs setupBanner again, which shows the banner and loads an interstitial, or hides the
     * container when ads are off.
     */
    override fun onComplete() {
        setupBanner()
    }
}
