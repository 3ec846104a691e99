/*
 * Checks runtime permissions, requests them, and shows a custom dialog with Allow and Skip buttons
 * that explains a denied permission. At most one dialog is held in currentDialog: showing a new
 * one first dismisses the old one, and a dismiss listener clears the reference. hasAllPermissions
 * and shouldShowPermissionRationale only read state, requestPermissions and toAppSetting act on
 * it, and the dialog's buttons hand control back to the caller's listeners.
 */
package app.ads.banner

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.common.module.utils.CommonUtils
import com.jalsavan.splitcamera.R
import logging.Logger

object PermissionDialogs {

/**
 * Replaced whenever a new dialog is shown and cleared when that dialog closes.
 */
private var currentDialog: Dialog? = null

/**
 * Returns the first permission not granted, in array order, or an empty string when all are
 * granted or the array is empty.
 */
private fun findFirstDeniedPermission(context: Context, permissions: Array<String>): String {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(
                context,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return permission
        }
    }
    return ""
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Below Android M there are no runtime permissions, so the answer is false; it is also false when
 * nothing is denied. Only the first denied permission is asked about: with CAMERA granted and
 * RECORD_AUDIO denied, the result is RECORD_AUDIO's rationale flag.
 */
fun shouldShowPermissionRationale(activity: Activity, permissions: Array<String>): Boolean {
    var shouldShow = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val firstDeniedPermission = findFirstDeniedPermission(activity, permissions)
        if (!TextUtils.isEmpty(firstDeniedPermission)) {
            shouldShow =
                activity.shouldShowRequestPermissionRationale(firstDeniedPermission)
        }
    }
    return shouldShow
}

/**
 * The vararg overload compiles to the same String[] signature as the array overload, so it needs
 * its own JVM name.
 */
@JvmName("shouldShowPermissionRationaleOf")
fun shouldShowPermissionRationale(activity: Activity, vararg permissions: String): Boolean =
    shouldShowPermissionRationale(activity, arrayOf(*permissions))

/**
 * Returns true for an empty array and stops at the first denied permission.
 */
fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(
                context,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
    }
    return true
}

@JvmName("hasAllPermissionsOf")
fun hasAllPermissions(context: Context, vararg permissions: String): Boolean =
    hasAllPermissions(context, arrayOf(*permissions))

/**
 * Opens this app's page in the system settings through the launcher, whose result tells the
 * caller to check the permissions again.
 */
fun toAppSetting(context: Context, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
}

/**
 * The reference is cleared even if the dialog was not showing; any exception while dismissing is
 * only printed.
 */
fun dismissCurrentDialog() {
    try {
        if (currentDialog != null) {
            if (currentDialog!!.isShowing) {
                currentDialog!!.dismiss()
            }
        }
        Logger.log("hideDialogWhenDeniedPermission", "dismiss")
        currentDialog = null
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The outcome arrives later in the activity's onRequestPermissionsResult, with reqId as the
 * request code.
 */
fun requestPermissions(activity: Activity, permissions: Array<String>, reqId: Int) {
    ActivityCompat.requestPermissions(
        activity,
        permissions,
        reqId
    )
}


fun showDialogWhenDeniedPermissionRes(
    activity: Activity,
    @StringRes requestMessage: Int,
    @StringRes purposeMessage: Int,
    allowListener: View.OnClickListener, skipListener: View.OnClickListener,
    @DrawableRes image: Int, isCameraPermissions: Boolean
) {
    showDialogWhenDeniedPermission(
        activity, activity.getString(
            requestMessage
        ), activity.getString(purposeMessage), allowListener, skipListener, image,
        isCameraPermissions
    )
}

/**
 * For Java callers this also generates an overload without isCameraPermissions, which then
 * defaults to false.
 */
@JvmOverloads
fun showDialogWhenDeniedPermission(
    activity: Activity,
    requestMessage: String?,
    purposeMessage: String?,
    allowListener: View.OnClickListener, skipListener: View.OnClickListener,
    @DrawableRes imageResource: Int,
    isCameraPermissions: Boolean = false
) {
    // Closing the previous dialog first keeps at most one on screen.
    dismissCurrentDialog()

    currentDialog = Dialog(activity)

    currentDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val inflater = activity.layoutInflater
    val v = inflater.inflate(R.layout.dialog_external_permisions, null)
    currentDialog!!.setContentView(v)
    val lp = WindowManager.LayoutParams()
    val window = currentDialog!!.window
    val parent = v.parent as View
    // The content's parent and the window background are both made transparent, so only the
    // inflated layout draws a background.
    parent.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
    if (window != null) {
        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The final width is the screen width less a tenth, using integer division: 1080 gives
        // 1080 - 108 = 972. It replaces the MATCH_PARENT value set just above.
        lp.width = CommonUtils.SCREEN_WIDTH - CommonUtils.SCREEN_WIDTH / 10
        window.setAttributes(lp)
    }
    val iBtnPermission: AppCompatImageButton =
        currentDialog!!.findViewById(R.id.iBtnPermission)!!
    val btnAllow = currentDialog!!.findViewById<AppCompatButton>(R.id.btnAllow)!!
    val btnSkip = currentDialog!!.findViewById<AppCompatButton>(R.id.btnSkip)!!
    val tvPermissionMsg = currentDialog!!.findViewById<TextView>(R.id.tvPermissionMsg)!!
    val tvPurposePermissionMsg =
        currentDialog!!.findViewById<TextView>(R.id.tvPurposePermissionMsg)!!

    // Fall back to the launcher icon when no image is given
    iBtnPermission.setImageResource(
        if (imageResource == 0) R.mipmap.ic_launcher_round else imageResource
    )

    // The zoom animation is loaded when the dialog appears rather than when it is built.
    currentDialog!!.setOnShowListener {
        iBtnPermission.animation = AnimationUtils.loadAnimation(
            activity,
            R.anim.zoom_in_home_flag
        )
    }

    // A null or empty message hides its TextView with GONE, so it takes no space.
    if (TextUtils.isEmpty(requestMessage)) {
        tvPermissionMsg.visibility = View.GONE
    } else {
        tvPermissionMsg.text = requestMessage
    }
    if (TextUtils.isEmpty(purposeMessage)) {
        tvPurposePermissionMsg.visibility = View.GONE
    } else {
        tvPurposePermissionMsg.text = purposeMessage
    }
    // Outside touches do not close the dialog, but the back key still can, since cancelable is
    // left on; in that case neither listener runs.
    currentDialog!!.setCanceledOnTouchOutside(false)
    // However it closes, the closed dialog is let go unless a newer one has taken its place.
    currentDialog!!.setOnDismissListener { dialog -> if (currentDialog === dialog) currentDialog = null }

    // The dialog is dismissed before the caller's listener runs, so the listener may show another
    // dialog or request permissions right away.
    btnAllow.setOnClickListener { v: View? ->
        currentDialog!!.dismiss()
        allowListener.onClick(v)
    }
    btnSkip.setOnClickListener { v: View? ->
        currentDialog!!.dismiss()
        skipListener.onClick(v)
    }
    currentDialog!!.show()
}
}
