/*
 * Base worker for widget jobs that supplies the foreground notification WorkManager asks for when
 * work runs in the foreground, while subclasses provide doWork.
 */
package com.beltero.android.sajde.widgets.job

import android.content.Context
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import app.notify.NotificationHelper

abstract class WidgetWorker(
    private val context: Context,
    workerParams: WorkerParameters,
) : Worker(context, workerParams) {
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        val builder = NotificationHelper.getInstance().buildWidgetUpdatingNotification(context)
        // Returns an already completed future, so the notification with id 10 is available at
        // once.
        return SettableFuture.create<ForegroundInfo>().apply {
            set(ForegroundInfo(10, builder.build()))
        }
    }
}
