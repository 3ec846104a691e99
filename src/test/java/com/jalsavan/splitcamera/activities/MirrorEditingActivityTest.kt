/*
 * Drives the mirror editor end to end with native graphics on a fixed 360x640 dp screen. Each test
 * stores a gradient picture in Constants.cachedBitmap, builds the activity and taps a mode button.
 * It then either inspects the geometry of the view's current mirror mode, or saves and decodes the
 * JPEG that the activity appends to Constants.pendingFiles. Every pixel's colour encodes its own
 * picture coordinates, so one sampled colour shows which source column or row ended up where.
 */
package com.jalsavan.splitcamera.activities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.ads.banner.Constants
import com.jalsavan.splitcamera.R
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
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MirrorEditingActivityTest {
    /**
     * Each save appends to the shared pendingFiles list, so the list is emptied before every test;
     * otherwise last() and the size check of 2 would see earlier files.
     */
    @Before
    fun clear() = Constants.pendingFiles.clear()

    /** 256x128 picture whose red channel is x and green channel is 2y. */
    private fun picture(width: Int = 256, height: Int = 128): Bitmap {
        // ARGB_8888 keeps the channels exact, so red equals the column for widths up to 256, and
        // green is twice the row, wrapping after row 127.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) for (y in 0 until height) bitmap.setPixel(x, y, Color.rgb(x % 256, (2 * y) % 256, 0))
        return bitmap
    }

    private fun open(bitmap: Bitmap = picture()): MirrorEditingActivity {
        // The activity takes its picture from this shared field, so it must be set before the
        // build; setup() runs create, start and resume.
        Constants.cachedBitmap = bitmap
        return Robolectric.buildActivity(MirrorEditingActivity::class.java).setup().get()
    }

    private fun MirrorEditingActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun MirrorEditingActivity.saveAndReadBack(): Bitmap {
        // The saved file is read straight after the click with no idling, so the save must be
        // complete by then, starting with the JPEG start marker.
        click(R.id.ivSaveMirror)
        val bytes = Constants.pendingFiles.last().readBytes()
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), bytes.take(2))
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * JPEG compression shifts channel values, so saved colours are checked within 8 levels.
     */
    private fun assertNear(expected: Int, actual: Int) = assertTrue("$expected vs $actual", abs(expected - actual) <= 8)

    /**
     * Only DOWN and MOVE are sent, both at y 300, so the pan must apply on the move itself without
     * an UP.
     */
    private fun drag(view: View, fromX: Float, byX: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 300f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, fromX + byX, 300f, 0))
    }

    @Test
    fun picturesComeOutMirroredInTwoModesAndOpenInThePreview() {
        // Side by side: the middle 64 columns of the picture, then the same flipped.
        var activity = open()
        // Worked values: the source is the middle 64 of 256 columns, 96 to 160, so the saved left
        // edge reads red about 96 and the column just left of the seam about 160; mid-height is
        // row 64, green 128, checked as 127 within 8.
        activity.click(R.id.btnMirror02)
        var saved = activity.saveAndReadBack()
        var (w, h) = saved.width to saved.height
        // Each sampled pixel must match its mirror across the vertical centre line in all three
        // channels.
        for (x in listOf(5, 100, 300, 500)) for (y in listOf(10, h / 2, h - 10)) {
            assertColor(saved.getPixel(x, y), saved.getPixel(w - 1 - x, y), 8f)
        }
        assertNear(96, Color.red(saved.getPixel(2, h / 2)))
        assertNear(160, Color.red(saved.getPixel(w / 2 - 2, h / 2)))
        assertNear(127, Color.green(saved.getPixel(w / 4, h / 2)))
        // Saving also starts the image preview with isImage set and finishes the editor.
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertTrue(preview.getBooleanExtra("isImage", false))
        assertTrue(activity.isFinishing)

        // Stacked: the whole picture on top, flipped upside down below.
        activity = open()
        // Stacked mode keeps all 256 columns, so column w/2 reads red about 128; row 0 gives green
        // 0 at the top, and picture row 127 gives green 254 just above the seam.
        activity.click(R.id.btnMirror04)
        saved = activity.saveAndReadBack()
        w = saved.width
        h = saved.height
        for (y in listOf(5, 100, 300, 500)) {
            assertEquals(Color.green(saved.getPixel(w / 3, y)).toFloat(), Color.green(saved.getPixel(w / 3, h - 1 - y)).toFloat(), 8f)
        }
        assertNear(0, Color.green(saved.getPixel(w / 2, 2)))
        assertNear(254, Color.green(saved.getPixel(w / 2, h / 2 - 2)))
        assertNear(128, Color.red(saved.getPixel(w / 2, h / 4)))
        // One file per save, and the list was cleared before the test.
        assertEquals(2, Constants.pendingFiles.size)
    }

    @Test
    fun modesLayTheirTilesOutInACentredBox() {
        val activity = open()
        val view = activity.mirrorView!!
        val width = activity.screenWidth.toFloat()
        val height = activity.screenHeight.toFloat()
        // The tiles sit in a square box as wide as the screen and centred vertically; top is the
        // gap above it.
        val top = (height - width) / 2f
        activity.click(R.id.btnMirror02)
        var mode = view.currentMirrorMode!!
        assertEquals(RectF(0f, top, width, top + width), mode.boxRect)
        // The left half of the box is width/2 by width, a 1:2 shape, so the source is the 64 by
        // 128 strip centred in the picture: (256 - 64) / 2 = 96 to 160.
        assertEquals(RectF(0f, top, width / 2f, top + width), mode.rect1)
        assertEquals(RectF(96f, 0f, 160f, 128f), mode.srcRect)
        activity.click(R.id.btnMirror06)
        mode = view.currentMirrorMode!!
        // With four tiles, rect1 is a square quarter of the box, so the source is the centred 128
        // by 128 square: (256 - 128) / 2 = 64 to 192.
        assertEquals(4, mode.tileCount)
        assertEquals(RectF(0f, top, width / 2f, top + width / 2f), mode.rect1)
        assertEquals(RectF(64f, 0f, 192f, 128f), mode.srcRect)
        // The four quadrants mirror each other on screen.
        val shot = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
        // Drawing the view directly skips JPEG, so the checks below use a tighter tolerance of 3.
        view.draw(android.graphics.Canvas(shot))
        val x = width.toInt() / 5
        val y = (top + width / 5).toInt()
        val corner = shot.getPixel(x, y)
        assertColor(corner, shot.getPixel(width.toInt() - 1 - x, y), 3f)
        // top + (top + width) - 1 - y reflects y about the box's horizontal centre line.
        assertColor(corner, shot.getPixel(x, (2 * top + width).toInt() - 1 - y), 3f)
        // Mode 0 fits the whole picture, here a tall one filling the height exactly.
        val tall = open(picture(64, 1024))
        // The 64 by 1024 picture is taller than the screen's aspect, so fitting maps its top to 0
        // and its bottom to the screen height.
        tall.click(R.id.btnMirror01)
        val fitted = RectF(0f, 0f, 64f, 1024f)
        tall.mirrorView!!.fitMatrix!!.mapRect(fitted)
        assertEquals(0f, fitted.top, 0.01f)
        assertEquals(tall.screenHeight.toFloat(), fitted.bottom, 0.01f)
    }

    private fun assertColor(expected: Int, actual: Int, delta: Float) {
        for (shift in listOf(16, 8, 0)) {
            assertEquals((expected shr shift and 0xFF).toFloat(), (actual shr shift and 0xFF).toFloat(), delta)
        }
    }

    @Test
    fun draggingPansTheSourceWithinThePictureAndTheSaveKeepsIt() {
        val activity = open()
        activity.click(R.id.btnMirror02)
        val view = activity.mirrorView!!
        val right = activity.screenWidth * 3 / 4f
        val left = activity.screenWidth / 4f
        // Dragging right by 20 from the right half moves the source's left edge from 96 to 116.
        drag(view, right, 20f)
        assertEquals(116f, view.currentMirrorMode!!.srcRect.left, 0.01f)
        // A drag that starts in the left half pans the other way.
        drag(view, left, 10f)
        assertEquals(106f, view.currentMirrorMode!!.srcRect.left, 0.01f)
        // The rect stays inside the picture.
        drag(view, right, 500f)
        assertEquals(RectF(192f, 0f, 256f, 128f), view.currentMirrorMode!!.srcRect)
        // The integer drawBitmapSrc must agree with the float srcRect.
        assertEquals(192, view.currentMirrorMode!!.drawBitmapSrc.left)
        val saved = activity.saveAndReadBack()
        // The saved image starts at column 192, and saving leaves the pan position unchanged.
        assertNear(192, Color.red(saved.getPixel(2, saved.height / 2)))
        assertEquals(192f, view.currentMirrorMode!!.srcRect.left, 0.01f)
        assertEquals(192, view.currentMirrorMode!!.drawBitmapSrc.left)
    }
}
