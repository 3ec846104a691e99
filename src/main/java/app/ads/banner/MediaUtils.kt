/*
 * Provides static helpers for a camera app: setting up and locating its storage folders, decoding,
 * scaling, cropping and mirroring bitmaps, sharing images, videos and the app link through chooser
 * intents, posting notifications, and small window, keyboard and network checks. Every folder path
 * comes from getMainDirectory, which picks app-specific media storage above Android 9 and a folder
 * on shared external storage otherwise. The image, video and temp getters create their subfolder
 * on demand. Setup runs createAppDirectories first, then unzips the bundled editor archives and
 * copies the logo into internal storage. A one-time migration copies older shared-storage media
 * into the current folders on a background thread and records completion in AppPref.
 */
package app.ads.banner

import android.annotation.TargetApi
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.common.module.storage.AppPref
import com.common.module.utils.CommonUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.SplashActivity
import com.jalsavan.splitcamera.datalayers.model.AllImageModel
import com.otaliastudios.cameraview.controls.Facing
import logging.Logger
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Comparator
import java.util.Locale
import java.util.zip.ZipInputStream
import kotlin.math.sqrt

/**
 *
 * Utils for bitmaps, sharing, notifications and app directories
 *
 *
 */
object MediaUtils {


    // region: Initial App Setup and data move
    /**
     * Create app folders and extract the bundled editor assets
     *
     * @param context context
     */
    fun setupAppDirectories(context: Context) {
        // Directories are created first so the folder getters resolve before anything is
        // extracted. The three names map to edit/frame.zip, edit/overlay.zip and edit/sticker.zip
        // in assets, and each is unpacked under filesDir/edit.
        createAppDirectories(context)
        val galleryTypes = arrayOf("frame", "overlay", "sticker")
        for (galleryType in galleryTypes) {
            extractEditAssets(context, galleryType)
        }
        copyLogoAsset(context)
    }

    /**
     * Each folder getter already creates its folder when it is missing, so these exists/mkdir
     * checks only repeat that work, and mkdir results are ignored. The edit folder lives in
     * internal storage, not under the main directory.
     */
    fun createAppDirectories(context: Context) {
        val mainDir = File(getMainDirectory(context))
        if (!mainDir.exists()) {
            mainDir.mkdir()
        }
        val imageDir = File(getImageDirectory(context))
        if (!imageDir.exists()) {
            imageDir.mkdir()
        }
        val videoDir = File(getVideoDirectory(context))
        if (!videoDir.exists()) {
            videoDir.mkdir()
        }
        val tempDir = File(getTempDirectory(context))
        if (!tempDir.exists()) {
            tempDir.mkdir()
        }

        // Editor's assets directories
        val editDirectory = File(context.filesDir, "edit")
        if (!editDirectory.exists()) {
            // A failed mkdirs returns early, but this is the method's last step anyway, so the
            // outcome is the same either way.
            if (!editDirectory.mkdirs()) return
        }
    }

    /**
     * Streams one zipped asset entry by entry and rebuilds its tree under filesDir/edit. Directory
     * entries become folders; file entries get their parent folders and then their bytes. Files
     * with the same name are overwritten. A missing asset or a read error is printed and stops
     * only this archive; entries already written stay on disk.
     */
    private fun extractEditAssets(context: Context, assetType: String) {
        val assetManager = context.assets
        val internalDir = context.filesDir.absolutePath
        val editDirectory = File(internalDir, "edit")
        if (!editDirectory.exists()) {
            editDirectory.mkdir()
        }
        val assetToOpen = "edit/" + assetType + ".zip"
        try {
            assetManager.open(assetToOpen).use { inputStream ->
                ZipInputStream(inputStream).use { zipInputStream ->
                    while (true) {
                        // nextEntry returns null once the archive is exhausted, and that is the
                        // loop's only exit.
                        val entry = zipInputStream.nextEntry ?: break
                        val fileName = entry.name
                        val file = File(editDirectory, fileName)
                        if (entry.isDirectory) {
                            file.mkdirs()
                        } else {
                            file.parentFile.mkdirs()
                            // copyStreamToFile reads until the stream reports its end, which for a
                            // ZipInputStream is the end of the current entry. It closes only its
                            // own output, so the zip stream stays open for the next nextEntry
                            // call.
                            copyStreamToFile(zipInputStream, file)
                        }
                    }
                    zipInputStream.closeEntry()
                }
            }
        } catch (io: IOException) {
            io.printStackTrace()
        }
    }

