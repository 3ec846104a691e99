/*
 * Provides a base activity that inflates a view binding and bundles several shared services:
 * in-app billing for a single "ad_free" product, consent gathering through the User Messaging
 * Platform, navigation helpers, a toast helper and a server ad-data download. Startup work funnels
 * into completeOnUiThread, which calls the subclass's completionListener on the UI thread once
 * billing and consent are settled. A purchased "ad_free" item stores REMOVE_ADS_KEY and turns
 * BannerAdHelper.adsEnabled off. In the restorePurchases path, consent is requested only when no
 * such purchase is found. The billingClient field is shared by the connectivity receiver,
 * setUpBilling and purchaseAdFree, and the receiver is registered only between onStart and onStop.
 */
package com.jalsavan.splitcamera.activities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import java.lang.ref.WeakReference

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.GsonBuilder
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.application.BaseApplication
import com.jalsavan.splitcamera.cameraview.CameraActivity
import com.jalsavan.splitcamera.datalayers.retrofit.ApiInterface
import com.jalsavan.splitcamera.datalayers.retrofit.RetrofitProvider
import com.jalsavan.splitcamera.datalayers.serverad.OnAdLoaded

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ads.AdsPreloadManager
import callbacks.ActivityCallback
import app.ads.banner.BannerAdHelper
import app.ads.banner.Constants
import app.ads.banner.FileUtils
import app.ads.banner.MediaUtils
import app.ads.banner.PermissionDialogs
import app.ads.banner.showAlertDialog

/**
 * Subclasses pass a function from LayoutInflater to their binding; onCreate calls it once and sets
 * the binding's root as the content view. The class is its own PurchasesUpdatedListener for
 * purchase-flow results and its own PurchasesResponseListener for queryPurchases.
 */
