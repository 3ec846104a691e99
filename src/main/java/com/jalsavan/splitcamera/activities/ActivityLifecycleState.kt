package com.jalsavan.splitcamera.activities

import android.content.Intent
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.ads.banner.Constants
import com.jalsavan.splitcamera.application.BaseApplication

/**
 * BaseBindingActivity that arms the app-open ad when the app comes back from the background, with
 * the navigation and toast forms its screens call.
 */
abstract class ActivityLifecycleState<B : ViewBinding>(bindingFactory: (LayoutInflater) -> B) :
    BaseBindingActivity<B>(bindingFactory) {

    class NavigationLock {
        var isLocked = false
    }

    val navigationLock = NavigationLock()
    var isAppLaunchedForResult = false
    protected val pickImageRequestCode = 1301
    protected val cropImageRequestCode = 1302

    override fun onResume() {
        if (BaseApplication.appWentToBg && !isAppLaunchedForResult) {
            BaseApplication.appWentToBg = false
            setHomeClick(true)
        }
        super.onResume()
    }

    fun setFlag(flag: Boolean) {
        setExternalActionActive(flag)
    }

    fun navigateToDifferentScreen(
        intent: Intent,
        isFinish: Boolean = false,
        shouldFinish: Boolean = false,
        shouldClearStacks: Boolean = false
    ) {
        navigateToScreen(intent, isFinish || shouldFinish, shouldClearStacks, true)
    }

    fun navigateToScreen(
        intent: Intent,
        isFinish: Boolean = false,
        isClearStack: Boolean = false,
        isAnimate: Boolean = false
    ) {
        if (isClearStack) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        navigateToDifferentScreen(intent, null, "", isAnimate, isFinish)
    }

    fun showToast(message: String, showInReleaseBuild: Boolean) {
        showToast(message, showInReleaseBuild = showInReleaseBuild)
    }

    companion object {
        fun setAppWentToBg(wentToBg: Boolean) {
            BaseApplication.appWentToBg = wentToBg
        }

        /** While an outside screen (picker, share, settings) is open, leaving the app is not a trip to the background. */
        fun setExternalActionActive(active: Boolean) {
            Constants.flagSet = active
        }
    }
}
