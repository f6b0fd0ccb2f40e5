/*
 * Stores a widget's new size and redraws it. enqueue packs the id, width and height into a
 * one-time request that is chained after any earlier resize. resizeWidget reads those values back,
 * updates and saves the stored home widget, then hands a one-element list to WidgetRefresher on
 * the app's background executor. doWork reports success whether or not anything changed.
 */
package com.beltero.android.sajde.widgets.job

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.WidgetContract
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import java.util.Collections
import logging.Logger
import app.widget.WidgetRefresher

class ResizeWorker(private val context: Context, workerParams: WorkerParameters) :
    WidgetWorker(context, workerParams) {

    companion object {
        fun enqueue(
            context: Context,
            id: Int,
            width: Int,
            height: Int,
        ) {
            (context.applicationContext as App).initServices()
            if (!App.isInitialized) return

            val data = Data.Builder()
                .putInt("id", id)
                .putInt("width", width)
                .putInt("height", height)
                .build()

            val request = OneTimeWorkRequest.Builder(ResizeWorker::class.java)
                .setInputData(data)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
            // With APPEND_OR_REPLACE, a resize enqueued while another is pending or running runs
            // after it, so every size is stored in order.
            WorkManager.getInstance(context).enqueueUniqueWork("ResizeWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }
    }

    private fun resizeWidget() {
        // Int.MIN_VALUE is the default for a missing id and is checked below.
        val id = inputData.getInt("id", Int.MIN_VALUE)
        val width = inputData.getInt("width", 0)
        val height = inputData.getInt("height", 0)
        Logger.log("ResizeJob id: $id, width: $width, height: $height")

        // A missing id or a zero width skips the update, while a zero height alone is still
        // stored. For example, id 7, width 0 and height 200 save nothing.
        if (id == Int.MIN_VALUE || width == 0) return
        val localRepo = WidgetLocalRepository.getInstance()
        // An id with no stored home widget ends the work quietly.
        val widget = localRepo.getHomeWidget(id) ?: return
        widget.width = width
        widget.height = height
        localRepo.save(widget)
        // The redraw is queued only after the save, so it sees the new size.
        App.eventBus.background.execute {
            val widgets = Collections.singletonList<WidgetContract>(widget)
            WidgetRefresher.refreshWidgets(context, widgets)
        }
    }

    override fun doWork(): Result {
        Logger.log("ResizeJob doWork")
        resizeWidget()
        return Result.success()
    }

}
