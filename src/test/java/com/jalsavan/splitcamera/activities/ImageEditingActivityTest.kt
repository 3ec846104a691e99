/*
 * Checks ImageEditingActivity for each caller it tells apart by the from extra: a camera capture,
 * a gallery picture and a mirror result. Pictures come in by file path in videoPath and mirror
 * bitmaps through Constants.cachedBitmap. Results are read back from the image directory,
 * Constants.pendingFiles or Constants.cachedBitmap. List clicks bind a holder by hand, and each
 * click is followed by idling the main looper so that posted saving and navigation finish first.
 */
package com.jalsavan.splitcamera.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.Constants
import app.ads.banner.MediaUtils
import app.editor.adapter.FontAdapter
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.cameraview.CameraActivity
import com.zomato.photofilters.FilterPack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditingActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * An orange whose red and blue differ by 180, so isGrey never takes it for grey.
     */
    private val orange = Color.rgb(220, 120, 40)

    private fun picture(): File {
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(orange) }
        // Always the same cache file, so each call overwrites the previous picture.
        return File(context.cacheDir, "source.jpg").apply {
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
    }

    private fun launch(from: String, path: String?): Activity {
        val intent = Intent(context, ImageEditingActivity::class.java).putExtra("from", from)
        path?.let { intent.putExtra("videoPath", it) }
        val activity = Robolectric.buildActivity(ImageEditingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun clickItem(activity: Activity, listId: Int, position: Int) {
        val list = activity.findViewById<RecyclerView>(listId)
        val adapter = list.adapter!!
        // Builds and binds a fresh holder for the position instead of using laid-out children, so
        // the item need not be on screen for its click listener to run.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    private fun clickDone(activity: Activity) {
        activity.findViewById<View>(R.id.ivDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickInDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun savedPictures() = File(MediaUtils.getImageDirectory(context)).listFiles()!!.toList()

    /**
     * Grey means red and blue within 8 of each other, which allows for JPEG and filter rounding.
     */
    private fun isGrey(pixel: Int) = Math.abs(Color.red(pixel) - Color.blue(pixel)) < 8

    @Test
    fun cameraCaptureGetsTheStickerSavedAsANewFileAndOpensThePreview() {
        val source = picture()
        val activity = launch(CameraActivity::class.java.simpleName, source.path)
        clickItem(activity, R.id.rvStickers, 0)
        clickDone(activity)

        // A camera capture is expected to be moved into the saved file, so the source is gone.
        assertFalse(source.exists())
        val saved = Constants.pendingFiles.last()
        val result = BitmapFactory.decodeFile(saved.path)
        assertEquals(1080, result.width)
        // The sticker is expected over the centre, so that pixel must change, while at 300, 100
        // the orange must survive to within 6 of its red.
        assertNotEquals(orange, result.getPixel(540, 540))
        assertEquals(Color.red(orange).toFloat(), Color.red(result.getPixel(300, 100)).toFloat(), 6f)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, next.component!!.className)
        // The preview is told that the editor opened it.
        assertEquals(ImageEditingActivity::class.java.simpleName, next.getStringExtra("from"))
    }

    @Test
    fun galleryFilterGoesIntoTheSavedCopyAndSaveAsNewKeepsTheSource() {
        val source = picture()
        val activity = launch("GalleryActivity", source.path)
        val before = savedPictures()
        // indexOfFirst plus one, because the filter list's positions run one ahead of the pack's
        // indexes.
        val mono = FilterPack.getFilterPack(context).indexOfFirst { it.name == "Mono" } + 1
        clickItem(activity, R.id.rvFilter, mono)
        clickDone(activity)
        clickInDialog(R.id.tvSave)

        assertTrue(source.exists())
        // Subtracting the earlier listing leaves exactly the one file this save added.
        val result = BitmapFactory.decodeFile((savedPictures() - before).single().path)
        assertTrue(isGrey(result.getPixel(300, 100)))
        // Shows that the grey check would fail on the unfiltered picture.
        assertFalse(isGrey(orange))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun galleryReplaceDeletesTheSourceButDiscardKeepsIt() {
        val replaced = picture()
        val activity = launch("GalleryActivity", replaced.path)
        val before = savedPictures()
        clickDone(activity)
        // After done, tvDiscard is the choice that replaces the source: the source is deleted and
        // one new picture is saved.
        clickInDialog(R.id.tvDiscard)
        assertFalse(replaced.exists())
        assertEquals(1, (savedPictures() - before).size)

        val discarded = picture()
        val discarding = launch("GalleryActivity", discarded.path)
        // Back before any change opens the same dialog, where tvDiscard now leaves the source in
        // place and closes the screen.
        discarding.onBackPressed()
        clickInDialog(R.id.tvDiscard)
        assertTrue(discarded.exists())
        assertTrue(discarding.isFinishing)
    }

    @Test
    fun mirrorGetsBackA1080SquareBitmap() {
        val mirrored = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888).apply { eraseColor(orange) }
        // The mirror caller passes its bitmap through this static field instead of a path, and
        // gets the result back in it.
        Constants.cachedBitmap = mirrored
        val activity = launch(MirrorEditingActivity::class.java.simpleName, null)
        clickItem(activity, R.id.rvStickers, 0)
        clickDone(activity)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = Constants.cachedBitmap!!
        assertEquals(1080, result.width)
        assertEquals(1080, result.height)
        assertNotEquals(orange, result.getPixel(540, 540))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun typedTextBecomesATextStickerAndBackClosesTheTextPanel() {
        Constants.cachedBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888).apply { eraseColor(orange) }
        val activity = launch(MirrorEditingActivity::class.java.simpleName, null)
        activity.findViewById<View>(R.id.tvAddText).performClick()
        activity.findViewById<TextView>(R.id.edtText).text = "Hi"
        activity.onBackPressed()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llTextContent).visibility)
        // Back closes only the text panel; no dialog may be showing, which also holds when none
        // was ever created.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        clickDone(activity)

        val result = Constants.cachedBitmap!!
        // Searches a 280 x 80 area around the centre of the 1080 square for a white pixel from the
        // typed text.
        assertTrue((400 until 680).any { x -> (500 until 580).any { y -> result.getPixel(x, y) == Color.WHITE } })
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun fontNamesKeepTheirSizeOnADenseScreen() {
        Constants.cachedBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888).apply { eraseColor(orange) }
        val activity = launch(MirrorEditingActivity::class.java.simpleName, null)
        val list = activity.findViewById<RecyclerView>(R.id.rvFonts)
        val adapter = list.adapter as FontAdapter
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 0)

        // The Config qualifier puts the test on an xxhdpi screen, where density scaling matters.
        // textSize is in pixels, as getDimension returns, so both sides are compared in px to
        // within half a pixel.
        assertEquals(activity.resources.getDimension(com.module.R.dimen.smallerSize), holder.binding.text.textSize, 0.5f)
    }
}
