/*
 * Runs the split camera with FileCamera serving prepared JPEG frames, red and then blue. Each test
 * waits for the camera to open and takes two shots, the second filling the other half. It then
 * checks either the saved JPEG or a drawing of the blend layout. Dragging the overlay moves the
 * seam, and the orientation button switches the split from side by side to top and bottom.
 */
package com.jalsavan.splitcamera.cameraview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.ads.banner.MediaUtils
import app.ads.banner.showHintDialog
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.ImageEditingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CameraActivityTest {
    private lateinit var activity: CameraActivity

    /** The camera shoots red, then blue. */
    @Before
    fun start() {
        // Frames are served in list order, one per capture.
        FileCamera.plugIn(listOf(jpeg(Color.RED), jpeg(Color.BLUE)))
        activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        waitFor { activity.binding.camImage.isOpened }
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds, 20 ms apart; a timeout fails the test.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun jpeg(color: Int): File {
        // Solid colours survive JPEG at quality 95 within the tolerance used below.
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        return File.createTempFile("shot", ".jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    private fun shootRedThenBlue() {
        activity.binding.iBtnCapture.performClick()
        // The first shot is shown cropped before the second capture; the blend layout appears only
        // after both shots.
        waitFor { activity.binding.ivCroppedImage.drawable is BitmapDrawable }
        activity.binding.iBtnCapture.performClick()
        waitFor { activity.binding.rlBlend.visibility == View.VISIBLE }
    }

    private fun composite(): Bitmap {
        val view = activity.binding.rlBlendCustomLinear
        // The view must already be laid out, since its size sets the bitmap size.
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    private fun assertColor(expected: Int, actual: Int) =
        assertTrue("expected ${Integer.toHexString(expected)} got ${Integer.toHexString(actual)}",
            Math.abs(Color.red(expected) - Color.red(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8)

    @Test
    fun twoShotsAreSavedAsOneJpegWithAHalfFromEachAndTheEditorOpens() {
        shootRedThenBlue()
        activity.binding.ivSave.performClick()
        // Saving finishes later; peek leaves the intent in place for the next line to take.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(ImageEditingActivity::class.java.name, editor.component!!.className)
        val saved = File(editor.getStringExtra("videoPath")!!)
        assertEquals(File(MediaUtils.getImageDirectory(activity)), saved.parentFile)
        val bytes = saved.readBytes()
        // The first two bytes must be the JPEG start marker.
        assertEquals(listOf(0xFF, 0xD8), bytes.take(2).map { it.toInt() and 0xFF })
        val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // The default split is side by side: the left quarter is red and the right quarter blue.
        assertColor(Color.RED, image.getPixel(image.width / 4, image.height / 2))
        assertColor(Color.BLUE, image.getPixel(image.width * 3 / 4, image.height / 2))
    }

    @Test
    fun horizontalSplitTakesTheTopFromTheFirstShotAndTheBottomFromTheSecond() {
        // Toggling orientation makes the split horizontal before any shot is taken.
        activity.binding.ivOrientation.performClick()
        shootRedThenBlue()
        val image = composite()
        assertColor(Color.RED, image.getPixel(image.width / 2, image.height / 4))
        assertColor(Color.BLUE, image.getPixel(image.width / 2, image.height * 3 / 4))
    }

    @Test
    fun draggingTheSeamMovesItUnlessLessThan200PxWouldBeLeftOnASide() {
        val overlay = activity.binding.ivOverlay
        val width = overlay.width
        // Dragging left by 100 px widens the overlay by 100, so the seam moves 100 px left.
        drag(400f, 300f)
        assertEquals(width + 100, overlay.layoutParams.width)
        // Moving 200 px further would leave less than 200 px on one side, so the width stays
        // unchanged.
        drag(300f, 100f)
        assertEquals(width + 100, overlay.layoutParams.width)
        shootRedThenBlue()
        val image = composite()
        // The second shot fills the overlay on the right, so the seam lies one overlay width from
        // the right edge.
        val seam = image.width - width - 100
        assertColor(Color.RED, image.getPixel(seam - 10, image.height / 2))
        assertColor(Color.BLUE, image.getPixel(seam + 10, image.height / 2))
    }

    private fun drag(fromX: Float, toX: Float) {
        val time = SystemClock.uptimeMillis()
        // DOWN, MOVE and UP share one timestamp and a y of 100; only x changes.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)) {
            activity.binding.rlOverlay.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100f, 0))
        }
        // Idling applies any layout change posted by the drag.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun okOnAHintRunsItsListenerOnce() {
        var calls = 0
        // The listener counts its runs; after OK and idling it must have run exactly once.
        showHintDialog(activity, "hint") { calls++ }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, calls)
    }
}
