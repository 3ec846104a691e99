/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications through
 * MediaUtils.showNotification. onMessageReceived fills the channel and notification id fields
 * before calling sendNotification, which reads them. Nothing is shown when the message lacks a
 * notification payload, title or body, or when the remove-ads preference is true.
 */
package com.jalsavan.splitcamera.notification.push.service

import android.content.Intent
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalsavan.splitcamera.activities.SplashActivity
import com.jalsavan.splitcamera.application.BaseApplication
import app.ads.banner.MediaUtils
import java.util.Date
import java.util.Random

class FCMIntentService : FirebaseMessagingService() {
    private var channelId: String? = null
    private var notificationId = 0
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        channelId = packageName + "PUSH"
        try {
            // Seconds since the epoch, wrapped into Int range; e.g. 1,700,000,000,000 ms gives
            // 1,700,000,000, below Int.MAX_VALUE, so it passes unchanged.
            notificationId = (Date().time / 1000L % Int.MAX_VALUE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback id falls in 10..9008.
            notificationId = Random().nextInt(8999) + 10
        }
        sendNotification(message)
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        // Data-only messages have no notification part and are dropped here.
        val notification = remoteMessage.notification ?: return
        val title = notification.title
        val text = notification.body
        val intent: Intent
        // Stays true if the check throws, so the SplashActivity intent is then used.
        var isInitialized = true
        try {
            isInitialized = BaseApplication.isInitialized()
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }

        intent = if (isInitialized) {
            Intent(applicationContext, SplashActivity::class.java)
        } else {
            MediaUtils.createSplashIntent(applicationContext)
        }

        val isRemoveAds =AppPref.getInstance().sharedPreferences!!.getBoolean("REMOVE_ADS_KEY", false)
        // The local copy lets the null check smart-cast the mutable field.
        val channelId = channelId
        if (title != null && text != null && channelId != null && !isRemoveAds) {
            MediaUtils
                .showNotification(this, channelId, notificationId, title, text, intent)
        }
    }
}
