/*
 * Turns storage paths into labelled display text, checks whether paths exist, and reads MediaStore
 * rows through the content resolver. Labels come from comparing a path with "/" and with the
 * primary storage path. The query helpers walk the cursor from first row to last and swallow
 * failures rather than throw.
 */
package storage

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import com.jalsavan.splitcamera.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import paths.Environment2

// Storage-related utilities: file existence checks, display-path formatting,
// media queries using MediaStore, and the equivalent of
// android.content.ContentResolver.query with callback pattern.

private val sdCardPaths = arrayListOf(
    "/storage/sdcard1",
    "/storage/extsdcard",
    "/storage/sdcard0/external_sdcard",
    "/mnt/extsdcard",
    "/mnt/sdcard/external_sd",
    "/mnt/external_sd",
    "/mnt/media_rw/sdcard1",
    "/removable/microsd",
    "/mnt/emmc",
    "/storage/external_SD",
    "/storage/ext_sd",
    "/storage/removable/sdcard1",
    "/data/sdext",
    "/data/sdext2",
    "/data/sdext3",
    "/data/sdext4",
    "/sdcard1",
    "/sdcard2",
    "/storage/usbdisk0",
    "/storage/usbdisk1",
    "/storage/usbdisk2"
)

fun getDatePattern(context: Context): String {
    val format = android.text.format.DateFormat.getDateFormat(context) as SimpleDateFormat
    var pattern = format.toLocalizedPattern()
    pattern = pattern.lowercase(Locale.ROOT).replace(" ", "")
    // the localized pattern is computed, but a fixed pattern is returned
    return "dd MMM, yyyy"
}

fun getPrimaryStoragePath(): String {
    return Environment2.getInternalPath()
}

fun getDefaultOtgPath(): String = ""

/**
 * A non-empty OTG prefix that the path starts with gives false without touching the disk;
 * otherwise File.exists decides, which is every case with the default empty prefix.
 */
fun Context.getDoesFilePathExist(path: String, otgPathToUse: String? = null): Boolean {
    val otgPath = otgPathToUse ?: getDefaultOtgPath()
    return if (otgPath.isNotEmpty() && path.startsWith(otgPath)) {
        false
    } else {
        File(path).exists()
    }
}

/**
 * Example: "/" gives the root string, a path equal to the primary path gives the internal string,
 * and anything else, including subfolders of primary storage, gives the sd_card string.
 */
fun Context.getStorageLabel(path: String): String {
    val primaryStoragePath = getPrimaryStoragePath()
    return getString(
        when {
            path == "/" -> R.string.root
            path == primaryStoragePath -> R.string.internal
            else -> R.string.sd_card
        }
    )
}

fun Cursor.getLongColumn(key: String) = getLong(getColumnIndex(key))

fun Context.getNoMediaDirectories(): ArrayList<String> {
    val files = arrayListOf<String>()
    val uri = MediaStore.Files.getContentUri("external")

    val projection = arrayOf(
        MediaStore.Files.FileColumns.DATA
    )

    val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? AND ${MediaStore.Files.FileColumns.TITLE} LIKE ?"

    val selectionArgs = arrayOf("0", "%.nomedia%")

    val sortOrder = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
    var cursor: Cursor? = null

    try {
        cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
        if (cursor?.moveToFirst() == true) {
            do {
                // Inside do-while, continue jumps to the moveToNext condition, so a row with null
                // DATA is skipped and the loop still advances.
                val path = cursor.getStringColumn(MediaStore.Files.FileColumns.DATA) ?: continue
                val file = File(path)
                // The "" prefix forces a File.exists check, and the exact-name test drops rows
                // whose title only contains ".nomedia"; the parent folder is collected.
                if (getDoesFilePathExist(file.absolutePath, "") && file.name == ".nomedia") {
                    files.add(file.parent)
                }
            } while (cursor.moveToNext())
        }
    } catch (ignored: Exception) {
    } finally {
        cursor?.close()
    }

    return files
}

fun Context.getDisplayPath(path: String): String {
    var newPath = path.trimEnd('/')
    val basePath = StorageRoots.getBasePath(path, this)
    // Example: with basePath "/storage/emulated/0" equal to the primary path,
    // "/storage/emulated/0/DCIM/" becomes the internal label plus "/DCIM"; with basePath "/", the
    // label is prefixed to the trimmed path.
    return if (basePath == "/") getStorageLabel(basePath) + newPath else newPath.replaceFirst(basePath, getStorageLabel(basePath))
}


fun Context.queryCursor(
    uri: Uri, projection: Array<String>, selection: String? = null, selectionArgs: Array<String>? = null,
    sortOrder: String? = null, showErrors: Boolean = false, callback: (cursor: Cursor) -> Unit,
) {
    // The callback runs once per row on the same cursor, which use then closes; a null cursor
    // means no callbacks, and exceptions from the query or the callback reach a toast only when
    // showErrors is true.
    try {
        val cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
        cursor?.use {
            if (cursor.moveToFirst()) {
                do {
                    callback(cursor)
                } while (cursor.moveToNext())
            }
        }
    } catch (e: Exception) {
        if (showErrors) {
            showErrorToast(e)
        }
    }
}
