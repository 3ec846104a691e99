/*
 * Lets tests see their own files through MediaStore queries: install registers one instance with
 * Robolectric's content resolver, query builds a fresh cursor from the in-memory list on each
 * call, and delete shrinks that list, so later queries miss the removed files.
 */
package device

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.shadows.ShadowContentResolver
import java.io.File

/**
 * Stand-in for the device's media store (authority "media"), which holds nothing under
 * Robolectric: it indexes the given files, images and videos by extension, and answers the
 * picker's queries newest first and the unindexing deletes by path.
 */
class MediaStoreStandIn(files: List<File>) : ContentProvider() {
    /**
     * Directories and missing paths are dropped; a file's place in this list, plus one, becomes
     * its _ID, so ids shift after a delete.
     */
    private val indexed = files.filter { it.isFile }.toMutableList()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        val video = uri.pathSegments.contains("video")
        // With no projection only _ID and DATA are returned; any other requested column comes back
        // null.
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)
        val cursor = MatrixCursor(columns)
        // Indexing comes before the filter, so with [a.jpg, b.mp4] a video query gives b the _ID
        // 2.
        indexed.withIndex().filter { isVideo(it.value) == video }.sortedByDescending { it.value.lastModified() }.forEach { (id, file) ->
            cursor.addRow(columns.map { column ->
                when (column) {
                    MediaStore.MediaColumns._ID -> id + 1
                    MediaStore.MediaColumns.DATA -> file.absolutePath
                    MediaStore.MediaColumns.DISPLAY_NAME -> file.name
                    MediaStore.MediaColumns.DATE_TAKEN -> file.lastModified()
                    // Seconds, unlike DATE_TAKEN's ms: 61500 ms gives 61.
                    MediaStore.MediaColumns.DATE_MODIFIED -> file.lastModified() / 1000
                    MediaStore.MediaColumns.SIZE -> file.length()
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> file.parentFile?.name
                    else -> null
                }
            })
        }
        return cursor
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val before = indexed.size
        // The selection is ignored; a file goes when its path equals any argument, and null
        // arguments remove nothing.
        indexed.removeAll { args?.contains(it.path) == true }
        return before - indexed.size
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        private fun isVideo(file: File) = file.extension.lowercase() in setOf("mp4", "3gp", "webm", "mkv")

        fun install(files: List<File>): MediaStoreStandIn =
            MediaStoreStandIn(files).also { ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, it) }
    }
}
