/*
 * Runs the whole app in one Robolectric test and plays back the steps given as system properties.
 * It keeps its own stack of activity controllers, because Robolectric only records started
 * intents. launch pushes a controller and pauses the one below it. advance runs the main looper in
 * slices and calls follow after each slice; follow opens screens from recorded intents, pops
 * finishing ones and hands each result to the screen that asked. After every step, report logs the
 * front screen and notifications and saves a numbered PNG.
 */
package com.jalsavan.splitcamera

import adserver.AdSettingsServer
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import app.ads.banner.MediaUtils
import com.google.firebase.messaging.RemoteMessage
import com.jalsavan.splitcamera.activities.SplashActivity
import com.jalsavan.splitcamera.notification.push.service.FCMIntentService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app under Robolectric and drives it (see README):
 * mvn -q test -Dtest=Start -Dsteps="click:ivEnd,back" -Dshots=target/shots [-Dads=file.json]
 * Steps: click:<idName>[#n] long:<idName>[#n] item:<listId>#n touch:<idName>[#n]@<x>/<y> swipe:<idName>[#n][=<from>-<to>] back wait:<ms> grant work pick:<file> push:<text> type:<idName>=<text>
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [device.VideoPlayer::class])
class Start {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers in start order; the last one is the front screen, and only follow removes
     * entries.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()
    /**
     * Maps a screen opened for a result to the screen that asked and the intent it used, so its
     * result can be returned when it finishes.
     */
    private val forResult = HashMap<Activity, Pair<Activity, Intent>>()
    /**
     * Intents for a result that left the app, keyed by the asking screen; pick answers and removes
     * them.
     */
    private val outsideForResult = HashMap<Activity, Intent>()
    private val front: Activity? get() = screens.lastOrNull()?.get()
    private val shots = File(System.getProperty("shots", "target/shots")).apply { mkdirs() }
    /**
     * Counts reports, giving each PNG a two-digit prefix in step order.
     */
    private var shot = 0

    @Test
    fun start() {
        // An empty ads property is treated like none; the server starts before the device is set
        // up.
        System.getProperty("ads")?.takeIf { it.isNotEmpty() }?.let { AdSettingsServer(File(it)).start() }
        startDevice()
        launch(Intent(app, SplashActivity::class.java))
        var waited = 0
        // Gives the splash up to 20 s of device time to move on before the first report.
        while (front is SplashActivity && waited < 20000) { advance(100); waited += 100 }
        report("start")
        // Each step's argument is everything after its first colon, or empty for steps without one
        // such as back.
        System.getProperty("steps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            val arg = step.substringAfter(':', "")
            // Back goes to the front screen's showing dialog first; its Unit result stops the
            // elvis, so the activity gets no second back. item takes the index after #, 0 when
            // absent, and getChildAt counts only the children the list holds. touch needs both
            // fractions after @. type sets the text of a TextView found by id on the front screen
            // only.
            when (step.substringBefore(':')) {
                "click" -> click(arg)
                "back" -> dialog()?.onBackPressed() ?: front?.onBackPressed()
                "wait" -> advance(arg.toLong())
                "grant" -> grant()
                "work" -> work()
                "pick" -> pick(File(arg))
                "push" -> push(arg)
                "long" -> find(arg)?.performLongClick()
                "item" -> (find(arg.substringBefore('#')) as? ViewGroup)?.getChildAt(arg.substringAfter('#', "0").toInt())?.performClick()
                "touch" -> find(arg.substringBefore('@'))?.let { v -> touch(v, arg.substringAfter('@').split('/').map { it.toFloat() }) }
                "swipe" -> swipe(arg)
                "type" -> (front?.findViewById<View>(app.resources.getIdentifier(arg.substringBefore('='), "id", app.packageName)) as? android.widget.TextView)?.text = arg.substringAfter('=')
                else -> println("unknown step $step")
            }
            // Half a second after each step lets posted work and navigation settle before the
            // report.
            advance(500)
            report(step)
        }
        // What the app saved, for reading back: shots/saved/<folder>/<file>
        listOf(MediaUtils.getImageDirectory(app), MediaUtils.getVideoDirectory(app)).map(::File).forEach { dir ->
            dir.listFiles()?.forEach { it.copyTo(File(shots, "saved/${dir.name}/${it.name}"), true); println("saved by the app: ${dir.name}/${it.name}") }
        }
    }

    private fun launch(intent: Intent, requester: Activity? = null) {
        // The screen underneath is paused and stopped unless it is already finishing, in which
        // case follow destroys it.
        screens.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(cls, intent).setup().visible()
        screens.add(controller)
        // Only screens opened for a result are recorded, so only they send a result back.
        if (requester != null) forResult[controller.get()] = requester to intent
    }

