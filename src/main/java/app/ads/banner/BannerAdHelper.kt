/*
 * Shows banner-style ads in a caller's container and loads and shows one cached interstitial, all
 * gated by stored preference flags and the adsEnabled switch. Both banner methods first check the
 * "isStatusChanged" flag; when it is set, they inflate a demo banner filled from stored ad data
 * instead of requesting a network ad. Otherwise a network ad is requested only when
 * "IS_FROM_PLAY_STORE" is set, "REMOVE_ADS_KEY" is not, and adsEnabled is true. The interstitial
 * lives in one private field: loadInterstitialAd fills it, the full-screen callback clears it once
 * shown and starts the next load, and showInterstitialAd displays whatever is cached.
 */
package app.ads.banner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.gson.Gson
import com.jalsavan.splitcamera.R

object BannerAdHelper {

/**
 * Process-wide switch, false by default, so no banner or interstitial loads until it is set true.
 */
var adsEnabled = false

/**
 * Converts the screen width from pixels to dp, truncating, for the anchored adaptive size; for
 * example, 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
 */
private fun getAdaptiveBannerSize(context: Context): AdSize {
    val display = context.resources.displayMetrics
    val widthDp = (display.widthPixels / display.density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
}

/**
 * The parameter named adSize is the container that receives the ad. When IS_FROM_PLAY_STORE is
 * false and demo mode is off, nothing happens and the container keeps its current visibility.
 */
fun showBannerAd(context: Context, adSize: ViewGroup?) {

    // Demo mode takes priority over every other flag and returns before the ad-removal and
    // adsEnabled checks.
    val demoBanner = AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)
    if (demoBanner) {
        // Inflated against the container without attaching, so the container's layout params
        // apply; any previous child is then removed before the demo view is added.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_demo_banner, adSize, false)
        adSize?.removeAllViews()
        adSize?.addView(view)
        context.bindDemoBanner(view)
        adSize?.visibility = View.VISIBLE
        return
    }

    val isFromPlayStore = AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
    if (isFromPlayStore) {
        val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

        if (!removeAds && adsEnabled) {
            // A container that already has a child is left alone, so repeated calls neither stack
            // nor reload ads; a null container skips loading entirely.
            if (adSize != null && adSize.childCount == 0) {
                val adView = AdView(context).apply {
                setAdSize(getAdaptiveBannerSize(context))
                adUnitId = "YOUR_BANNER_AD_UNIT_ID"
            }

                adSize.removeAllViews()
                adSize.addView(adView)
                // Made visible before the request completes, so the space is reserved while the
                // load is pending.
                adSize.visibility = View.VISIBLE
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)
                adView.adListener = (object : AdListener() {
                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        super.onAdFailedToLoad(p0)
                        // Removing the AdView on failure leaves the container empty, so a later
                        // call passes the childCount check and requests again.
                        adSize.removeAllViews()
                    }

                    override fun onAdLoaded() {
                        // Re-check at moment of ad loaded (safety)
                        val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
                        // Flags are read again because they can change between request and load;
                        // if ads were turned off meanwhile, the container is hidden but the AdView
                        // stays attached.
                        if (!removeAds && adsEnabled) {
                            adSize.visibility = View.VISIBLE
                            super.onAdLoaded()
                        } else {
                            adSize.visibility = View.GONE
                        }
                    }
                })
            }
        } else {
            // Ads enabled nahi ya remove ads true -> gone
            adSize?.visibility = View.GONE
        }
    }
}


/**
 * Single interstitial shared by load, show and the full-screen callback; null means none is ready.
 */
private var interstitialAd: InterstitialAd? = null
/**
 * Follows the same flow as showBannerAd with a fixed medium rectangle size. The container only
 * becomes visible in onAdLoaded, and with no failure handler the AdView stays as a child, so later
 * calls skip it.
 */
fun showMediumRectangleAd(context: Context, adSize: RelativeLayout?) {

    val demoBanner = AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)
    if (demoBanner) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_demo_banner, adSize, false)
        adSize?.removeAllViews()
        adSize?.addView(view)
        context.bindDemoBanner(view)
        adSize?.visibility = View.VISIBLE
        return
    }

    val isFromPlayStore = AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
    if (isFromPlayStore) {
        val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

        if (!removeAds && adsEnabled) {
            if (adSize != null && adSize.childCount == 0) {

                val adView = AdView(context)
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
                adView.adUnitId = "YOUR_MEDIUM_RECTANGLE_AD_UNIT_ID"

                adSize.removeAllViews()
                adSize.addView(adView)

                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)
                adView.adListener = (object : AdListener() {
                    override fun onAdLoaded() {
                        // Re-check at moment of ad loaded (safety)
                        val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
                        if (!removeAds && adsEnabled) {
                            adSize.visibility = View.VISIBLE
                            super.onAdLoaded()
                        } else {
                            adSize.visibility = View.GONE
                        }
                    }
                })
            }
        } else {
            // Ads enabled nahi ya remove ads true -> gone
            adSize?.visibility = View.GONE
        }
    }
}

