/*
 * Drives SplashActivity through the possible endings of its billing and permission steps and
 * checks that each one starts MainActivity, reading the ad-free flag back from AppPref. Tests that
 * need a chosen billing answer call the splash's purchase listener methods directly on a created
 * activity. The permission test steps the activity lifecycle by hand around the settings screen.
 */
package com.jalsavan.splitcamera

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.common.module.storage.AppPref
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.jalsavan.splitcamera.activities.MainActivity
import com.jalsavan.splitcamera.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Online with ads off, the splash waits for the billing/consent step; every ending of that step
 * lets it reach home. Built without start, the splash hears only the test's own billing answer.
 */
@RunWith(RobolectricTestRunner::class)
class SplashBillingTest {
    /**
     * Shared OK result passed with every hand-made billing answer.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    @Before
    fun device() = startDevice()

    @After
    fun clean() = clearPreferences()

    @Test
    fun billingSetupFailureStillReachesHomeUnpaid() {
        // the real billing client finds no store here: its setup fails
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(started(MainActivity::class.java) != null)
        // Failed setup must leave the flag unset; false is the default when the key is absent.
        assertFalse(AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false))
    }

    @Test
    fun noPurchaseCompletesUnpaid() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // An OK answer with an empty purchase list stands for no owned purchase.
        splash.onQueryPurchasesResponse(ok, mutableListOf())
        assertTrue(started(MainActivity::class.java) != null)
        assertFalse(AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false))
    }

    @Test
    fun ownedAdFreeSetByTheTestRemovesAdsAndClearsPending() {
        AppPref.getInstance().setValue("IS_PURCHASE_PENDING", true)
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build()
        // A default FirebaseApp built from minimal options is initialised before the splash is
        // created, in this test only.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), options)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // The billing library reads purchaseState 0 as purchased; the signature is left empty.
        val owned = Purchase("""{"productIds":["ad_free"],"purchaseState":0,"acknowledged":true,"purchaseToken":"t"}""", "")
        splash.onPurchasesUpdated(ok, listOf(owned))
        assertTrue(started(MainActivity::class.java) != null)
        assertTrue(AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false))
        // Read with true as the default, so this passes only if the key was written as false.
        assertFalse(AppPref.getInstance().sharedPreferences.getBoolean("IS_PURCHASE_PENDING", true))
    }

    @Test
    fun deniedPermissionsGoToTheAppSettingsAndTheReturnReachesHome() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume()
        val splash = controller.get()
        // 1210 is the request code the splash is expected to handle. A denied CAMERA result must
        // show the dialog whose btnAllow opens the app's details screen for a result.
        splash.onRequestPermissionsResult(1210, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAllow).performClick()
        val settings = shadowOf(splash).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // the settings screen covers the splash, which must not end the app meanwhile
        controller.pause().stop()
        // The return is answered with RESULT_CANCELED and no data before the splash is restarted
        // and resumed.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null)
        controller.restart().resume()
        // Idling the main looper runs whatever the splash posts on resume before the started
        // intent is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(nextStarted().opens(MainActivity::class.java))
    }
}
