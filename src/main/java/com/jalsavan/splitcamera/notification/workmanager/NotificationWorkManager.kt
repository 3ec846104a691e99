/*
 * Posts one notification built from the app name and notification description strings, with an
 * intent from MediaUtils.createSplashIntent. It uses a channel named after the package and an id
 * from BaseApplication.generateTimeId. Nothing is posted when the REMOVE_ADS_KEY preference is
 * true.
 */
package com.jalsavan.splitcamera.notification.workmanager

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.common.module.storage.AppPref
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.application.BaseApplication
import app.ads.banner.MediaUtils

class NotificationWorkManager(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        val channelId = context.packageName + "ANDROID"
        val intent: Intent = MediaUtils.createSplashIntent(context)
        val contentTitle = context.resources.getString(R.string.app_name)
        val contentText = context.resources.getString(R.string.notification_description)

        val isRemoveAds =AppPref.getInstance().sharedPreferences!!.getBoolean(
            "REMOVE_ADS_KEY",
            false
        )
        if (!isRemoveAds) {
            MediaUtils.showNotification(
                context,
                channelId,
                BaseApplication.generateTimeId(),
                contentTitle,
                contentText,
                intent
            )
        }

        // Success is returned even when the notification is skipped, so WorkManager does not retry
        // this run.
        return Result.success()
    }
}