    /**
     * Copies everything left in inputStream into outputFile through a 1 KB buffer, replacing any
     * existing file. If the output cannot be opened, the error is printed and nothing is read. A
     * read or write error is printed after use has closed the output. The input stream is never
     * closed here, so the caller owns it.
     */
    fun copyStreamToFile(inputStream: InputStream, outputFile: File?) {
        val buf = ByteArray(1024)
        var dos: DataOutputStream
        try {
            dos = DataOutputStream(FileOutputStream(outputFile))
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        try {
            dos.use { out ->
                var len: Int
                // read returns -1 at the end of the stream, which stops the loop. A 0-byte read
                // writes nothing and loops again.
                while (inputStream.read(buf).also { len = it } >= 0) {
                    out.write(buf, 0, len)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Copies img_logo.png from assets into filesDir under the same name. The asset stream is
     * closed in finally even when the copy fails.
     */
    private fun copyLogoAsset(context: Context) {
        val assets = context.assets
        var inputStream: InputStream? = null
        try {
            inputStream = assets.open("img_logo.png")
            copyStreamToFile(inputStream, File(context.filesDir, "img_logo.png"))
        } catch (e: IOException) {
            Log.e("tag", "Failed to copy asset file: " + "img_logo.png", e)
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (_: IOException) {
                }
            }
        }
    }

    /**
     * Runs the legacy-storage migration at most once, and only where it applies. On Android 9 or
     * lower, getMainDirectory already points at the shared-storage folder the migration reads
     * from, so there is nothing to move. The migration also needs the storage permissions and
     * IS_COPY_VIDEO still false.
     */
    fun copyMediaDataIfNeeded(context: Context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return
        }
        if (!PermissionDialogs.hasAllPermissions(context, Constants.storagePermissions)) return
        val isDataMoved = AppPref.getInstance()
            .getValue(AppPref.IS_COPY_VIDEO, false)
        if (isDataMoved) {
            return
        }
        // The copy runs on a plain background thread so file I/O stays off the caller's thread.
        // The flag is set only when copyMediaFiles finishes, so two calls made before then can
        // each start a copy.
        Thread { copyMediaFiles(context) }.start()
    }

    /**
     * Copies each entry of the legacy video folder, then of the legacy image folder, into the
     * current video and image folders, keeping file names. A missing or empty folder is skipped.
     * The flag is written at the end even when single copies failed, because copyFile catches its
     * own errors.
     */
    private fun copyMediaFiles(context: Context) {
        val videoDir = File(Environment.getExternalStorageDirectory().toString() + Constants.splitCamFolder
                + Constants.splitCamVideosFolder)
        // listFiles returns null when the folder does not exist or cannot be read, so the null
        // check covers both cases.
        var filesList = videoDir.listFiles()
        if (videoDir.exists() && filesList != null && filesList.size > 0) {
            for (videoFile in filesList) {
                copyFile(videoFile.parent, videoFile.name, getVideoDirectory(context))
            }
        }
        val imageDir = File(Environment.getExternalStorageDirectory().toString() + Constants.splitCamFolder
                + Constants.splitCamImagesFolder)
        filesList = imageDir.listFiles()
        if (imageDir.exists() && filesList != null && filesList.size > 0) {
            for (imageFile in filesList) {
                copyFile(imageFile.parent, imageFile.name, getImageDirectory(context))
            }
        }
        AppPref.getInstance().setValue(AppPref.IS_COPY_VIDEO, true)
    }

    /**
     * Copies one file byte for byte into outputPath under the same name, creating the folder
     * first. Any exception ends this copy without telling the caller.
     */
    private fun copyFile(inputPath: String, inputFile: String, outputPath: String) {
        try {
            //create output directory if it doesn't exist
            val dir = File(outputPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            var inputStream: InputStream? = FileInputStream(File(inputPath, inputFile))
            var out: OutputStream? = FileOutputStream(File(outputPath, inputFile))

            //copy the file content in bytes
            val buffer = ByteArray(1024)
            var read: Int
            while (inputStream!!.read(buffer).also { read = it } != -1) {
                out!!.write(buffer, 0, read)
            }
            inputStream.close()

            // write the output file (You have now copied the file)
            out!!.flush()
            out.close()
        } catch (e: Exception) {
        }
    }
    // endregion
    fun loadDrawable(filePath: String?): Drawable? {
        // Returns null when the path cannot be decoded into a drawable or when an exception is
        // thrown.
        var tmpDrawable: Drawable? = null
        try {
            tmpDrawable = Drawable.createFromPath(filePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return tmpDrawable
    }

    /**
     * Reads the platform's status_bar_height dimension. When the lookup finds no id, it falls back
     * to 24 dp on Android 6 and later or 25 dp before that, converted to pixels and rounded up.
     * Example: at density 2.75, 24 dp gives ceil(66.0) = 66 px.
     */
    fun getStatusBarHeight(activity: Activity): Int {
        var result = 0
        var resourceId = 0
        resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = activity.resources.getDimensionPixelSize(resourceId)
        } else {
            var increaseHeight = 25
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                increaseHeight = 24
            }
            result = Math.ceil((increaseHeight * activity.resources.displayMetrics.density).toDouble()).toInt()
        }
        return result
    }

    fun setTextShadow(edtEditText: AppCompatEditText?, shadowDistance: Int, shadowColor: Int) {
        // shadowDistance acts as a percentage. 100 gives a 5 px offset on both axes and a 10 px
        // blur radius; 40 gives 2 and 4. Equal dx and dy place the shadow diagonally down and to
        // the right. A null view does nothing.
        val shadowDx = 5f * (0.01f * shadowDistance)
        val shadowRadius = 10f * (0.01f * shadowDistance)
        val shadowDy = shadowDx
        try {
            edtEditText?.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

	/**
	 * Reads the has-audio metadata key of the media at path and returns true only for the value
	 * yes. A missing key yields null and therefore false.
	 */
	fun hasAudioTrack(context: Context?, path: String?): Boolean {
		val retriever = MediaMetadataRetriever()
		retriever.setDataSource(path)
		val hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
		retriever.release()
		try {
			if(hasAudio != null)
				if (hasAudio == "yes") return true
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return false
	}
    fun loadFont(assets: AssetManager?, selectedFont: String?): Typeface? {
        // The font file is looked up under the fonts folder of assets, so selectedFont must be a
        // file name relative to that folder.
        return Typeface.createFromAsset(assets, "fonts" + File.separator + selectedFont)
    }

    // region: Bitmap Methods
    /**
     * Decode the bitmap scaled down to fit 1080px and rotated by its EXIF orientation
     *
     * @param filePath - bitmap file path
     * @return result bitmap
     */
    fun decodeSampledBitmap(filePath: String?): Bitmap? {
        // First decode with inJustDecodeBounds=true to check dimensions
        val maxSide = 1080
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // pixels, so decodedBitmap is null until the second decode.
        var decodedBitmap = BitmapFactory.decodeFile(filePath, options)


        // Calculate inSampleSize
        var bitmapHeight = options.outHeight
        var bitmapWidth = options.outWidth
        val ratioWbyH = bitmapWidth.toFloat() / bitmapHeight.toFloat()

        // Fits the longer side to 1080 and keeps the aspect ratio, truncating the shorter side.
        // Example: 4000x3000 has a ratio of 1.33, so height becomes 1080/4000*3000 = 810 and width
        // 1080. 3000x4000 becomes 810x1080, a square over the limit becomes 1080x1080, and images
        // within 1080 keep their size.
        if (bitmapHeight > maxSide || bitmapWidth > maxSide) {
            if (ratioWbyH < 1f) {
                bitmapWidth = (maxSide.toFloat() / bitmapHeight * bitmapWidth.toFloat()).toInt()
                bitmapHeight = maxSide
            } else if (ratioWbyH > 1f) {
                bitmapHeight = (maxSide.toFloat() / bitmapWidth * bitmapHeight.toFloat()).toInt()
                bitmapWidth = maxSide
            } else {
                bitmapHeight = maxSide
                bitmapWidth = bitmapHeight
            }
        }

        if (bitmapWidth == 0) {
            bitmapWidth = decodedBitmap.width
        }
        if (bitmapHeight == 0) {
            bitmapHeight = decodedBitmap.height
        }
        // The sample size compares the original bounds with the target, so the second decode loads
        // a reduced copy near the target size instead of the full image.
        options.inSampleSize = calculateInSampleSize(options, bitmapWidth, bitmapHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        options.inDither = false
        options.inPurgeable = true
        options.inInputShareable = true
        // Gives the decoder its own 16 KB scratch buffer for this decode.
        options.inTempStorage = ByteArray(16 * 1024)
        try {
            // Once this decode runs, options.outWidth and outHeight hold the sampled size, and the
            // scale factors below depend on that.
            decodedBitmap = BitmapFactory.decodeFile(filePath, options)
        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
        }

        // create a bitmap with the correct size
        var dstb: Bitmap? = null
        try {
            dstb = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
        }
        // Maps the sampled bitmap onto the exact target. Example: 4000x3000 sampled by 4 decodes
        // at 1000x750; with a 1080x810 target, scaleX = scaleY = 1.08. The bitmap is drawn at (40,
        // 30), centred on the pivot (540, 405), and scaling by 1.08 about that pivot moves its
        // left edge to 540 + (40 - 540) * 1.08 = 0, so it fills the canvas.
        val scaleX = bitmapWidth.toFloat() / options.outWidth
        val scaleY = bitmapHeight.toFloat() / options.outHeight
        val pivotX = bitmapWidth / 2f
        val pivotY = bitmapHeight / 2f
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY)

        // and scale it back to correct size
        var scaledBitmap: Bitmap? = null
        if (dstb != null) {
            val canvas = Canvas(dstb)
            canvas.setMatrix(scaleMatrix)
            canvas.drawBitmap(decodedBitmap, pivotX - decodedBitmap.width / 2,
                pivotY - decodedBitmap.height / 2,
                Paint(Paint.FILTER_BITMAP_FLAG))
            // The EXIF rotation is applied to the already scaled output, so the returned image is
            // upright. If EXIF cannot be read, dstb stays unrotated.
            try {
                val exif = ExifInterface(filePath!!)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                val matrix = Matrix()
                // Mirrored or undefined orientations leave the matrix as identity. A 90 or 270
                // rotation swaps the output's width and height.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        matrix.postRotate(90f)
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        matrix.postRotate(180f)
                    }
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        matrix.postRotate(270f)
                    }
                }
                dstb = Bitmap.createBitmap(dstb, 0, 0, dstb.width, dstb.height, matrix, true)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The result goes through JPEG at quality 80 and is decoded again, so the returned
            // bitmap is a compressed copy, not dstb itself.
            val stream = ByteArrayOutputStream()
            dstb!!.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            val bytes = stream.toByteArray()
            scaledBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
        return scaledBitmap
    }

    /**
     * Calculate inSampleSize for decode bitmap
     *
     * @param options - source options
     * @param reqWidth - required width
     * @param reqHeight - required height
     * @return inSampleSize
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int,
        reqHeight: Int,
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // The first estimate takes the rounded ratio on the axis that needs less shrinking, so at
        // least one side stays near its requested size.
        if (height > reqHeight || width > reqWidth) {
            val heightRatio: Int = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio: Int = Math.round(width.toFloat() / reqWidth.toFloat())

            // Take the smaller of the two ratios.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }


        // An image with an unusual aspect ratio may still have too many
        // pixels in total, so we check that too.
        val totalPixels = (width * height).toFloat()
        val pixels = reqWidth * reqHeight * 2

        // Anything more than 2x the requested pixels we'll sample down further
        val totalReqPixelsCap = pixels.toFloat()
        // The sample size then grows by one until the sampled pixel count is at most twice the
        // requested area. Example: a 2000x2000 source with a 1000x1000 request starts at 2, and
        // 4,000,000 / 4 = 1,000,000 is under the 2,000,000 cap, so 2 is kept.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++
        }
        return inSampleSize
    }

    fun decodeScaledBitmap(context: Context?, filePath: String?, imageWidth: Int,
                           imageHeight: Int,
    ): Bitmap {
        // Decodes the whole file at full size. Only when both requested dimensions are positive is
        // it stretched to exactly that size, without keeping the aspect ratio.
        var bitmap = BitmapFactory.decodeFile(File(filePath).absolutePath, BitmapFactory.Options())
        if (imageWidth > 0 && imageHeight > 0) bitmap = Bitmap.createScaledBitmap(bitmap,
            imageWidth, imageHeight, true)
        return bitmap
    }

    /**
     * Flip bitmap horizontally
     *
     * @param source - source bitmap
     * @return flipped horizontallly bitmap
     */
    fun flipHorizontal(source: Bitmap): Bitmap {
        val matrix = Matrix()
        // preScale(-1, 1) mirrors the image across the vertical axis. createBitmap then builds a
        // new bitmap of the same size and leaves source as it was.
        matrix.preScale(-1f, 1f)
        return Bitmap.createBitmap(
            source, 0, 0, source.width,
            source.height, matrix, true
        )
    }

    fun getMaxImageSize(): Int {
        // Takes the square root of one fortieth of the free-memory estimate in bytes and caps it
        // at 1080. Example: 20,000,000 bytes gives sqrt(500,000) ≈ 707.
        var maxImageSize = sqrt(availableMemory / 40).toInt()
        if (maxImageSize > 1080) {
            maxImageSize = 1080
        }
        return maxImageSize
    }

    /**
     * Estimates headroom in bytes as the heap limit, minus the heap in use (total minus free),
     * minus the native heap allocation. The value is recomputed on every read.
     */
    val availableMemory: Double
        get() {
            val max = Runtime.getRuntime().maxMemory().toDouble()
            val total = Runtime.getRuntime().totalMemory().toDouble()
            val nativeHeap = Debug.getNativeHeapAllocatedSize().toDouble()
            val free = Runtime.getRuntime().freeMemory().toDouble()
            return max - (total - free) - nativeHeap
        }

    fun makeStatusBarTransparent(context: Activity, tbMain: Toolbar?) {
        // Lays content out behind the status bar and clears the translucent-status flag so the
        // transparent colour can show. The toolbar is then pushed down by the top inset each time
        // insets are dispatched. tbMain must be non-null, and its layout params must be
        // MarginLayoutParams.
        context.window.decorView
            .systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setWindowFlag(context, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        context.window.statusBarColor = Color.TRANSPARENT

        ViewCompat.setOnApplyWindowInsetsListener(tbMain!!) { v, insets -> applyTopInset(v, insets) }
    }

    private fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        val win = activity.window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        // Assigning attributes back is the step that makes the window apply the changed flags.
        win.attributes = winParams
    }

    private fun applyTopInset(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val params = v.layoutParams as ViewGroup.MarginLayoutParams
        // Uses the top system-window inset as the view's top margin, then consumes the insets so
        // child views do not apply them again.
        params.topMargin = insets.systemWindowInsetTop
        return insets.consumeSystemWindowInsets()
    }


    fun openPlayStoreListing(context: Context) {
        // Tries the market: scheme first. If no app handles it, the web listing for the same
        // package is opened instead, and that fallback intent carries none of the flags.
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)))
        }
    }

    // Center square crop of the bitmap
    fun cropToSquare(srcBmp: Bitmap, width: Int, height: Int): Bitmap? {
        var dstBmp = srcBmp
        // width and height only gate the crop: if either is zero or less, the source comes back
        // unchanged. Otherwise the crop size comes from the bitmap itself. Example: a 1920x1080
        // source gives a 1080x1080 crop starting at x = 960 - 540 = 420.
        if (width <= 0 || height <= 0) return dstBmp
        try {
            val minSize = if (srcBmp.width < srcBmp.height) srcBmp.width else srcBmp.height
            dstBmp = if (srcBmp.height < srcBmp.width) {
                Bitmap.createBitmap(
                    srcBmp, srcBmp.width / 2 - srcBmp.height / 2, 0,
                    minSize, minSize, null, false)
            } else {
                Bitmap.createBitmap(
                    srcBmp, 0, srcBmp.height / 2 - srcBmp.width
                            / 2, minSize, minSize, null, false)
            }
            Logger.debug("resized bitmap", "width " + dstBmp.width.toString() + " height " + dstBmp.height)
            // createBitmap may return the source itself, for example for an already square image.
            // So the source is recycled only when a new bitmap was made, and callers must not use
            // srcBmp after that.
            if (dstBmp !== srcBmp) {
                srcBmp.recycle()
            }
        } catch (e: Exception) {
            // On any failure, the uncropped source is returned.
            Log.e("AIC", "Failed to resize cropped image, return bitmap before resize", e)
            dstBmp = srcBmp
        }
        return dstBmp
    }

    fun correctFrontMirror(mFacing: Facing, src: Bitmap): Bitmap {
        val mirroredBitmap: Bitmap

        val matrix = Matrix()
        // For any facing other than BACK the image is flipped horizontally first. The identity
        // matrix adds no transform of its own, so a BACK frame keeps its pixels as they are.
        if (mFacing === Facing.BACK) {
            mirroredBitmap = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
        } else {
            val flippedHorizontalBmp = flipHorizontal(src)
            mirroredBitmap = Bitmap.createBitmap(flippedHorizontalBmp, 0, 0, flippedHorizontalBmp.width, flippedHorizontalBmp.height, matrix, true)
        }
        return mirroredBitmap
    }

    /**
     * Writes the bitmap as JPEG at quality 85 into the temp folder, under a name stamped with the
     * current millisecond time, and returns the path. The path is returned even when writing
     * failed, so the file may not exist. clearTempFiles later empties this folder.
     */
    fun saveCroppedBitmap(context: Context, capturedBitmap: Bitmap): String {
        val directory = File(getTempDirectory(context))
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val file = File(directory, "cropImg" + System.currentTimeMillis() + ".jpg")
        try {
            val fileOutputStream = FileOutputStream(file)
            capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file.path
    }

	fun showKeyboard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggling with SHOW_FORCED keeps the keyboard up until it is hidden explicitly. Because
        // it toggles, calling this while the keyboard is already shown hides it.
        imm.toggleSoftInputFromWindow(view.windowToken, InputMethodManager.SHOW_FORCED, 0)
    }

    fun hideKeyboard(activity: Activity?, view: View?) {
        // A null activity or view does nothing. Errors are logged rather than thrown.
        try {
            if (activity != null && view != null) {
                val iMM = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                iMM.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
            Logger.error("KeyBoardUtil", e.toString())
        }
    }

	fun isInternetAvailable(context: Context): Boolean {
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            var capabilities: NetworkCapabilities? = null
            // On Android 6 and later, it checks that the active network advertises the internet
            // capability. Earlier versions only ask whether the active network info is connected.
            // No active network gives null capabilities and therefore false, and any exception
            // also returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                capabilities = connectivityManager!!.getNetworkCapabilities(connectivityManager.activeNetwork)
            } else {
                val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                    return true
                }
            }
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun shareAppLink(context: Context, shareText: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // trimIndent strips the shared leading spaces and the blank first and last lines, so the
        // text is the message, an empty line, then the store link.
        val extraText = """
     $shareText
     
     https://play.google.com/store/apps/details?id=${context.packageName}
     """.trimIndent()
        intent.putExtra(Intent.EXTRA_TEXT, extraText)
        intent.type = "text/plain"
        context.startActivity(Intent.createChooser(intent, "Share"))
    }

    fun shareImage(activity: Activity, imagePath: String?, packageName: String?, requestCode: Int) {
        // From Android 7, the file is exposed as a content URI through the FileProvider whose
        // authority is the package name plus Constants.providerSuffix, and read permission is
        // granted to the receiver. Earlier versions pass a file URI.
        val imgUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity.applicationContext, activity.packageName + Constants.providerSuffix, File(imagePath))
        } else {
            Uri.fromFile(File(imagePath))
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.")
        // A non-empty packageName limits the share to that one app. If starting the chooser throws
        // ActivityNotFoundException, a toast is shown instead.
        if (!TextUtils.isEmpty(packageName)) {
            shareIntent.setPackage(packageName)
        }
        val extraText = """
     ${activity.getString(R.string.share_app_message)}
     
     https://play.google.com/store/apps/details?id=${activity.packageName}
     """.trimIndent()
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText)
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri)
        shareIntent.type = "image/jpeg"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivityForResult(Intent.createChooser(shareIntent, "Share"), requestCode)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.app_not_installed, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Builds the same share as shareImage but typed video/mp4. It reports through its return value
     * instead of a toast: true once the chooser is started, false on any exception.
     */
    fun shareVideo(activity: Activity, videoPath: String?, packageName: String?, requestCode: Int): Boolean {
        val videoUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity.applicationContext, activity.packageName + Constants.providerSuffix, File(videoPath))
        } else {
            Uri.fromFile(File(videoPath))
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.")
        if (!TextUtils.isEmpty(packageName)) {
            shareIntent.setPackage(packageName)
        }
        // After trimIndent, this string gives the same message, blank line and link layout as the
        // raw string in shareImage.
        shareIntent.putExtra(Intent.EXTRA_TEXT, ("\n     " + activity.getString(R.string.share_app_message) + "\n     " +
                "\n     https://play.google.com/store/apps/details?id=" + activity.packageName + "\n     ").trimIndent())
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
        shareIntent.type = "video/mp4"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivityForResult(Intent.createChooser(shareIntent, "Share"), requestCode)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    // Color int to hex string
    fun colorToHex(color: Int): String {
        // Masking with 0xFFFFFF drops the alpha byte, so the result always has six hex digits.
        // Example: 0xFF336699 becomes #336699.
        return String.format("#%06X", 0xFFFFFF and color)
    }

    fun createSplashIntent(context: Context?): Intent {
        // NEW_TASK together with CLEAR_TASK starts the splash as the root of a fresh task and
        // clears whatever was in it. The extra marks the launch as coming from a notification.
        val intent = Intent(context, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra(Constants.launchedFromNotifKey, true)
        return intent
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    fun loadScreenSize(context: Context) {
        // Stores the default display size in pixels in the shared CommonUtils fields. The values
        // are a snapshot taken at call time.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        CommonUtils.SCREEN_WIDTH = size.x
        CommonUtils.SCREEN_HEIGHT = size.y
    }

	fun showNotification(mContext: Context, channelId: String, notificationId: Int, title: String, message: String, notificationIntent: Intent) {
        // Posts one notification under notificationId; posting again with the same id replaces it.
        // The pending intent uses request code 0 and FLAG_ONE_SHOT, so it can be sent once, and
        // FLAG_IMMUTABLE, so receivers cannot change the wrapped intent.
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

		val pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val color =
            ContextCompat.getColor(mContext, com.module.R.color.colorPrimary)
        // Android 8 and later need a channel before posting. Creating a channel id that already
        // exists changes only its name and description, not settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = mContext.getString(R.string.scheduled_notification)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(channelId, name, importance)
            notificationChannel.description = mContext.getString(R.string.scheduled_notification)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val notifBuilder = NotificationCompat.Builder(mContext, channelId)
		notifBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
        notifBuilder.setContentTitle(title).setContentText(message)
        notifBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        notifBuilder.setAutoCancel(true)
        notifBuilder.setSound(notifSound)
        // DEFAULT_ALL also requests the default sound, vibration and lights. On Android 8 and
        // later, the channel's settings govern these instead.
        notifBuilder.setDefaults(Notification.DEFAULT_ALL)
        notifBuilder.setColor(color)

        notifBuilder.setContentIntent(pendingIntent)
        notificationManager.notify(notificationId, notifBuilder.build())
    }

    fun isInstalledFromStore(context: Context): Boolean {
        val storeNames: ArrayList<String> = ArrayList(listOf(
            "com.android.vending",
            "com.google.android.feedback",
            "com.sec.android.app.samsungapps",
            "com.realmestore.app",
            "com.amazon.venezia",
            "vivo", "xiaomi", "com.heytap.market"
        ))
        try {
            val packageManager = context.packageManager
            // From Android 11 the initiating installer is used; before that, the recorded
            // installer package is used. The check passes when the installer name contains any
            // listed entry as a substring, so short entries match any installer whose name
            // includes them.
            val installerName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager?.getInstallSourceInfo(context.packageName)?.initiatingPackageName
            } else {
                packageManager?.getInstallerPackageName(context.packageName)
            }

            // A null installer, an unlisted installer, or a missing package all lead to false.
            if (installerName != null) {
                for (packageName in storeNames) if (installerName.contains(packageName)) return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // ignore
        }
        return false
    }

    fun clearTokenIfAdsRemoved() {
        val isRemoveAds = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
        // When the remove-ads preference is set, this deletes the install's messaging token, so
        // pushes addressed to that token stop arriving. Otherwise it does nothing.
        if (isRemoveAds) FirebaseMessaging.getInstance().deleteToken()
    }

    fun clearTempFiles(context: Context) {
        // Requires the storage permissions, then deletes each direct entry of the temp folder and
        // ignores the delete results. A non-empty subfolder stays, because File.delete removes
        // only empty directories.
        if (!PermissionDialogs.hasAllPermissions(context, Constants.storagePermissions)) return

        val tempDirectory = File(getTempDirectory(context))
        val files = tempDirectory.listFiles()
        if (!tempDirectory.exists() || files == null || files.size <= 0) {
            return
        }


        for (file in files) {
            file.delete()
        }
    }
    // endregion

    // region: Directories
    fun getMainDirectory(context: Context): String {
        var outputPath: String
        // Above Android 9, the first app-specific media directory is used. Up to Android 9, the
        // app folder on shared external storage is used and created if needed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            outputPath = context.externalMediaDirs[0].absolutePath
        } else {
            outputPath = Environment.getExternalStorageDirectory().toString() + Constants.splitCamFolder
            val mainDir = File(outputPath)
            if (!mainDir.exists()) {
                mainDir.mkdirs()
            }
            outputPath = mainDir.path
        }
        return outputPath
    }

    fun getTempDirectory(context: Context): String {
        // Each subfolder getter resolves the main directory again and creates its own folder when
        // it is absent, so callers can write straight into the returned path.
        var tempDirectory = File(getMainDirectory(context), Constants.tempFolder)
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs()
        }
        return tempDirectory.path
    }

    fun getImageDirectory(context: Context): String {
        var imageDirectory = File(getMainDirectory(context), Constants.splitCamImagesFolder)
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs()
        }
        return imageDirectory.path
    }

    fun getVideoDirectory(context: Context): String {
        var videoDirectory = File(getMainDirectory(context), Constants.splitCamVideosFolder)
        if (!videoDirectory.exists()) {
            videoDirectory.mkdirs()
        }
        return videoDirectory.path
    }
    // endregion
    private fun compareImageNames(object1: AllImageModel, object2: AllImageModel): Int {

        // Orders names by the first match of Constants.digitsPattern in each lower-cased name,
        // parsed as an Int. For matches 2 and 10, the name with 2 comes first even though "10"
        // sorts lower as text. A match that does not parse counts as 0. Both names must be
        // non-null.
        val match1 = Constants.digitsPattern.matcher(object1.name!!
            .lowercase(Locale.getDefault()))
        if (match1.find()) {
            var number1 = 0
            try {
                number1 = match1.group().toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            val match2 = Constants.digitsPattern.matcher(object2.name!!
                .lowercase(Locale.getDefault()))
            if (match2.find()) {
                var number2 = 0
                try {
                    number2 = match2.group().toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                // Integer.compare returns 0 only for equal numbers, so equal numbers fall through
                // to a case-sensitive comparison of the full names.
                if(Integer.compare(number1, number2) != 0){
                    return Integer.compare(number1, number2)
                }
                return object1.name!!.compareTo(object2.name!!)
            } else {
                // Only object1 has digits: names with digits sort after names without, the mirror
                // of the branch below where only object2 has digits.
                return 1
            }
        } else {
            // Only object2 has digits, so object1 comes first. With no digits on either side, names
            // sort ascending, ignoring case.
            if (Constants.digitsPattern.matcher(object2.name!!.lowercase(Locale.getDefault()))
                    .find()) {
                return -1
            }
            return object1.name!!.lowercase(Locale.getDefault())
                .compareTo(object2.name!!.lowercase(Locale.getDefault()))
        }
    }

    /**
     * Wraps compareImageNames as a Comparator, so AllImageModel lists can be sorted with it.
     */
    val imageNameComparator = Comparator { o1: AllImageModel, o2: AllImageModel ->
        compareImageNames(o1,
            o2)
    }
}
