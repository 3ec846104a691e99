/*
 * Reads, writes and shares the app's files: a private data file under the app's data directory,
 * JPEG and PNG snapshots of bitmaps, and video duration and thumbnails. Directory paths come from
 * MediaUtils, and saved media is announced to the media scanner so galleries pick it up. The data
 * file helpers all build the same path from dataDir and Constants.adDataFileKey, so reading,
 * writing and deleting target one file.
 */
package app.ads.banner

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.jalsavan.splitcamera.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import logging.Logger

object FileUtils {

    /**
     * Creates the directory and any missing parents on first use, then returns it; the video
     * variant below works the same way.
     */
    fun getAppImagesDir(context: Context): File {
        val path = MediaUtils.getImageDirectory(context)
        val f = File(path)
        if (!f.exists()) f.mkdirs()
        return f
    }

    fun getAppVideosDir(context: Context): File {
        val path = MediaUtils.getVideoDirectory(context)
        val f = File(path)
        if (!f.exists()) f.mkdirs()
        return f
    }

    fun deleteAppDataFile(context: Context) {
        val f = File(context.applicationInfo.dataDir + "/" + Constants.adDataFileKey)
        if (f.exists()) {
            f.delete()
        }
    }

    //get video duration from file
    fun getVideoDurationMs(filePath: String?): Long {
        // The duration comes back as a decimal string of milliseconds, so "5000" gives 5000; a
        // missing value makes the !! throw.
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(filePath)
        val time = java.lang.Long.parseLong(
            mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )!!
        )
        try {
            mediaMetadataRetriever.release()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
        return time
    }

    fun createVideoThumbnail(filePath: String?): Bitmap? {
        return ThumbnailUtils.createVideoThumbnail(filePath!!, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
    }

    /**
     * Returns the whole file as text, or an empty string when the file is missing or reading
     * fails, since FileNotFoundException is an IOException.
     */
    fun readAppDataFile(context: Context): String {
        var text = ""
        try {
            val file = File(context.applicationInfo.dataDir + "/" + Constants.adDataFileKey)
            val fin = FileInputStream(file)
            val buffer = ByteArray(fin.available())
            fin.read(buffer)
            fin.close()
            text = String(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return text
    }

    /**
     * An existing file is announced to the media scanner. For a missing file, its row (image or
     * video) is removed from the media table by path so the gallery stops listing it. Failures
     * there are only logged.
     */
    fun scanMediaFile(context: Context, file: File) {
        if (file.exists()) {
            // Tell the media scanner about the new file so that it is immediately available to the user.
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val contentUri = Uri.fromFile(file)
            mediaScanIntent.data = contentUri
            context.sendBroadcast(mediaScanIntent)
        } else {
            val resolver = context.contentResolver
            try {
                // Rows on the external volume whose DATA column equals the file's path are
                // removed; if none match, nothing is deleted.
                resolver.delete(
                    MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA
                            + "=?", arrayOf(file.path)
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * With isImage true the JPEG goes to the images folder as IMG_SPLIT_CAM_<millis>.jpg and is
     * scanned; otherwise it goes to the temp folder as temp<millis>.jpg and is not scanned. The
     * path is returned only if the file exists afterwards, else null.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, isImage: Boolean): String? {
        Logger.log("Saved", "Saved")
        val imageDir = File(MediaUtils.getImageDirectory(context))
        val tempDir = File(MediaUtils.getTempDirectory(context))
        // Called before the stream opens so both target folders exist; the File objects above only
        // hold paths.
        MediaUtils.createAppDirectories(context)
        val file: File
        file = if (isImage) {
            File(imageDir, "IMG_SPLIT_CAM_" + System.currentTimeMillis() + ".jpg")
        } else {
            File(tempDir, "temp" + System.currentTimeMillis() + ".jpg")
        }
        try {
            val out = FileOutputStream(file)
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isImage) {
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
            context.sendBroadcast(mediaScanIntent)
        }
        return if (file.exists()) {
            file.path
        } else {
            null
        }
    }

    /**
     * Writes a lossless PNG named <millis>_.png into the temp folder and returns it, or null if
     * any step throws.
     */
    fun saveBitmapAsPng(context: Context, bitmap: Bitmap): File? {
        var file: File? = null
        try {
            file = File(MediaUtils.getTempDirectory(context), System.currentTimeMillis().toString() + "_.png")
            if (file.exists()) file.delete()
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            val mediaScanIntent = Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(
                    file
                )
            )
            context.sendBroadcast(mediaScanIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            file = null
        }
        return file
    }

    fun shareFiles(context: Context, lstFiles: List<File>) {
        val share = Intent()
        share.action = Intent.ACTION_SEND_MULTIPLE
        share.type = if (lstFiles.any { it.extension.equals("mp4", true) }) "video/*" else "image/*"
        val extraText = """
         ${context.getString(R.string.share_file_extra_text)}
         https://play.google.com/store/apps/details?id=${context.packageName}
         """.trimIndent()
        share.putExtra(Intent.EXTRA_TEXT, extraText)
        val list = ArrayList<Uri>()
        for (f in lstFiles) {
            // Missing files are left out silently, so the stream list can be shorter than the
            // input or even empty.
            if (f.exists()) {
                val uri: Uri
                // For apps targeting Android N and later, a file URI in an intent throws
                // FileUriExposedException, so a content URI from the FileProvider is used. Its
                // authority, the package name plus providerSuffix, must match the provider
                // declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(
                        context, context.packageName + Constants.providerSuffix, f
                    )
                } else {
                    uri = Uri.fromFile(f)
                }
                list.add(uri)
            }
        }
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
        context.startActivity(share)
    }

    /**
     * Replaces any earlier content of the data file; an IOException is only logged.
     */
    fun writeAppDataFile(context: Context, mJsonResponse: String?) {
        try {
            val fileWriter =
                FileWriter(context.applicationInfo.dataDir + "/" + Constants.adDataFileKey)
            fileWriter.write(mJsonResponse)
            fileWriter.flush()
            fileWriter.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
