package com.jalsavan.splitcamera

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.ads.banner.MediaUtils
import com.common.module.storage.AppPref
import device.MediaStoreStandIn
import java.io.File
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * What the device brings that Robolectric lacks, for the start and the tests: WorkManager, a network
 * with internet and its broadcast (and fresh preferences). Device stand-ins (camera frames, media
 * store content) are wired here.
 */
fun startDevice() {
    val app = RuntimeEnvironment.getApplication()
    clearPreferences()
    WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    val internet = ShadowNetworkCapabilities.newInstance()
    shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    @Suppress("DEPRECATION") app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    // -Dmedia=<files or folders>: the device's media store; -Dcreations=<files>: already saved in the app's folders
    files("media")?.let { MediaStoreStandIn.install(it) }
    files("creations")?.forEach {
        val dir = if (it.extension == "mp4") MediaUtils.getVideoDirectory(app) else MediaUtils.getImageDirectory(app)
        it.copyTo(File(dir, it.name), true).setLastModified(it.lastModified())
    }
    // -Dclips=<files>: what the video screen's camera records, one clip a recording
    files("clips")?.forEach { videoengine.CameraRecorder.inputClips.add(it) }
    // -Dcamera=<files>: what the split camera's shutter takes, one JPEG a shot
    files("camera")?.let { com.jalsavan.splitcamera.cameraview.FileCamera.plugIn(it) }
    // -Dinstaller=<package>: the store the app was installed from (none: a sideloaded install)
    System.getProperty("installer")?.takeIf { it.isNotEmpty() }?.let { shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, it, it) }
}

private fun files(property: String) =
    System.getProperty(property)?.takeIf { it.isNotEmpty() }?.split(',')?.flatMap { File(it).walk().filter(File::isFile) }

/** Runs the main looper for ms of device time, giving worker threads real time too. */
fun advance(ms: Long) {
    var left = ms
    while (left > 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
        left -= 100
    }
}

fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The started screen of that class, waiting up to 10 s of device time for it. */
fun started(cls: Class<out Activity>): Intent? {
    repeat(100) {
        generateSequence { nextStarted() }.firstOrNull { it.opens(cls) }?.let { return it }
        advance(100)
    }
    return null
}

fun Intent?.opens(cls: Class<out Activity>) = this?.component?.className == cls.name

/** AppPref keeps the first test's preferences for the whole run: each test starts and leaves them empty. */
fun clearPreferences() {
    AppPref.getInstance().sharedPreferences.edit().clear().commit()
}
