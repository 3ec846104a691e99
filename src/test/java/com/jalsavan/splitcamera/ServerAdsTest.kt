/*
 * Serves ad settings from a temporary JSON file through a local AdSettingsServer and checks how
 * the home screen reacts. A changeStatus block sends it to DemoActivity, whose texts come from
 * that block; without one it stays put and reports served ads once. Each test writes the JSON
 * before opening home, and afterwards the server is stopped and the file deleted.
 */
package com.jalsavan.splitcamera

import adserver.AdSettingsServer
import android.content.Intent
import android.widget.TextView
import app.ads.banner.FileUtils
import com.jalsavan.splitcamera.activities.DemoActivity
import com.jalsavan.splitcamera.activities.MainActivity
import com.jalsavan.splitcamera.datalayers.serverad.OnAdLoaded
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ServerAdsTest {
    private val json = File.createTempFile("ads", ".json")
    private val server = AdSettingsServer(json)

    @Before
    fun device() {
        startDevice()
        server.start()
    }

    @After
    fun stop() {
        server.stop()
        json.delete()
        clearPreferences()
    }

    private fun home(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var waited = 0
        // Polls in 100 ms steps, for at most 5 s, until the app has saved the fetched data file,
        // then gives one more step for what follows the save.
        while (FileUtils.readAppDataFile(main).isEmpty() && waited < 5000) { advance(100); waited += 100 }
        advance(100)
        return main
    }

    @Test
    fun changedStatusOpensTheMovedAppScreenWithTheServedText() {
        // buttonText is split at ##: the part before is expected in tvName, the part after in
        // tvNavigate.
        json.writeText("""{"isError":false,"data":[{"adsOfThisCategory":[]}],"changeStatus":{"appLogo":"",
            "description":"We have moved","buttonText":"Split Cam 2##Install","playStoreUrl":"market://details?id=moved"}}""")
        home()
        val intent = started(DemoActivity::class.java)!!
        val demo = Robolectric.buildActivity(DemoActivity::class.java, intent).setup().get()
        assertEquals("We have moved", demo.findViewById<TextView>(R.id.tvDescription)!!.text.toString())
        assertEquals("Split Cam 2", demo.findViewById<TextView>(R.id.tvName)!!.text.toString())
        assertEquals("Install", demo.findViewById<TextView>(R.id.tvNavigate)!!.text.toString())
        demo.findViewById<TextView>(R.id.tvNavigate)!!.performClick()
        assertEquals(Intent.ACTION_VIEW, nextStarted()!!.action)
    }

    @Test
    fun unchangedStatusStaysHomeAndServedAdsAreReportedLoadedOnce() {
        json.writeText("""{"isError":false,"data":[{"adsOfThisCategory":[]}]}""")
        val main = home()
        // Drains every recorded start, and none of them may open DemoActivity.
        assertFalse(generateSequence { nextStarted() }.any { it.opens(DemoActivity::class.java) })
        assertFalse(main.isFinishing)

        val answers = mutableListOf<Boolean>()
        main.loadServerAds(object : OnAdLoaded { override fun adLoad(isSuccess: Boolean) { answers += isSuccess } })
        var waited = 0
        while (answers.isEmpty() && waited < 5000) { advance(100); waited += 100 }
        // The extra half second gives a second callback time to arrive; listOf(true) then proves
        // exactly one successful answer.
        advance(500)
        assertEquals(listOf(true), answers)
    }

    @Test
    fun movedAppScreenWithoutSavedSettingsIgnoresNavigate() {
        // Opened directly, with no settings saved by a fetch, so the click must start nothing.
        val demo = Robolectric.buildActivity(DemoActivity::class.java).setup().get()
        demo.findViewById<TextView>(R.id.tvNavigate)!!.performClick()
        assertNull(nextStarted())
    }
}
