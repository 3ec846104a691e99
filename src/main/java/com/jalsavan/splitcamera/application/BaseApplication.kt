/*
 * Sets up process-wide state when the app starts and tracks when the whole app moves to the
 * background. onCreate stores the singleton instance, then sets up screen sizes, preferences and
 * app directories. It then registers itself with the process lifecycle, so onStateChanged receives
 * process-level events rather than per-activity ones.
 */
package com.jalsavan.splitcamera.application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.ads.banner.Constants
import app.ads.banner.MediaUtils
import com.common.module.storage.AppPref
import com.common.module.utils.CommonUtils
import com.jalsavan.splitcamera.activities.ActivityLifecycleState
import java.util.Date
import java.util.Random

class BaseApplication : MultiDexApplication(), LifecycleEventObserver {

    companion object {
        init {
            System.loadLibrary("NativeImageProcessor")
        }
        var appWentToBg = true
        lateinit var instance: BaseApplication

        fun isInitialized(): Boolean = ::instance.isInitialized

        fun generateTimeId(): Int {
            var time = 0
            try {
                // Seconds since the epoch, wrapped modulo Int.MAX_VALUE so the toInt conversion
                // cannot overflow.
                time = ((Date().time / 1000) % Int.MAX_VALUE).toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                val random = Random()
                // The fallback id always falls in the range 10..9008.
                time = random.nextInt(8999) + 10
            }
            return time
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that isInitialized turns true and instance is reachable while the
        // setup below runs.
        instance = this
        MultiDex.install(this)
        MediaUtils.loadScreenSize(this)
        CommonUtils.setWindowDimensions(this)
        AppPref.initialize(this)
        MediaUtils.setupAppDirectories(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                // A process-wide ON_STOP, sent after no activity remains started, marks the app as
                // backgrounded, but only while Constants.flagSet is false.
                if (!Constants.flagSet)
                    ActivityLifecycleState.setAppWentToBg(true)
            }
            else -> {}
        }
    }
}
