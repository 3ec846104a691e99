/*
 * Builds and shows two modal dialogs from layout resources, one offering an ad-free purchase and
 * one asking for a rating. Both set up their window the same way, with a transparent background
 * and a width of nine tenths of CommonUtils.SCREEN_WIDTH. Both close on their buttons or on back
 * press, but not on outside taps. The rating dialog also plays a zoom animation on five images in
 * turn, and the end of each animation starts the next one through setAnimationData.
 */
package com.module.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.common.module.utils.CommonUtils
import com.module.R

/**
 * Passes the animation from one image to the next. It clears the finished image's animation, makes
 * the next image visible and starts the given animation on it, after clearing any earlier
 * animation so the new one starts from the beginning.
 */
private fun setAnimationData(
    currentImage: ImageView,
    nextImage: ImageView,
    animation: Animation
) {
    // Clear current image animation
    currentImage.clearAnimation()

    // Show and animate the next image
    nextImage.visibility = View.VISIBLE
    nextImage.clearAnimation()
    nextImage.startAnimation(animation)

}

fun showDialogBuyAdFree(context: Context, onClickListener:View.OnClickListener) {
    val dialog= Dialog(context)
    dialog.setContentView(R.layout.dvg_dialog_buy_adfree)
    // Back press dismisses the dialog, but taps outside it do not.
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(false)
    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    lp.copyFrom(window?.attributes)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    // The final width is the screen width minus a tenth of it, using integer division, so 1080
    // gives 1080 - 108 = 972 pixels.
    lp.width = CommonUtils.SCREEN_WIDTH - (CommonUtils.SCREEN_WIDTH / 10)
    window?.attributes = lp

    // Because of !!, building the dialog throws a NullPointerException if the layout lacks
    // tvCancel or tvBuy.
    val tvCancel: AppCompatTextView = dialog.findViewById<AppCompatTextView>(R.id.tvCancel)!!
    val tvBuy: AppCompatTextView = dialog.findViewById<AppCompatTextView>(R.id.tvBuy)!!
    // The caller's listener receives the tapped buy view before the dialog is dismissed, and
    // cancelling never calls it.
    tvBuy.setOnClickListener {
        onClickListener.onClick(it)
        dialog.dismiss()
    }
    tvCancel.setOnClickListener {

        dialog.dismiss()

    }
    dialog.show()
}

fun showRateAppDialog(context: Context, rateNowClickListener:View.OnClickListener) {
    val dialog= Dialog(context)
    dialog.setContentView(R.layout.jsk_dialog_for_rate_us)
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(false)
    val window: Window? = dialog.window
    val lp = WindowManager.LayoutParams()
    lp.copyFrom(window?.attributes)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    lp.width = CommonUtils.SCREEN_WIDTH - (CommonUtils.SCREEN_WIDTH / 10)
    window?.attributes = lp

    // Every view looked up below must exist in jsk_dialog_for_rate_us, because !! throws
    // otherwise.
    val tvLater: TextView = dialog.findViewById<TextView>(R.id.tvLater)!!
    val tvRateNow: TextView = dialog.findViewById<TextView>(R.id.tvRateNow)!!
    val ivRate1: ImageView = dialog.findViewById<ImageView>(R.id.ivRate1)!!
    val ivRate2: ImageView = dialog.findViewById<ImageView>(R.id.ivRate2)!!
    val ivRate3: ImageView = dialog.findViewById<ImageView>(R.id.ivRate3)!!
    val ivRate4: ImageView = dialog.findViewById<ImageView>(R.id.ivRate4)!!
    val ivRate5: ImageView = dialog.findViewById<ImageView>(R.id.ivRate5)!!

    // Five separate Animation objects are loaded because each needs its own listener, and
    // setAnimationListener replaces any previous one, so a single shared instance could not chain
    // five steps.
    val zoomIn1 = AnimationUtils.loadAnimation(context, R.anim.zoom_in_home_flag)
    val zoomIn2 = AnimationUtils.loadAnimation(context, R.anim.zoom_in_home_flag)
    val zoomIn3 = AnimationUtils.loadAnimation(context, R.anim.zoom_in_home_flag)
    val zoomIn4 = AnimationUtils.loadAnimation(context, R.anim.zoom_in_home_flag)
    val zoomIn5 = AnimationUtils.loadAnimation(context, R.anim.zoom_in_home_flag)

    // Start the animation for the first image
    ivRate1.visibility = View.VISIBLE
    // This starts the chain, and the listener is attached before the dialog is shown at the end of
    // this function.
    ivRate1.clearAnimation()
    ivRate1.startAnimation(zoomIn1)

// Set up animation listeners to chain the animations
    zoomIn1.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        // Fires when ivRate1's zoom ends and passes the sequence to ivRate2, and the handlers
        // below repeat this pattern up to ivRate5.
        override fun onAnimationEnd(animation: Animation) {
            // Switch to the next image and start its animation
            setAnimationData(ivRate1, ivRate2, zoomIn2)
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    })

    zoomIn2.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            // Switch to the next image and start its animation
            setAnimationData(ivRate2, ivRate3, zoomIn3)
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    })

    zoomIn3.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            // Switch to the next image and start its animation
            setAnimationData(ivRate3, ivRate4, zoomIn4)
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    })

    zoomIn4.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            // Switch to the next image and start its animation
            setAnimationData(ivRate4, ivRate5, zoomIn5)
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    })

    zoomIn5.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        // The chain stops here, so the sequence plays once and does not loop.
        override fun onAnimationEnd(animation: Animation) {
            // This is the last image, no further chaining needed
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    })
    tvLater.setOnClickListener {
        dialog.dismiss()
    }
    // Unlike the buy dialog, this dismisses first and then calls the caller's listener with the
    // tapped view.
    tvRateNow.setOnClickListener {
        dialog.dismiss()
        rateNowClickListener.onClick(it)
    }
    dialog.show()
}