abstract class BaseBindingActivity<B : ViewBinding>(private val bindingFactory: (LayoutInflater) -> B) :AppCompatActivity(),
    PurchasesUpdatedListener, PurchasesResponseListener {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B
    /**
     * Built when missing by the connectivity receiver or purchaseAdFree, and rebuilt
     * unconditionally by setUpBilling. restorePurchases and queryPurchases read it without an
     * initialization check, so one of those three must have built it first.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Keeps the last toast so cancelToast can dismiss it before a new one appears or when the user
     * presses back.
     */
    private var toast: Toast? = null
    protected val mirrorPickRequestCode: Int = 1216
    protected val mirrorCropRequestCode: Int = 2992
    /**
     * Passed unchanged to requestPermissions by requestAppPermissions.
     */
    val permissions: Array<String> = arrayOf()
    private val permissionRequestCode: Int = 1210

    // Listener provided by subclass to be notified AFTER we've gathered UMP + purchase info
    protected abstract val completionListener: ActivityCallback?

    private fun cancelToast() {
        if (toast != null) {
            toast!!.cancel()
        }
    }

    /**
     * Several paths call this: failed billing setup, failed or finished consent, and every outcome
     * of purchase handling. Posting to the UI thread lets the listener touch views whichever
     * thread the caller runs on. It is open, so subclasses can change how completion is delivered.
     */
    open fun completeOnUiThread() {
        runOnUiThread {
            dispatchComplete()
        }
    }

    /**
     * With a null listener, completion is dropped without any effect.
     */
    private fun dispatchComplete() {
        completionListener?.onComplete()
    }

    /**
     * Runs on each connectivity or Wi-Fi state broadcast while registered. It acts only when ads
     * have not been bought and adsEnabled is false. In that case it makes sure billing is
     * connected, and a successful setup goes on to restorePurchases.
     */
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!AppPref.instance.sharedPreferences.getBoolean(
                    "REMOVE_ADS_KEY",
                    false
                ) && !BannerAdHelper.adsEnabled
            ) {
                // Reuses a client built by an earlier path and builds one only if none exists yet.
                if (!::billingClient.isInitialized) {
                    // Billing is NOT initialized yet
                    billingClient = BillingClient.newBuilder(this@BaseBindingActivity)
                        .setListener(this@BaseBindingActivity)
                        .enablePendingPurchases()
                        .build()
                }
                // startConnection is skipped when already connected. A non-OK setup completes
                // without purchases.
                if (!billingClient.isReady) {
                    // Billing client exists but not ready/connected yet
                    billingClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            if (billingResult.responseCode == BillingResponseCode.OK) {
                                // After an OK setup the client reports ready, so restorePurchases
                                // takes its query branch.
                                restorePurchases()
                            } else {
                                completeOnUiThread()
                            }
                        }

                        // No reconnect happens here; the next broadcast that finds the client not
                        // ready starts a new connection.
                        override fun onBillingServiceDisconnected() {
                        }
                    })
                }
            }
        }
    }

    /**
     * Consent is requested only when the stored IS_FROM_PLAY_STORE flag is true; otherwise
     * completion is sent at once. After a successful info update, the form is shown only if one is
     * required, and every branch ends in completeOnUiThread.
     */
    private fun requestConsentIfNeeded() {
        if (AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)) {
            val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

            val consentInformation =
                UserMessagingPlatform.getConsentInformation(this)
            // The success callback moves on to the form; the failure callback completes without
            // changing any flag.
            consentInformation.requestConsentInfoUpdate(
                this,
                params,
                { showConsentForm(consentInformation) },
                { formError -> onConsentUpdateFailed(formError) })
        } else {
            completeOnUiThread()
        }
    }

    /**
     * The UMP callback fires when the form is dismissed, or right away when no form is required,
     * so completion follows in both cases.
     */
    private fun showConsentForm(information: ConsentInformation) {
        UserMessagingPlatform
            .loadAndShowConsentFormIfRequired(
                this,
                { formError -> onConsentFormDismissed(information, formError) })
    }

    /**
     * formError is ignored. EEA_USER is stored as true for any consent status other than
     * NOT_REQUIRED, so UNKNOWN, REQUIRED and OBTAINED all count. adsEnabled follows canRequestAds.
     */
    private fun onConsentFormDismissed(
        information: ConsentInformation,
        formError: FormError?
    ) {
        AppPref.instance.setValue(
            "EEA_USER",
            information.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED
        )
        BannerAdHelper.adsEnabled = information.canRequestAds()
        completeOnUiThread()
    }

    private fun onConsentUpdateFailed(formError: FormError?) {
        completeOnUiThread()
    }

    /**
     * If the client is not ready, this completes immediately. The query callback looks for the
     * first purchase that contains "ad_free" and is PURCHASED. For example, with a PENDING ad_free
     * purchase followed by a PURCHASED one, the second matches: ads are marked removed, completion
     * is sent and the loop breaks. With no match, the flow moves on to consent. The billingResult
     * code is not examined, so an error result with an empty list also leads to consent.
     */
    fun restorePurchases() {
        if (billingClient.isReady) {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP).build()
            ) { billingResult: BillingResult, lstPurchase: List<Purchase> ->
                var hasAd = false
                //AdFree Id
                for (purchase in lstPurchase) {
                    if (purchase.products.contains("ad_free") &&
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    ) {
                        BannerAdHelper.adsEnabled = false
                        AppPref.instance.setValue("REMOVE_ADS_KEY", true)
                        MediaUtils.clearTokenIfAdsRemoved()
                        completeOnUiThread()
                        hasAd = true
                        break
                    }
                }
                // Unlike handlePurchases, this path neither acknowledges purchases nor checks
                // isAcknowledged.
                if (!hasAd) {
                    requestConsentIfNeeded()
                }
            }
        } else {
            completeOnUiThread()
        }
    }

    /**
     * Replaces any existing client. Query results arrive in onQueryPurchasesResponse. If setup is
     * not OK, nothing is queried and completion is sent at once.
     */
    fun setUpBilling() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    // queryPurchases hands its results to onQueryPurchasesResponse and then
                    // handlePurchases, which acknowledges when needed. No consent request is made
                    // on this path.
                    queryPurchases()
                } else {
                    completeOnUiThread()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Calls itself recursively. When the client is not ready, it connects and calls itself again
     * after an OK setup, this time taking the ready branch. A failed setup ends silently without
     * sending completion.
     */
    fun purchaseAdFree() {
        if (!::billingClient.isInitialized) {
            billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        }
        if (billingClient.isReady) {
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            queryProductDetailsParams.setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("ad_free")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            )
            // Details arrive in onProductDetailsResponse, which launches the flow for "ad_free".
            // The purchase result arrives later in onPurchasesUpdated.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams.build()) { billingResult, productDetailsList ->
                onProductDetailsResponse(billingResult, productDetailsList)
            }
        } else {
            // Connect first, then retry the purchase
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        purchaseAdFree()
                    }
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }

    /**
     * The Intent argument is non-null, so the call resolves to the first overload and its default
     * slide animations apply.
     */
    protected fun openCameraScreen(shouldFinish: Boolean) {
        navigateToDifferentScreen(Intent(this, CameraActivity::class.java), finishActivity = shouldFinish)
    }

    /**
     * With a shared view, it starts the activity with a scene-transition bundle and skips custom
     * animation and the interstitial. Without one, it starts the activity, applies the pending
     * transition, optionally shows an interstitial, then finishes if asked. Any exception, such as
     * ActivityNotFoundException, is printed and swallowed, so the current screen stays in place.
     */
    fun navigateToDifferentScreen(
        nextScreenIntent: Intent,
        view: View? = null,
        sharedElementName: String = "",
        isAnimate: Boolean = true,
        finishActivity: Boolean = false,
        isDisplayInterstitial: Boolean = false,
        startAnimation: Int = R.anim.enter_from_right,
        endAnimation: Int = R.anim.exit_to_left
    ) {
        try {
            if (view != null) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    view, sharedElementName
                )
                startActivity(nextScreenIntent, options.toBundle())
                if (finishActivity) {
                    finish()
                }

            } else {
                startActivity(nextScreenIntent)
                if (isAnimate) {
                    // Must follow startActivity directly for the enter and exit animations to
                    // apply to this switch.
                    overridePendingTransition(startAnimation, endAnimation)
                }
                if (isDisplayInterstitial) {
                    // Shown after the next screen starts, so it appears over the new activity.
                    BannerAdHelper.showInterstitialAd(this)
                }
                if (finishActivity) {
                    finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmName("navigateToDifferentScreen1")
    @JvmOverloads
    fun navigateToDifferentScreen(
        nextScreenIntent: Intent?,
        view: View? = null,
        sharedElementName: String? = "",
        isAnimate: Boolean = false,
        finishActivity: Boolean = false,
        isDisplayInterstitial: Boolean = false,
        startAnimation: Int = 0,
        endAnimation: Int = 0
    ) {
        try {
            if (view != null) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    view, sharedElementName!!
                )
                startActivity(nextScreenIntent, options.toBundle())
                if (finishActivity) {
                    finish()
                }

            } else {
                startActivity(nextScreenIntent)
                if (isAnimate) {
                    overridePendingTransition(startAnimation, endAnimation)
                }
                if (isDisplayInterstitial) {
                    BannerAdHelper.showInterstitialAd(this)
                }
                if (finishActivity) {
                    finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On the home screen, an exit confirmation is shown. Yes dismisses the dialog, starts
     * nextScreenIntent and finishes; No only dismisses. On other screens the activity finishes
     * directly.
     */
    @JvmOverloads
    fun onBackPressFromActivity(
        nextScreenIntent: Intent? = null,
        isHomeScreen: Boolean = false
    ) {

        try {
            if (isHomeScreen) {
                showAlertDialog(
                    this,
                    getString(R.string.app_name),
                    getString(R.string.title_exit_dialog),
                    getString(R.string.yes),
                    getString(R.string.no),
                    false,
                    { dialog, which ->
                        onExitConfirmed(nextScreenIntent, dialog, which)
                    }, { dialog, which ->
                        onExitCancelled(dialog, which)
                    })
            } else {
                finishSafely()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * supportFinishAfterTransition reverses a shared-element transition before finishing, or
     * finishes directly when there is none.
     */
    private fun finishSafely() {
        try {
            supportFinishAfterTransition()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the next screen first, then finishes, so the new activity is already on top when this
     * one leaves.
     */
    private fun startNextScreen(nextScreenIntent: Intent?) {
        startActivity(nextScreenIntent)
        finishSafely()
    }

    /**
     * Lets content draw behind a transparent status bar, then pads the root by the status bar
     * height so views begin below it.
     */
    protected fun applyFullScreenLayout(rootView: View) {
        window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        rootView.setPadding(0, MediaUtils.getStatusBarHeight(this), 0, 0)
    }

    /**
     * Results come back through onRequestPermissionsResult with permissionRequestCode.
     */
    fun requestAppPermissions() {
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode)
    }

    /**
     * The check runs against this activity. If all camera and storage permissions are granted, the
     * camera opens. Otherwise any open PermissionDialogs dialog is dismissed and the permissions
     * are requested again with Constants.requestCodeCamera.
     */
    fun checkCameraPermission(activity: Activity?, shouldFinish: Boolean) {
        if (PermissionDialogs.hasAllPermissions(this, Constants.cameraStoragePermissions)) {
            //If all allowed
            openCameraScreen(shouldFinish)
        } else {
            PermissionDialogs.dismissCurrentDialog()
            PermissionDialogs.requestPermissions(
                this,
                Constants.cameraStoragePermissions, Constants.requestCodeCamera
            )
        }
    }

    /**
     * Unlike showConsentForm, this loads and always shows a form. After the form closes,
     * adsEnabled follows canRequestAds and completion is sent; a load failure completes with
     * nothing changed. EEA_USER is not updated on this path.
     */
    open fun loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
            this,
            { consentForm -> onConsentFormLoaded(consentForm) },
            { formError -> onConsentFormFailed(formError) })
    }

    private fun onConsentFormLoaded(consentForm: ConsentForm) {
        consentForm.show(this) { formError -> onConsentFormClosed(formError) }
    }

    private fun onConsentFormClosed(formError: FormError?) {
        val consentInformation = UserMessagingPlatform.getConsentInformation(this)
        BannerAdHelper.adsEnabled = consentInformation.canRequestAds()
        completeOnUiThread()
    }

    private fun onConsentFormFailed(formError: FormError?) {
        completeOnUiThread()
    }

    /**
     * The previous toast is cancelled even when no new one is shown. With the default
     * showInReleaseBuild of false, the call only cancels.
     */
    fun showToast(
        message: String,
        showInReleaseBuild: Boolean = false,
        toastLength: Int = Toast.LENGTH_LONG,
        gravity: Int = Gravity.CENTER
    ) {
        cancelToast()

        if (showInReleaseBuild) {
            toast = Toast.makeText(this, message, toastLength)
            toast?.setGravity(gravity, 0, 0)
            toast?.show()
        }
    }

    /**
     * When there is no connection, or the service or call comes back null, nothing is requested
     * and onAdLoaded is never called.
     */
    fun loadServerAds(onAdLoaded: OnAdLoaded?) {
        if (MediaUtils.isInternetAvailable(this)) {
            val apiService = RetrofitProvider.createAdService(ApiInterface::class.java)
            val call = apiService?.getServerAdsUsingAppKey("YOUR_APP_KEY")
            call?.enqueue(
                object : Callback<AdDataResponse> {
                    // Retrofit calls this for any HTTP status. A non-successful status yields a
                    // null body, so false is reported.
                    override fun onResponse(call: Call<AdDataResponse>, response: Response<AdDataResponse>) {
                        val adData = response.body()
                        var isLoaded = false
                        adData?.let {
                            try {
                                // An empty data list makes data[0] throw; the catch below turns
                                // that into a false report.
                                it.data?.let { data ->
                                    if (!it.isError) {
                                        val adsOfThisCategory =
                                            data[0].adsOfThisCategory
                                        // The old file is deleted before the full response is
                                        // written back as JSON, before the flag that sends
                                        // readers to it.
                                        FileUtils.deleteAppDataFile(this@BaseBindingActivity)
                                        val gson = GsonBuilder().create()
                                        FileUtils.writeAppDataFile(
                                            this@BaseBindingActivity,
                                            gson.toJson(adData)
                                        )
                                        // Stores whether the response carried a changeStatus
                                        // value, on every successful, non-error response.
                                        if (it.changeStatus != null) {
                                            AppPref.instance.setValue(
                                                "isStatusChanged",
                                                true
                                            )
                                        } else {
                                            AppPref.instance.setValue(
                                                "isStatusChanged",
                                                false
                                            )
                                        }
                                        // True only when there is no error and the first entry has
                                        // non-null ads. The file is written even when those ads
                                        // are null.
                                        isLoaded = adsOfThisCategory != null
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Reported exactly once per response, whatever the outcome.
                        onAdLoaded?.adLoad(isLoaded)
                    }

                    override fun onFailure(call: Call<AdDataResponse>, t: Throwable) {
                        // Network or conversion failures report false without touching the stored
                        // file.
                        onAdLoaded?.adLoad(false)
                    }
                })
        }
    }
    // Register the receiver in onStart()
    override fun onStart() {
        super.onStart()
        // Paired with the unregister call in onStop, so each start and stop cycle registers the
        // receiver once.
        registerConnectivityReceiver()
    }

    private fun registerConnectivityReceiver() {
        val intentFilter = IntentFilter()
        // Add the action for network connectivity changes
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        this.registerReceiver(connectivityReceiver, intentFilter)
    }

    // Unregister the receiver in onStop()
    override fun onStop() {
        super.onStop()
        // Unregistering a receiver that is not registered throws IllegalArgumentException; pairing
        // with onStart guarantees it was registered.
        this.unregisterReceiver(connectivityReceiver)
    }

    private fun onExitConfirmed(
        nextScreenIntent: Intent?,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        startNextScreen(nextScreenIntent)
    }

    private fun onExitCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onBackPressed() {
        // Stops a pending toast from lingering over the previous screen.
        cancelToast()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView can use its root.
        binding = bindingFactory(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Passes this activity as the listener, so results land in onQueryPurchasesResponse. The
     * billing client must already be built.
     */
    open fun queryPurchases() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(),
            this
        )
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // OK with a list hands the purchases on; OK with a null list does nothing and sends no
        // completion. ITEM_ALREADY_OWNED re-queries owned purchases so handlePurchases can apply
        // them. Every other code, including a user cancel, completes.
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                purchases?.let { handlePurchases(it) }
            }

            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                queryPurchases()
            }

            else -> {
                completeOnUiThread()
            }
        }
    }

    /**
     * For example, one unacknowledged PURCHASED ad_free gets an acknowledge request, and the final
     * check finds a PURCHASED item, so completion waits for acknowledgeListener. One PENDING
     * ad_free sets IS_PURCHASE_PENDING and completes at the end. An empty list just completes.
     */
    private fun handlePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (purchase.products.contains("ad_free")) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams,acknowledgeListener)
                    } else {
                        // An already acknowledged purchase applies the ad-free flags at once and
                        // completes here, so the final check does not complete a second time.
                        AppPref.instance.setValue("EEA_USER", false)
                        BannerAdHelper.adsEnabled = false
                        AppPref.instance.setValue("REMOVE_ADS_KEY", true)
                        AppPref.instance.setValue("IS_PURCHASE_PENDING", false)
                        MediaUtils.clearTokenIfAdsRemoved()
                        completeOnUiThread()
                    }
                } else if (purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    // An unspecified state clears both REMOVE_ADS_KEY and the pending flag.
                    AppPref.instance.setValue("REMOVE_ADS_KEY", false)
                    AppPref.instance.setValue("IS_PURCHASE_PENDING", false)
                } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    // Purchase is pending
                    AppPref.instance.setValue("IS_PURCHASE_PENDING", true)
                }
            }
        }
        // Without a purchased "ad_free" (unpaid, pending) the step ends here.
        if (purchases.none { it.products.contains("ad_free") && it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
            completeOnUiThread()
        }
    }

    /**
     * A failed acknowledgement changes no flags and completes as unpaid.
     */
    private val acknowledgeListener = AcknowledgePurchaseResponseListener {
            billingResult ->
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // Reached only after the store confirms the acknowledgement. It applies the same flags
            // as the already-acknowledged branch of handlePurchases.
            AppPref.instance.setValue("EEA_USER", false)
            BannerAdHelper.adsEnabled = false
            AppPref.instance.setValue("REMOVE_ADS_KEY", true)
            MediaUtils.clearTokenIfAdsRemoved()
            // Acknowledgement successful, update the user's purchase status here
            AppPref.instance.setValue("IS_PURCHASE_PENDING", false)
            completeOnUiThread()
        } else {
            completeOnUiThread()
        }
    }

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        list: MutableList<Purchase>
    ) {
        // billingResult is not checked; whatever list arrives is handled, and an empty list ends
        // in completion.
        handlePurchases(list)
    }

    /**
     * Process the fetched product details
     */
    private fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        // With a non-OK result, or no "ad_free" entry in the list, nothing is launched and no
        // completion is sent.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            for (productDetails in productDetailsList) {
                when (productDetails.productId) {
                    "ad_free" -> launchPurchaseFlow(productDetails)

                }
            }
        }
    }

    /**
     * Launch the purchase flow
     */
    private fun launchPurchaseFlow(productDetails: ProductDetails) {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // Opens the store purchase screen; the outcome arrives in onPurchasesUpdated.
        billingClient.launchBillingFlow(this, billingFlowParams)
    }

    override fun onResume() {
        super.onResume()
        // Acts only after setHomeClick(true). The flag is cleared first, so each set allows one ad
        // attempt.
        if (isHomeClick) {
            isHomeClick = false
            // Held weakly so the manager does not keep this activity alive.
            AdsPreloadManager.frontActivity = WeakReference(this)
            val interstitialCallBack = AdsPreloadManager.getInstance(BaseApplication.generateTimeId())
            interstitialCallBack?.let {
                val isStatusChanged =
                    AppPref.instance.sharedPreferences.getBoolean(
                        "IS_FROM_PLAY_STORE",
                        false
                    )
                val purchaseStatus =
                    AppPref.instance.sharedPreferences.getBoolean(
                        "REMOVE_ADS_KEY",
                        false
                    )
                // The first argument is the stored IS_FROM_PLAY_STORE flag. The last is true only
                // when ads have not been bought and adsEnabled is on.
                it.showAdIfAvailable(
                    isStatusChanged,
                    true,
                    !purchaseStatus && BannerAdHelper.adsEnabled
                )
            }
        }
    }

    companion object {
        /**
         * Shared by every activity that derives from this class, so whichever one resumes first
         * after it is set uses it up.
         */
        private var isHomeClick = false

        fun setHomeClick(homeClick: Boolean) {
            isHomeClick = homeClick
        }
    }
}
