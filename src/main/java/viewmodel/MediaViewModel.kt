/*
 * Each load call queries MediaStore on a new thread, groups the rows by folder and posts the
 * result into the matching LiveData. The getters expose that LiveData and the selection state
 * read-only.
 */
package viewmodel

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalsavan.splitcamera.datalayers.model.AllImageModel
import java.io.File

/**
 * Reads the device's images or videos from MediaStore, newest first, as folders: "All" first,
 * then one entry per folder. Each list starts empty, so observers first see an empty list and
 * then the loaded one.
 */
class MediaViewModel : ViewModel() {
    private val imageFolders = MutableLiveData<ArrayList<AllImageModel>>(ArrayList())
    private val videoFolders = MutableLiveData<ArrayList<AllImageModel>>(ArrayList())
    private val selectedList = MutableLiveData<ArrayList<AllImageModel>>(ArrayList())
    private val selectionOn = MutableLiveData(false)
    private val tabSwitched = MutableLiveData(false)

    fun getAllImageFolders(): LiveData<ArrayList<AllImageModel>> = imageFolders

    fun getAllVideoFolders(): LiveData<ArrayList<AllImageModel>> = videoFolders

    fun getListLiveData(): LiveData<ArrayList<AllImageModel>> = selectedList

    fun getFlagLiveData(): LiveData<Boolean> = selectionOn

    fun setTabSwitched(switched: Boolean) {
        tabSwitched.value = switched
    }

    fun loadImageFolders(context: Context) {
        // The application context goes to the worker thread, so the thread never holds on to the
        // calling screen.
        load(context.applicationContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageFolders)
    }

    fun loadVideoFolders(context: Context) {
        load(context.applicationContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoFolders)
    }

    private fun load(context: Context, uri: Uri, target: MutableLiveData<ArrayList<AllImageModel>>) {
        // postValue hands the result to the main thread from this worker; each call starts its own
        // thread and nothing cancels an earlier one.
        Thread {
            target.postValue(groupByFolder(queryMedia(context, uri)))
        }.start()
    }

    private fun queryMedia(context: Context, uri: Uri): ArrayList<AllImageModel> {
        val media = ArrayList<AllImageModel>()
        val projection = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE
        )
        // A null cursor leaves the list empty; the column indices read below follow the
        // projection's order.
        context.contentResolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without a file path are dropped entirely.
                val path = cursor.getString(1) ?: continue
                media.add(
                    AllImageModel(
                        id = cursor.getInt(0), path = path, name = cursor.getString(2) ?: File(path).name,
                        taken = cursor.getLong(3), modified = cursor.getLong(4) * 1000, size = cursor.getLong(5),
                        file = File(path)
                    )
                )
            }
        }
        return media
    }

    private fun groupByFolder(media: ArrayList<AllImageModel>): ArrayList<AllImageModel> {
        val folders = ArrayList<AllImageModel>()
        // With no media there is no "All" entry either, so observers get an empty list.
        if (media.isEmpty()) {
            return folders
        }
        // "All" shares the whole list and uses the newest item's file as its cover.
        folders.add(AllImageModel(name = "All", file = media[0].file, lstImages = media))
        // Insertion order puts folders in the order of their newest item; a file with no parent
        // stays in "All" only.
        val byPath = LinkedHashMap<String, AllImageModel>()
        for (item in media) {
            val dir = item.file!!.parentFile ?: continue
            byPath.getOrPut(dir.path) { AllImageModel(name = dir.name, path = dir.path, file = item.file) }.lstImages.add(item)
        }
        folders.addAll(byPath.values)
        return folders
    }
}
