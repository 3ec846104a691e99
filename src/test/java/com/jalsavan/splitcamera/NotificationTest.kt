/*
 * Checks the reminder and push notifications under Robolectric, reading what was posted from the
 * shadow NotificationManager. The reminder test uses the WorkManager test driver to release the
 * delayed start work and then the periodic work it enqueues. The push test calls the messaging
 * service directly, before and after REMOVE_ADS_KEY is set. The delay test shifts the default time
 * zone to fake the local clock.
 */
package com.jalsavan.splitcamera

import android.app.NotificationManager
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.ads.banner.TimeUtils
import com.common.module.storage.AppPref
import com.google.firebase.messaging.RemoteMessage
import com.jalsavan.splitcamera.activities.MainActivity
import com.jalsavan.splitcamera.activities.SplashActivity
import com.jalsavan.splitcamera.notification.push.service.FCMIntentService
import com.jalsavan.splitcamera.notification.workmanager.NotificationWorkManager
import com.jalsavan.splitcamera.notification.workmanager.NotificationWorkStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read asks the shadow manager again and sees notifications posted since the
     * last read.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)!!).allNotifications

    @Before
    fun device() = startDevice()

    @After
    fun clean() = clearPreferences()

    @Test
    fun homeEnqueuesTheReminderChainAndItsWorkerPostsTheReminder() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val workManager = WorkManager.getInstance(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        val start = workManager.getWorkInfosByTag(NotificationWorkStart::class.java.name).get().single()
        // The start work's initial delay is expected to be the computed delay in minutes turned
        // into milliseconds, e.g. 30 minutes gives 1,800,000.
        assertEquals(TimeUtils.getNotificationDelayMinutes() * 60_000, start.initialDelayMillis)
        driver.setInitialDelayMet(start.id)
        // Releasing the start work's delay must have enqueued exactly one unique periodic work
        // named after the worker class; single() fails on none or more.
        val periodic = workManager.getWorkInfosForUniqueWork(NotificationWorkManager::class.java.name).get().single()
        driver.setAllConstraintsMet(periodic.id)
        driver.setPeriodDelayMet(periodic.id)
        val reminder = notifications.single()
        assertEquals(app.getString(R.string.app_name), reminder.extras.getString("android.title"))
        assertEquals(app.getString(R.string.notification_description), reminder.extras.getCharSequence("android.text").toString())
        assertTrue(shadowOf(reminder.contentIntent).savedIntent.opens(SplashActivity::class.java))
        // After running once, the periodic work is enqueued again rather than finished.
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfoById(periodic.id).get().state)
    }

    private fun push() {
        val message = Bundle().apply { putString("gcm.n.e", "1"); putString("gcm.n.title", "News"); putString("gcm.n.body", "New frames") }
        Robolectric.buildService(FCMIntentService::class.java).create().get().onMessageReceived(RemoteMessage(message))
    }

    @Test
    fun pushedMessagePostsItsNotificationUnlessAdsAreRemoved() {
        push()
        val posted = notifications.single()
        assertEquals("New frames", posted.extras.getCharSequence("android.text").toString())
        assertTrue(shadowOf(posted.contentIntent).savedIntent.opens(SplashActivity::class.java))
        AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
        push()
        // With ads removed, the second push posts nothing, so the count stays at one.
        assertEquals(1, notifications.size)
    }

    /** Minutes to the next slot when the local clock shows hour:minute. */
    private fun minutesAt(hour: Int, minute: Int): Long {
        val saved = TimeZone.getDefault()
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Offset in milliseconds that moves the local clock to hour:minute:00. E.g. for 9:30 at
        // 20:15:10 UTC: (570 - 1215) minutes is -38,700,000 ms, and less 10,000 for the seconds
        // gives -38,710,000.
        val offset = ((hour * 60 + minute) - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE))) * 60_000 -
            utc.get(Calendar.SECOND) * 1000
        // floorMod folds the offset into the range from -12 h up to just under +12 h, so the local
        // day may differ from the UTC day. For the example, -38,710,000 + 43,200,000 is 4,490,000,
        // already under 86,400,000, so the offset comes back unchanged.
        TimeZone.setDefault(SimpleTimeZone(Math.floorMod(offset + 12 * 3_600_000, 24 * 3_600_000) - 12 * 3_600_000, "test"))
        try {
            return TimeUtils.getNotificationDelayMinutes()
        } finally {
            // The previous default zone is restored even if the delay call throws, so later tests
            // keep their zone.
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun reminderDelayRunsToTheNextTenOrTwentyTwo() {
        // 9:30 to 10:00 is 30 minutes, 15:00 to 22:00 is 420, and 23:00 to the next 10:00 is 660.
        // Each lower bound leaves a minute for time passing between setting the zone and reading
        // the delay.
        assertTrue(minutesAt(9, 30) in 29L..30L)
        assertTrue(minutesAt(15, 0) in 419L..420L)
        assertTrue(minutesAt(23, 0) in 659L..660L)
    }
}