fun loadInterstitialAd(context: Context) {
    val isFromPlayStore = AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)

    if (isFromPlayStore) {
        val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (removeAds || !adsEnabled) {
            return // load mat karo agar remove ads ya ads disabled
        }
        // An already cached ad makes this a no-op; the check does not cover a request that is
        // still in flight.
        if (interstitialAd != null) return
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // Caches the ad, then attaches its callbacks; the application context is passed so
                // the callback can start the next load without holding the caller's context.
                interstitialAd = ad
                context.applicationContext.attachFullScreenCallback()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                interstitialAd = null
            }
        })
    }
}

/**
 * Shows only an already cached ad; if none has loaded, the call does nothing and does not trigger
 * a load.
 */
fun showInterstitialAd(activity: Activity) {
    val isFromPlayStore = AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)

    if (isFromPlayStore) {
        val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

        if (!removeAds && adsEnabled) {
            interstitialAd?.show(activity)
        }
    }

}

/**
 * Acts on whatever interstitial is cached at call time, so it must run after interstitialAd is
 * set, as in loadInterstitialAd; with nothing cached it does nothing.
 */
fun Context.attachFullScreenCallback() {
    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            Constants.flagSet = false

        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            Constants.flagSet = false

        }

        // Constants.flagSet is true while the ad is on screen and reset on dismiss or show
        // failure. The cache is cleared as soon as the ad appears and a replacement is requested,
        // so the next showInterstitialAd can use a fresh ad.
        override fun onAdShowedFullScreenContent() {
            Constants.flagSet = true
            interstitialAd = null
            loadInterstitialAd(this@attachFullScreenCallback)
        }
    }
}


// Fills the demo banner layout from the stored ad data
private fun Context.bindDemoBanner(view: View) {
    // Every id is required; the !! throws if the inflated layout lacks one.
    val rlMain = view.findViewById<RelativeLayout>(R.id.rlMain)!!
    val ivLogo = view.findViewById<ImageView>(R.id.ivLogo)!!
    val tvDescription = view.findViewById<AppCompatTextView>(R.id.tvDescription)!!
    val tvName = view.findViewById<AppCompatTextView>(R.id.tvName)!!
    val tvNavigate = view.findViewById<AppCompatTextView>(R.id.tvNavigate)!!

    // Stored ad data is parsed with Gson, and its changeStatus supplies the logo, texts and store
    // URL used below.
    val data = FileUtils.readAppDataFile(this)
    val adData = Gson().fromJson(data, AdDataResponse::class.java)
    val status = adData.changeStatus

    try{
        // Glide errors are caught and printed so a bad logo does not stop the text and click
        // binding.
        Glide.with(this).load(status?.appLogo).into(ivLogo)
    }catch (e:Exception){
        e.printStackTrace()
    }

    tvDescription.text = status?.description

    // Splits on "##": "Camera##Install" sets tvName to "Camera" and tvNavigate to "Install".
    // Trailing empty parts are dropped, so "Camera##" yields one part. Any count other than two
    // puts the whole text in tvNavigate and leaves tvName unchanged.
    var parts = status?.buttonText?.split("##".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
    if (parts != null && parts.size == 2) {
        tvName.text = parts[0]

        tvNavigate.text = parts[1]
    } else {
        tvNavigate.text = status?.buttonText
    }

    // Tapping anywhere on the banner opens the stored Play Store URL.
    rlMain.setOnClickListener {

        openPlayStoreFromBanner(adData, this, it)

    }
}

private fun openPlayStoreFromBanner(
    adDataResponse: AdDataResponse,
    context: Context,
    view: View
) {
    // Nothing happens when changeStatus or its URL is null.
    adDataResponse.changeStatus?.playStoreUrl?.let {

        context.openUrl(it)
    }

}

private fun Context.openUrl(url: String) {
    // Empty or null-length URLs are skipped; otherwise an ACTION_VIEW intent is started, and any
    // exception, such as no app to handle it, is caught and ignored.
    if (!TextUtils.isEmpty(url)) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(android.net.Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
        }
    }
}
}
