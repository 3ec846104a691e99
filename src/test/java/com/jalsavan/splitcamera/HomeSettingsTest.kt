/*
 * Each test starts MainActivity, taps its end icon and waits for the SettingActivity intent, then
 * builds that screen from it. It taps one settings row and checks what opens: the policy page, the
 * share chooser or the rate dialog. Preferences are cleared before and after every test.
 */
package com.jalsavan.splitcamera

import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import com.common.module.activity.PrivacyPolicyActivity
import com.jalsavan.splitcamera.activities.MainActivity
import com.jalsavan.splitcamera.activities.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeSettingsTest {
    @Before
    fun device() = startDevice()

    @After
    fun clean() = clearPreferences()

    private fun settings(): SettingActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(R.id.ivEnd)!!.performClick()
        // started consumes queued intents until one opens SettingActivity, advancing up to 10 s of
        // device time.
        val intent = started(SettingActivity::class.java)
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
    }

    @Test
    fun privacyPolicyOpensTheConfiguredPageWithItsTitle() {
        settings().findViewById<android.view.View>(R.id.tvPrivacyPolicy)!!.performClick()
        // Only the intent queued by this click is left in the queue, because started already
        // consumed the earlier ones.
        val intent = nextStarted()!!
        assertTrue(intent.opens(PrivacyPolicyActivity::class.java))
        // The activity is built from the captured intent so it receives the extras the settings
        // screen sent.
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
        val url = policy.getString(R.string.privacy_policy_url)
        assertEquals(url, shadowOf(policy.findViewById<WebView>(com.common.module.R.id.wvAll)).lastLoadedUrl)
        assertEquals(policy.getString(R.string.privacy_policy), policy.findViewById<AppCompatTextView>(com.common.module.R.id.tvToolbarTitle)!!.text)
    }

    @Test
    fun shareSendsTheStoreLink() {
        settings().findViewById<android.view.View>(R.id.tvShareApp)!!.performClick()
        val chooser = nextStarted()!!
        // The share row starts a chooser, and the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.jalsavan.splitcamera"))
    }

    @Test
    fun rateOpensTheRateDialog() {
        settings().findViewById<android.view.View>(R.id.tvRateUs)!!.performClick()
        // getLatestDialog returns the last dialog created; tvRateNow being present marks it as the
        // rate dialog.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && dialog.findViewById<android.view.View>(R.id.tvRateNow) != null)
    }
}
