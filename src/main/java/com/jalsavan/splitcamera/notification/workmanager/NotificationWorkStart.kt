/*
 * Schedules NotificationWorkManager to repeat every 12 hours, each run requiring a connected
 * network.
 */
package com.jalsavan.splitcamera.notification.workmanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class NotificationWorkStart(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // The class name serves as both the tag and the unique work name.
        val notificationWorkRequest = PeriodicWorkRequest.Builder(
            NotificationWorkManager::class.java,
            12,
            TimeUnit.HOURS
        ).addTag(NotificationWorkManager::class.java.name)
            .setConstraints(constraints)
            .build()

        // KEEP leaves any existing schedule under this name untouched, so running this worker
        // again neither restarts the 12-hour period nor adds a second chain.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            NotificationWorkManager::class.java.name,
            ExistingPeriodicWorkPolicy.KEEP,
            notificationWorkRequest
        )
        return Result.success()
    }
}
