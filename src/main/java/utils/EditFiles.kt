package utils

import android.content.Context
import java.io.File

class EditFiles {

    /**
     * The editor's frame, overlay and sticker images, as MediaUtils.setupAppDirectories unzips
     * them into filesDir/edit; null when a folder is missing.
     */
    companion object {
        fun getFrameFiles(context: Context): Array<File?>? = getEditFiles(context, "frame")

        fun getOverlayFiles(context: Context): Array<File?>? = getEditFiles(context, "overlay")

        fun getStickerFiles(context: Context): Array<File?>? = getEditFiles(context, "sticker")

        private fun getEditFiles(context: Context, type: String): Array<File?>? =
            File(context.filesDir, "edit/$type").listFiles()?.sortedBy { it.name }?.toTypedArray()
    }
}
