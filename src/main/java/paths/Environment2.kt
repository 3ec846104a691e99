package paths

import android.os.Environment

object Environment2 {
    /** The primary shared storage root, without a trailing slash. */
    fun getInternalPath(): String = Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')
}
