package ads

import android.app.Activity
import app.ads.banner.BannerAdHelper
import java.lang.ref.WeakReference

/**
 * The app-open ad: on the return to the app, shows the preloaded interstitial over the screen in
 * front, for store installs with ads allowed.
 */
class AdsPreloadManager private constructor(val requestId: Int) {

    fun showAdIfAvailable(isFromPlayStore: Boolean, isAppOpen: Boolean, canShowAds: Boolean) {
        val activity = frontActivity?.get() ?: return
        if (isFromPlayStore && isAppOpen && canShowAds) {
            BannerAdHelper.showInterstitialAd(activity)
        }
    }

    companion object {
        var frontActivity: WeakReference<Activity>? = null

        fun getInstance(requestId: Int): AdsPreloadManager? = AdsPreloadManager(requestId)
    }
}