    /** Runs the main looper for ms of device time (with real time for worker threads), following navigation. */
    private fun advance(ms: Long) {
        var left = ms
        do {
            // Slices of at most 100 ms: 250 runs as 100, 100 and 50, and 0 still runs once, so
            // follow is still called.
            val step = minOf(left, 100L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            // A short real sleep lets background threads make progress between slices.
            Thread.sleep(10)
            follow()
            left -= step
        } while (left > 0)
    }

    private fun follow() {
        // Robolectric keeps one list of intents started for a result: the screen in front started them.
        front?.let { a ->
            generateSequence { shadowOf(a).nextStartedActivityForResult }.forEach {
                // Intents the app's manifest can open become screens tied to their requester; the
                // others wait in outsideForResult for a pick.
                if (isOurs(it.intent)) launch(it.intent, a) else outsideForResult[a] = it.intent
            }
        }
        generateSequence { shadowOf(app).nextStartedActivity }.forEach {
            if (isOurs(it)) {
                // An intent equal by filterEquals to one already opened for a result is skipped,
                // so that screen is not opened twice.
                if (forResult.values.none { r -> r.second.filterEquals(it) }) launch(it)
            } else println("outside: ${described(it)}")
        }
        // Repeats because the uncovered screen may itself be finishing.
        while (screens.isNotEmpty() && front!!.isFinishing) {
            val done = screens.removeAt(screens.size - 1)
            done.pause().stop().destroy()
            // The finished screen's result code and data go to the screen that asked for them.
            forResult.remove(done.get())?.let { (requester, intent) ->
                shadowOf(requester).receiveResult(intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
            }
            screens.lastOrNull()?.takeIf { !it.get().isFinishing }?.restart()?.resume()
        }
    }

    /** The intent with its extras, and those of an intent it carries (a chooser's). */
    private fun described(intent: Intent): String =
        "$intent ${intent.extras?.keySet()?.associateWith { k -> intent.extras?.get(k).let { if (it is Intent) described(it) else it } } ?: ""}"

    /**
     * Ours means aimed at this package and resolvable to an activity the manifest declares.
     */
    private fun isOurs(intent: Intent) = intent.component?.packageName == app.packageName &&
        app.packageManager.resolveActivity(intent, 0) != null

    /** click:<idName>[#n] clicks the n-th (from 0) shown view with that id, e.g. a list's item. */
    private fun click(arg: String) {
        find(arg)?.performClick()
    }

    private fun find(arg: String): View? {
        val idName = arg.substringBefore('#')
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        // A showing dialog of the front screen is searched first, but only if it holds the id;
        // otherwise the front window is searched.
        val root = dialog()?.window?.decorView?.takeIf { it.findViewById<View>(id) != null } ?: front?.window?.decorView
        // Views are walked depth first, parent before children, and only shown ones count toward
        // n.
        val view = root?.let { views(it).filter { v -> v.id == id && v.isShown }.elementAtOrNull(arg.substringAfter('#', "0").toInt()) }
        if (view == null) println("no view $arg")
        return view
    }

    /** touch:<idName>[#n]@<x>/<y> touches the view down and up there, x and y as fractions of its size. */
    private fun touch(v: View, at: List<Float>) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, v.width * at[0], v.height * at[1], 0))
    }

    /** swipe:<idName>[#n][=<from>-<to>] drags a finger across that view along its middle, from and to in per cent of its width (90-10: on to the next page). */
    private fun swipe(arg: String) {
        val view = find(arg.substringBefore('=')) ?: return
        // Defaults to 90-10; on a 200 px wide view that runs from 180 to 20 px.
        val (from, to) = arg.substringAfter('=', "90-10").split('-').map { it.toFloat() * view.width / 100 }
        val t = SystemClock.uptimeMillis()
        // Eleven events 20 ms apart: down at 0, up at 10 and moves between, each a tenth further,
        // so 180 to 20 moves -16 px a step.
        for (i in 0..10) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, from + (to - from) * i / 10, view.height / 2f, 0))
        }
    }

    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    private fun grant() {
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        // Every permission the manifest requests is granted.
        shadowOf(app).grantPermissions(*permissions)
        val a = front ?: return
        shadowOf(a).lastRequestedPermission?.let {
            // The last request is answered with zeros, which is PERMISSION_GRANTED for each
            // permission.
            a.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size))
        }
    }

    /** work runs the app's enqueued background work now, as if its delays and constraints had come. */
    private fun work() {
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Only enqueued work is released; periodic work also gets its period delay met so it runs
        // now.
        WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().forEach {
            driver.setAllConstraintsMet(it.id)
            driver.setInitialDelayMet(it.id)
            if (it.periodicityInfo != null) driver.setPeriodDelayMet(it.id)
        }
    }

    private fun pick(file: File) {
        val a = front ?: return
        // The picked file goes both as a videoPath extra and as a file Uri in the data.
        val data = Intent().putExtra("videoPath", file.absolutePath).setData(Uri.fromFile(file))
        val outside = outsideForResult.remove(a)
        // A request that left the app is answered directly. Otherwise the front screen itself
        // returns the file and finishes, and follow passes the result to its requester.
        if (outside != null) shadowOf(a).receiveResult(outside, Activity.RESULT_OK, data)
        else { a.setResult(Activity.RESULT_OK, data); a.finish() }
    }

    private fun push(text: String) {
        val bundle = Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", app.getString(R.string.app_name)); putString("gcm.n.body", text)
        }
        Robolectric.buildService(FCMIntentService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
    }

    /**
     * Only a showing dialog counts, and only if its context, unwrapped through ContextWrapper
     * bases, is the front activity.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { d ->
        d.isShowing && generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === front }
    }

    private fun report(step: String) {
        val a = front
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        println("[$step] front: ${a?.javaClass?.simpleName}" + (dialog()?.let { " + dialog" } ?: "") +
            ", notifications: ${notifications.map { it.extras.getString("android.title") + ": " + it.extras.getCharSequence("android.text") }}")
        if (a == null) return
        val root = a.window.decorView
        // At least 1 x 1, because Bitmap.createBitmap rejects a zero size, which a window not yet
        // laid out can have.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        dialog()?.window?.decorView?.let {
            // The dialog is drawn centred over the screen: a 600 x 400 dialog on 720 x 1280 is
            // shifted by 60 and 440.
            canvas.translate(((root.width - it.width) / 2).toFloat(), ((root.height - it.height) / 2).toFloat())
            it.draw(canvas)
        }
        // E.g. after the start report, click:ivEnd becomes 01-click_ivEnd.png; the step part is
        // cut to 30 characters.
        val out = File(shots, "%02d-%s.png".format(shot++, step.replace(Regex("[^A-Za-z0-9]+"), "_").take(30)))
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved $out")
    }
}
