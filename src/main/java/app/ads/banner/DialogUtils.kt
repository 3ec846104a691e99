/*
 * Builds and shows the app's modal dialogs, each from its own layout, plus a dp-to-pixel helper.
 * Most dialog functions follow one path: create a Dialog on the given context, set its content,
 * copy and adjust the window attributes (transparent background, full or 90% width, sometimes
 * bottom gravity), look up views with !!, wire clicks to the caller's listeners and to dismiss,
 * then show. The functions share no state, and CommonUtils.SCREEN_WIDTH is the only outside value
 * read when sizing windows. Most take a nullable context but assert it with !!, so they need a
 * live one; only the alert-dialog path returns quietly on null.
 */
package app.ads.banner

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.binding.BuyAdfreeBinding
import com.common.module.utils.CommonUtils
import com.jalsavan.splitcamera.R
import interfaces.TimerListener
import kotlin.math.roundToInt

/**
 * Multiplies by the screen density and rounds to the nearest pixel. For example, 16 dp at density
 * 2.75 gives 44 px, and 2.5 dp at density 1 rounds up to 3.
 */
fun Context.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()

fun showCloseableDialog(context: Context) {
    val dialog = Dialog(context)
    // The content comes from a view binding rather than a layout id. It is inflated without a
    // parent, and its root becomes the dialog content.
    val dialogView = BuyAdfreeBinding.inflate(LayoutInflater.from(context))
    dialog.setContentView(dialogView.root)
    // A null window skips all sizing, so the dialog keeps its default size and background.
    val window = dialog.window
    val wlp: WindowManager.LayoutParams
    if (window != null) {
        wlp = WindowManager.LayoutParams()
        // The attributes are copied first so every window setting not changed below is kept when
        // the copy is assigned back.
        wlp.copyFrom(window.attributes)
        // Replaces the window's default background, so only what the layout itself draws is
        // visible around its content.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // This overrides the MATCH_PARENT width above, so the dialog is 90% of
        // CommonUtils.SCREEN_WIDTH, using integer division. For example, 1080 - 1080/10 = 972 px.
        wlp.width = CommonUtils.SCREEN_WIDTH - (CommonUtils.SCREEN_WIDTH / 10)
        window.attributes = wlp
    }
    // Back and outside touches cannot close this dialog; only buyText dismisses it.
    dialog.setCancelable(false)
    // Tapping buyText only closes the dialog. No result is reported back to the caller.
    dialogView.buyText.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

fun showUpdateCheckDialog(context: Context?) {
    // A null context throws here despite the nullable parameter.
    val dialog = Dialog(context!!)
    dialog.setContentView(R.layout.dialog_update_check_temp)
    val layoutParams: WindowManager.LayoutParams
    val window = dialog.window
    if (window != null) {
        layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Same 90% width rule as the closeable dialog, so 1080 px becomes 972 px.
        layoutParams.width = CommonUtils.SCREEN_WIDTH - (CommonUtils.SCREEN_WIDTH / 10)
        window.attributes = layoutParams
    }
    // Both views must exist in dialog_update_check_temp. A missing id throws NullPointerException
    // from the !! before anything is shown.
    val tvUpdateNow: TextView = dialog.findViewById(R.id.tvUpdateNow)!!
    val tvLater: TextView = dialog.findViewById(R.id.tvLater)!!

    tvUpdateNow.setOnClickListener {
        // The store listing is opened before the dialog closes. cancel is used rather than
        // dismiss, but no cancel listener is set here, so both buttons end the dialog the same
        // way.
        MediaUtils.openPlayStoreListing(context)
        dialog.cancel()
    }
    tvLater.setOnClickListener {
        dialog.cancel()
    }
    // Outside touches are ignored, but back still cancels the dialog.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * The caller's listener is tied to dismissal, not to the OK button, so it also fires when back or
 * an outside touch closes the hint.
 */
fun showHintDialog(context: Activity?, message: String?, onClickListener: View.OnClickListener) {
    val dialog = Dialog(context!!)
    dialog.setContentView(R.layout.dialog_hint_view)
    val layoutParams: WindowManager.LayoutParams
    val window = dialog.window
    if (window != null) {
        layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // No 90% width override is applied, so this hint spans the full window width.
        window.attributes = layoutParams
    }
    val tvMessage: AppCompatTextView = dialog.findViewById(R.id.tvHintMsg)!!
    val btnOk: AppCompatButton = dialog.findViewById(R.id.btnOk)!!
    // A null message leaves the text view empty rather than failing.
    tvMessage.text = message
    btnOk.setOnClickListener {
        dialog.dismiss()
    }
    // The listener runs once, with a null view, however the dialog closes: OK, back or outside
    // touch.
    dialog.setOnDismissListener {
        onClickListener.onClick(null)
    }
    dialog.show()
}

fun showHintDialogForBlend(context: Activity?, message: String?, onClickListener: View.OnClickListener) {
    val dialog = Dialog(context!!)
    // Unlike showHintDialog, no dismiss listener is set. Closing by back or outside touch skips
    // the caller's listener entirely.
    dialog.setContentView(R.layout.dialog_hint_view_for_blend)
    val layoutParams: WindowManager.LayoutParams
    val window = dialog.window
    if (window != null) {
        layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // This pins the dialog to the bottom edge instead of centring it.
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }
    val tvMessage: AppCompatTextView = dialog.findViewById(R.id.tvHintMsg)!!
    val btnOk: AppCompatButton = dialog.findViewById(R.id.btnOk)!!
    tvMessage.text = message
    // The listener gets the OK button as its view and runs before the dialog is dismissed.
    btnOk.setOnClickListener { view ->
        onClickListener.onClick(view)
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * height is used directly as a pixel offset, so a dp value has to pass through dpToPx first. For
 * example, 200 places the dialog's bottom edge 200 px above the window's bottom.
 */
fun showPickVideoHintDialog(context: Activity?, message: String?, height: Int, onClickListener: View.OnClickListener) {
    val dialog = Dialog(context!!)
    dialog.setContentView(R.layout.dialog_hint_view_for_pick_video)
    val layoutParams: WindowManager.LayoutParams
    val window = dialog.window
    if (window != null) {
        layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        // With BOTTOM gravity, y is the offset in pixels up from the bottom edge, so the hint sits
        // height px above it.
        layoutParams.y = height
        window.attributes = layoutParams
    }
    val tvMessage: AppCompatTextView = dialog.findViewById(R.id.tvHintMsg)!!
    val btnOk: AppCompatButton = dialog.findViewById(R.id.btnOk)!!
    tvMessage.text = message
    // Only OK reports to the caller. The dialog stays cancelable, so back or an outside touch
    // closes it silently.
    btnOk.setOnClickListener {
        onClickListener.onClick(it)
        dialog.dismiss()
    }
    dialog.show()
}

fun showInternetConnectionDialog(context: Context) {
    val dialog = Dialog(context)
    dialog.setContentView(R.layout.dialog_internet_connection)
    val layoutParams: WindowManager.LayoutParams
    val window = dialog.window
    if (window != null) {
        layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = CommonUtils.SCREEN_WIDTH - (CommonUtils.SCREEN_WIDTH / 10)
        window.attributes = layoutParams
    }
    // The close icon is the only view wired here. Back and outside touches also close the dialog,
    // since cancelability is left at its default.
    val ivClose: AppCompatImageView = dialog.findViewById(R.id.ivClose)!!

    ivClose.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

fun showSaveConfirmationDialog(context: Activity?, onClickListenerSaveAsNew: View.OnClickListener, onClickListenerOfReplace: View.OnClickListener) {
    val dialog = Dialog(context!!)
    dialog.setContentView(R.layout.dialog_save_confirmation)
    val layoutParams: WindowManager.LayoutParams
    val window = dialog.window
    if (window != null) {
        layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = CommonUtils.SCREEN_WIDTH - (CommonUtils.SCREEN_WIDTH / 10)
        window.attributes = layoutParams
    }
    val tvCancel: AppCompatTextView = dialog.findViewById(R.id.tvCancel)!!
    val tvTitle: TextView = dialog.findViewById(R.id.tvSaveThemeTitle)!!
    val tvDiscard: AppCompatTextView = dialog.findViewById(R.id.tvDiscard)!!
    val tvSave: AppCompatTextView = dialog.findViewById(R.id.tvSave)!!
    // These texts are set here because the layout is shared with showDiscardConfirmationDialog,
    // which keeps the layout's own texts.
    tvTitle.setText(R.string.save_new_or_replace_title)
    tvDiscard.setText(R.string.replace)
    tvSave.setText(R.string.save_as_new)
    // Cancel closes the dialog without calling either listener.
    tvCancel.setOnClickListener { dialog.dismiss() }
    // tvDiscard is labelled replace above, so it triggers the replace listener. Each listener runs
    // with the tapped view, before dismissal.
    tvDiscard.setOnClickListener {
        onClickListenerOfReplace.onClick(it)
        dialog.dismiss()
    }
    tvSave.setOnClickListener {
        onClickListenerSaveAsNew.onClick(it)
        dialog.dismiss()
    }
    dialog.show()
}

fun showDiscardConfirmationDialog(context: Activity?, onSave: View.OnClickListener, onDiscard: View.OnClickListener) {
    val dialog = Dialog(context!!)
    // This uses the save-confirmation layout unchanged. tvSave maps to onSave,
    // tvDiscard to onDiscard, and tvCancel only closes the dialog.
    dialog.setContentView(R.layout.dialog_save_confirmation)
    val layoutParams: WindowManager.LayoutParams
    val window = dialog.window
    if (window != null) {
        layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = CommonUtils.SCREEN_WIDTH - (CommonUtils.SCREEN_WIDTH / 10)
        window.attributes = layoutParams
    }
    val tvCancel: AppCompatTextView = dialog.findViewById(R.id.tvCancel)!!
    val tvDiscard: AppCompatTextView = dialog.findViewById(R.id.tvDiscard)!!
    val tvSave: AppCompatTextView = dialog.findViewById(R.id.tvSave)!!
    tvCancel.setOnClickListener { dialog.dismiss() }
    // As in the save dialog, each callback runs before dismiss.
    tvDiscard.setOnClickListener {
        onDiscard.onClick(it)
        dialog.dismiss()
    }
    tvSave.setOnClickListener {
        onSave.onClick(it)
        dialog.dismiss()
    }
    dialog.show()
}

fun showProgressDialog(context: Context?, show: Boolean): Dialog {
    val dialog = Dialog(context!!)
    dialog.setContentView(R.layout.dialog_progress)
    // With cancel disabled, back and outside touches do nothing. Only code holding the returned
    // dialog can close it.
    dialog.setCancelable(false)

    val layoutParams: WindowManager.LayoutParams
    val window = dialog.window
    if (window != null) {
        layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Both sizes wrap, so the window is only as large as the progress layout.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }
    // When show is false, the returned dialog is built but never shown. The caller keeps the
    // reference to show or dismiss it later.
    if (show)
        dialog.show()
    else
        dialog.dismiss()
    // The same instance is returned in both cases, so the caller must keep it to dismiss it later.
    return dialog
}

fun showTimerDialog(context: Context?, timerListener: TimerListener, selectedTimerValue: Int) {
    val dialog = Dialog(context!!)
    // The preselection below uses selectedTimerValue only to check a radio button. The value
    // reported back is read again from the buttons when start is tapped.
    dialog.setContentView(R.layout.dialog_timer)

    val layoutParams: WindowManager.LayoutParams
    val window = dialog.window
    if (window != null) {
        layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = CommonUtils.SCREEN_WIDTH - (CommonUtils.SCREEN_WIDTH / 10)
        window.attributes = layoutParams
    }
    val rbOneSec: RadioButton = dialog.findViewById(R.id.rbOneSec)!!
    val rbFiveSec: RadioButton = dialog.findViewById(R.id.rbFiveSec)!!
    val rbTenSec: RadioButton = dialog.findViewById(R.id.rbTenSec)!!

    val tvStartTimer: AppCompatTextView = dialog.findViewById(R.id.tvStartTimer)!!

    // Only 3, 5 and 10 preselect a button, and rbOneSec stands for 3. Any other value leaves all
    // three unchecked.
    when(selectedTimerValue){
        3 -> {
            rbOneSec.isChecked = true
        }
        5 -> {
            rbFiveSec.isChecked = true
        }
        10 -> {
            rbTenSec.isChecked = true
        }
    }

    // For example, opening with 7 checks nothing, and tapping start without choosing reports 3.
    // rbFiveSec is tested before rbTenSec, so if both were checked, 5 would win.
    tvStartTimer.setOnClickListener{
        // When nothing is checked, 3 is used, the same value rbOneSec represents.
        val selectedTimer = when{
            rbFiveSec.isChecked -> 5
            rbTenSec.isChecked -> 10
            else -> 3
        }
        // The dialog is dismissed before the listener runs, so the listener may open another
        // dialog.
        dialog.dismiss()
        timerListener.setTimerSeconds(selectedTimer)
    }
    dialog.show()
}

fun showVideoLeaveConfirmationDialog(context: Activity?, onClickListenerPositive: View.OnClickListener, onClickListenerNegative: View.OnClickListener) {
    val dialog = Dialog(context!!)
    dialog.setContentView(R.layout.dialog_video_leave_cofirmation)
    val layoutParams: WindowManager.LayoutParams
    val window = dialog.window
    if (window != null) {
        layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = CommonUtils.SCREEN_WIDTH - (CommonUtils.SCREEN_WIDTH / 10)
        window.attributes = layoutParams
    }
    val tvDiscard: AppCompatTextView = dialog.findViewById(R.id.tvDiscard)!!
    val tvStay: AppCompatTextView = dialog.findViewById(R.id.tvStay)!!

    // tvDiscard triggers the negative listener and tvStay the positive one. Each runs with the
    // tapped view before dismissal.
    tvDiscard.setOnClickListener {
        onClickListenerNegative.onClick(it)
        dialog.dismiss()
    }
    tvStay.setOnClickListener {
        onClickListenerPositive.onClick(it)
        dialog.dismiss()
    }
    dialog.show()
}

fun showAlertDialog(context: Context?, title: String, message: String, posButtonName: String, negButtonName: String,
                    isOutSideCancelable: Boolean, onPositiveButtonClick: DialogInterface.OnClickListener?, onNegativeButtonClick: DialogInterface.OnClickListener?) {
    // changeButtonColor is always false from here, so the red negative-button styling is never
    // applied through this entry point.
    buildAndShowAlertDialog(context, title, message, posButtonName, negButtonName,
            false, isOutSideCancelable, onPositiveButtonClick, onNegativeButtonClick)
}

/**
 * Builds and shows a framework-themed alert. Everything runs inside try/catch, so a failure while
 * building or showing is printed and never reaches the caller.
 */
@Suppress("DEPRECATION")
private fun buildAndShowAlertDialog(context: Context?, title: String, message: String, posButtonName: String,
                                    negButtonName: String, changeButtonColor: Boolean, isOutSideCancelable: Boolean,
                                    onPositiveButtonClick: DialogInterface.OnClickListener?, onNegativeButtonClick: DialogInterface.OnClickListener?) {
    // A null context shows nothing and reports nothing.
    if (context != null) {
        try {
            // The dialog uses the platform's Material light alert theme, not the app theme.
            val builder: AlertDialog.Builder = AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
            builder.setMessage(message)
            // An empty title falls back to the app name.
            if (TextUtils.isEmpty(title)) {
                // The fallback name is read from com.module.R, not the app's own R.
                builder.setTitle(context.resources.getString(com.module.R.string.app_name))
            } else {
                builder.setTitle(title)
            }
            // A button is added only when its listener is non-null, so its name is ignored without
            // one.
            if (onPositiveButtonClick != null) {
                // With both listeners null, the alert has no buttons and can only be closed by
                // back or, if allowed, an outside touch.
                builder.setPositiveButton(posButtonName, onPositiveButtonClick)
            }
            if (onNegativeButtonClick != null) {
                builder.setNegativeButton(negButtonName, onNegativeButtonClick)
            }
            // Back always cancels this dialog. isOutSideCancelable controls only touches outside
            // it.
            builder.setCancelable(true)
            val alert: AlertDialog = builder.create()
            // The window feature is requested after create but before show, while the alert's
            // content is not yet installed.
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (changeButtonColor) {
                try {
                    // The colour is applied in the show listener because AlertDialog.getButton
                    // returns null until the dialog has been shown.
                    alert.setOnShowListener { dialogInterface ->
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED)
                    };
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // For example, false leaves back as the only way to close an alert that has no
            // buttons.
            if (isOutSideCancelable) {
                alert.setCanceledOnTouchOutside(true)
            } else {
                alert.setCanceledOnTouchOutside(false)
            }

            // Exceptions from showing, such as a context whose window is gone, fall to the outer
            // catch.
            alert.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun showDeleteFileDialog(context: Activity, onPositiveClick: View.OnClickListener, onNegativeClick: View.OnClickListener) {
    val dialog = Dialog(context)
    dialog.setContentView(R.layout.dialog_delete_file)
    // Back and outside touches close the dialog without calling either listener.
    dialog.setCancelable(true)
    if (dialog.window != null) {
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Entry and exit animations come from the DialogTheme style in com.module.R.
        dialog.window!!.setWindowAnimations(com.module.R.style.DialogTheme)
    }
    // Both buttons must be in dialog_delete_file, or the !! throws before the dialog is shown.
    val btnCancel: Button = dialog.findViewById(R.id.btnCancel)!!
    val btnDelete: Button = dialog.findViewById(R.id.btnDelete)!!
    // The size is set after setContentView: full width, height of the content.
    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    // Delete dismisses before calling its listener, while cancel calls its listener first.
    btnDelete.setOnClickListener { view ->
        dialog.dismiss()
        // The dialog is already dismissed when the delete listener runs, so that listener can open
        // another dialog without this one on top.
        onPositiveClick.onClick(view)
    }
    btnCancel.setOnClickListener { view ->
        onNegativeClick.onClick(view)
        dialog.dismiss()
    }
    // Sizing was applied before show through setLayout, not through copied attributes as in the
    // other dialogs.
    dialog.show()
}
