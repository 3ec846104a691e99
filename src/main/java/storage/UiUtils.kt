/*
 * Path string helpers, a Cursor reader and toast helpers; error toasts format the message into the
 * error_occurred resource and go through toast.
 */
package storage

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.jalsavan.splitcamera.R

import com.bumptech.glide.util.Util

/**
 * Example: "a/b/c.jpg" gives "c.jpg"; with no slash lastIndexOf is -1, so the whole string
 * returns.
 */
fun String.getFileName(): String = substring(lastIndexOf("/") + 1)

/**
 * Example: "a/b/c.jpg" gives "a/b"; a name with no slash is returned unchanged.
 */
fun String.getParentPath(): String = removeSuffix("/${getFileName()}")

fun Cursor.getStringColumn(key: String): String? = getString(getColumnIndex(key))

fun Context.showErrorToast(exception: Exception, length: Int = Toast.LENGTH_LONG) {
    showErrorToast(exception.toString(), length)
}

fun Context.showErrorToast(msg: String, length: Int = Toast.LENGTH_LONG) {
    val formattedMsg = String.format(getString(R.string.error_occurred), msg)
    toast(formattedMsg, length)
}


fun Context.toast(msg: String, length: Int = Toast.LENGTH_SHORT) {
    try {
        // Off the main thread the toast is posted to the main looper; a finishing or destroyed
        // Activity gets none, and exceptions are swallowed.
        if (Util.isOnMainThread()) {
            showToast(this, msg, length)
        } else {
            Handler(Looper.getMainLooper()).post {
                showToastNow(this, msg, length)
            }
        }
    } catch (_: Exception) {
    }
}


private fun showToast(context: Context, message: String, length: Int) {
    if (context is Activity && (context.isFinishing || context.isDestroyed)) return
    Toast.makeText(context, message, length).show()
}

private fun showToastNow(context: Context, message: String, length: Int) {
    showToast(context, message, length)
}

fun getRequestCode(): Int = 0x8402
