/*
 * Shows an animated splash screen while an interstitial ad loads, then checks permissions and
 * opens either the demo or the main screen. onCreate sets up billing and records whether the app
 * came from the store, then calls init, which starts the ad load and a countdown whose length
 * loadAdConfig chooses. A finished ad load cancels the countdown and moves on; otherwise the
 * countdown moves on when it ends. Missing permissions lead to a denial dialog that either asks
 * again or opens app settings through permissionLauncher. navigationStarted keeps navigation to
 * one run, and finishedNavigation and openedSettings decide whether leaving the screen ends the
 * process.
 */
package com.jalsavan.splitcamera.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.databinding.ActivitySplashBinding
import callbacks.ActivityCallback
import app.ads.banner.BannerAdHelper
import app.ads.banner.Constants
import app.ads.banner.MediaUtils
import app.ads.banner.PermissionDialogs
import kotlin.system.exitProcess

@SuppressLint("CustomSplashScreen")
class SplashActivity :
    BaseBindingActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate), ActivityCallback {

    /**
     * Created in init and set back to null once cancelled, so a later cancel does nothing.
     */
    private var countDownTimer: CountDownTimer? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * Both the ad callback and the countdown can reach navigation, and this flag lets only the
     * first call start an activity.
     */
    private var navigationStarted = false
    /**
     * Stays 0 until loadAdConfig runs; a zero-length countdown would finish at once.
     */
    private var delayMillis: Int = 0

    /**
     * Set just before finish so that onStop and onBackPressed no longer end the process.
     */
    private var finishedNavigation: Boolean = false
    /**
     * True while the app settings screen is open, so onStop does not end the process.
     */
    private var openedSettings = false

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. Every result is handled as the camera request.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handlePermissionResult(Constants.requestCodeCamera, result)
        }

    private fun init() {
        setHomeClick(false)

        MediaUtils.copyMediaDataIfNeeded(this)
        binding.mainLayout.animation = AnimationUtils.loadAnimation(this, R.anim.enter_from_right_splash)
        binding.versionCode.animation = AnimationUtils.loadAnimation(this, R.anim.enter_from_left_splash)
        binding.logoView.animation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom)
        setVersionText()
        loadInterstitialAd()

        // Must run before the CountDownTimer below is built, because the timer reads delayMillis
        // when it is constructed.
        loadAdConfig()

        // Proceed once the splash delay has elapsed, unless the ad callback did it first
        countDownTimer = object : CountDownTimer(delayMillis.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                checkPermissionsAndProceed()
            }
        }.start()
    }

    /**
     * Sends the task back, finishes, and then ends the process, so nothing of the half-started
     * launch remains.
     */
    private fun exitApp() {
        moveTaskToBack(true)
        finish()
        android.os.Process.killProcess(android.os.Process.myPid())

        exitProcess(0)
    }

    private fun cancelCountDownTimer() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    /**
     * An empty permissions array means nothing to check, and navigation goes ahead directly.
     */
    private fun checkPermissionsAndProceed() {
        if (permissions.size > 0) {
            if (PermissionDialogs.hasAllPermissions(this, permissions)) {
                navigateToNextScreen()
            } else {
                PermissionDialogs.dismissCurrentDialog()
                requestAppPermissions()
            }
        } else {
            navigateToNextScreen()
        }
    }

    /**
     * With ads disabled no load starts, and only the countdown moves the screen on.
     */
    private fun loadInterstitialAd() {
            if (BannerAdHelper.adsEnabled) {
                val adRequest = AdRequest.Builder().build()
                InterstitialAd.load(
                    this,
                    "ca-app-pub-0000000000000000/0000000000",
                    adRequest,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            setInterstitialAd(ad)
                            cancelCountDownTimer()
                            checkPermissionsAndProceed()
                        }

                        // After a failure, navigation is retried a fixed 3000 ms later, whatever
                        // time the countdown had left.
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            setInterstitialAd(null)
                            cancelCountDownTimer()
                            Handler(Looper.getMainLooper()).postDelayed({
                                cancelCountDownTimer()
                                checkPermissionsAndProceed()
                            }, 3000)

                        }
                    },
                )
            }
    }

    /**
     * Reached when the launched settings screen returns. Clearing openedSettings lets onStop end
     * the process again.
     */
    private fun handlePermissionResult(requestCode: Int, result: ActivityResult) {
        setHomeClick(false)
        openedSettings = false
        if (requestCode == Constants.requestCodeCamera) {
            if (PermissionDialogs.hasAllPermissions(
                    this,
                    permissions
                )
            ) {
                proceed()
            } else {
                showPermissionDialog(
                    requestCode,
                    getString(R.string.camera_permission_message),
                    getString(R.string.storage_permission_for_camera_message)
                )
            }
        }
    }

    /**
     * The current dialog is dismissed first so that dialogs do not stack. The second action
     * proceeds to navigation even though permissions are still missing.
     */
    private fun showPermissionDialog(requestCode: Int, title: String, message: String) {
        PermissionDialogs.dismissCurrentDialog()
        PermissionDialogs.showDialogWhenDeniedPermission(
            this,
            title,
            message,
            {
                // Settings open only when no rationale can be shown, meaning the system will no
                // longer prompt; otherwise the permissions are asked for again.
                if (!PermissionDialogs.shouldShowPermissionRationale(
                        this, permissions

                    )
                ) {
                    openedSettings = true
                    PermissionDialogs.toAppSetting(this, this, permissionLauncher)
                } else {
                    requestAppPermissions()
                }
            },
            {
                proceed()
            },
            R.drawable.ic_camera,
            true
        )
    }

    /**
     * When the demo branch runs, finish is called twice; the rest of the block still runs.
     */
    private fun navigateToNextScreen() {
        if (!navigationStarted) {
            navigationStarted = true

            // The demo screen is chosen only when offline and the stored isStatusChanged flag is
            // true.
            val showDemoScreen = !MediaUtils.isInternetAvailable(this) &&
                AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)
            if (showDemoScreen) {
                startActivity(Intent(this, DemoActivity::class.java))
                finish()
            } else {
                navigateToDifferentScreen(Intent(this, MainActivity::class.java))
            }

            // The interstitial is shown only for store installs, after the next activity has been
            // started; if no ad loaded, nothing is shown.
            val isFromPlayStore = AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
            if (isFromPlayStore) {
                interstitialAd?.show(this)
            }
            finishedNavigation = true
            finish()
        }
    }


    // Wait longer for the interstitial only when ads can be shown
    private fun loadAdConfig() {
        // Worked example: ads not removed, online and installed from the store gives 15000 ms.
        // Being offline or a non-store install brings it down to 3000 ms.
        delayMillis =
            if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false))
                3000
            else
                15000

        if (!MediaUtils.isInternetAvailable(this)) {
            delayMillis = 3000
        }

        val isFromPlayStore =
                AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
        if (!isFromPlayStore) {
            delayMillis = 3000
        }
    }

    private fun proceed() {
        navigateToNextScreen()
    }

    @SuppressLint("SetTextI18n")
    private fun setVersionText() {
        binding.versionCode.text = getString(R.string.version) + "1.0.6"
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!finishedNavigation) {
            exitApp()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)

        // Billing is set up when ads are already removed, or when they are not removed but a
        // purchase is still pending.
        if (!AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            if (AppPref.instance.sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)) {
                setUpBilling()
            }
        } else {
            setUpBilling()
        }

        // Written on every launch before init, because loadAdConfig and navigateToNextScreen read
        // this value.
        AppPref.instance.setValue(
            "IS_FROM_PLAY_STORE",
            MediaUtils.isInstalledFromStore(this)
        )

        // Offline, the splash always runs. Online, it runs only when ads are enabled or already
        // removed; otherwise it waits for onComplete.
        if (!MediaUtils.isInternetAvailable(this)) {
            init()
        } else {
            if (BannerAdHelper.adsEnabled || AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
                init()
            }
        }
    }

    override fun onStop() {
        // Leaving the splash before navigation has finished ends the whole process rather than
        // leaving it half started, unless it waits for the app settings screen to come back.
        if (!finishedNavigation && !openedSettings) {
            exitApp()
        }
        super.onStop()
    }

    /**
     * Counts the granted results. For example, two results with one denied gives 1 against 2, so
     * the dialog appears. An empty result, as when the request is interrupted, neither proceeds
     * nor shows the dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        setHomeClick(false)

        if (requestCode == Constants.requestCodeCamera) {
            val grantedPermissions = mutableListOf<String>()
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i])
                }
            }

            if (grantedPermissions.size == grantResults.size) {
                if ((grantResults.isNotEmpty())) {
                    proceed()
                }
            } else {
                showPermissionDialog(
                    requestCode,
                    getString(R.string.camera_permission_message),
                    getString(R.string.storage_permission_for_camera_message)
                )
            }
        }
    }

    /**
     * Called from the ad load callbacks. It is null after a failed load, so the later show call is
     * skipped.
     */
    fun setInterstitialAd(interstitialAd: InterstitialAd?) {
        this.interstitialAd = interstitialAd
    }

    override fun onComplete() {
        init()
    }

    override val completionListener: ActivityCallback
        get() = this
}
