package storage

import android.content.Context

object StorageRoots {
    /**
     * The root of the storage volume holding [path]: the primary storage, a removable volume (the
     * part of its app folder before /Android/data), or "/" when neither holds it.
     */
    fun getBasePath(path: String, context: Context): String {
        val internal = getPrimaryStoragePath()
        if (path.startsWith(internal)) return internal
        return context.getExternalFilesDirs(null).filterNotNull().map { it.absolutePath.substringBefore("/Android/data") }
            .firstOrNull { path.startsWith(it) } ?: "/"
    }
}
