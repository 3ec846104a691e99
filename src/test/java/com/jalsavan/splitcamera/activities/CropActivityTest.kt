package com.jalsavan.splitcamera.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CropActivityTest {
    private lateinit var activity: CropActivity

    /** Opens the crop screen on a 400 x 300 picture, red above and blue below. */
    @Before
    fun start() {
        ShadowEnvironment.addExternalDir("media")
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.BLUE); drawRect(0f, 0f, 400f, 150f, Paint().apply { color = Color.RED }) }
        val file = File.createTempFile("picked", ".jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
        val intent = Intent(RuntimeEnvironment.getApplication(), CropActivity::class.java).putExtra("videoPath", file.path)
        activity = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
    }

    @Test
    fun doneReturnsASquareJpegOfTheRotatedPicture() {
        activity.binding.ivRotate.performClick()
        activity.binding.tvDone.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val bytes = File(shadowOf(activity).resultIntent.getStringExtra("videoPath")!!).readBytes()
        assertEquals(listOf(0xFF, 0xD8), bytes.take(2).map { it.toInt() and 0xFF })
        val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(300, image.width)
        assertEquals(300, image.height)
        // Turned a quarter clockwise, the red top lies on the right.
        assertTrue(Color.blue(image.getPixel(75, 150)) > 240 && Color.red(image.getPixel(225, 150)) > 240)
    }

    @Test
    fun backCancels() {
        activity.binding.ivBack.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
