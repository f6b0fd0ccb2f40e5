/*
 * Refreshes a single widget chosen by id and type. enqueue stores both as ints, writing -2 for a
 * null id or type, and queues a one-time request after any pending one. doWork reads them back
 * with the same -2 default, looks the widget up in the local repository and passes it alone to
 * WidgetRefresher on the background executor.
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
import widgettype.WidgetType

class UpdateRemoteWorker(private val context: Context, workerParams: WorkerParameters) :
    WidgetWorker(context, workerParams) {

    companion object {
        fun enqueue(context: Context, widgetId: Int?, widgetType: WidgetType?) {
            (context.applicationContext as App).initServices()
            if (!App.isInitialized) return

            val data = Data.Builder()
                .putInt("widget_id", widgetId ?: -2)
                .putInt("widget_type", widgetType?.id ?: -2)
                .build()

            val request = OneTimeWorkRequest.Builder(UpdateRemoteWorker::class.java)
                .setInputData(data)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
            // With APPEND_OR_REPLACE, a request made while another is pending or running runs
            // after it with its own id and type.
            WorkManager.getInstance(context).enqueueUniqueWork("UpdateRemoteWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }
    }

    private fun updateRemoteWidget(widgetId: Int?, widgetType: Int) {
        // The id is never null here because doWork passes a plain Int, so -2 reaches the
        // repository unchanged.
        val widget = WidgetLocalRepository.getInstance().get(widgetId, WidgetType.fromId(widgetType))
            ?: return
        Logger.log("UpdateRemoteJob doWork2, widget: $widget")
        App.eventBus.background
            .execute { notifyRemoteWidgetUpdated(widget) }
    }

    private fun notifyRemoteWidgetUpdated(widget: WidgetContract) {
        WidgetRefresher.refreshWidgets(context, Collections.singletonList(widget))
    }

    override fun doWork(): Result {
        val widgetId = inputData.getInt("widget_id", -2)
        val widgetType = inputData.getInt("widget_type", -2)

        Logger.log("UpdateRemoteJob doWork, widget: $widgetId, type: $widgetType, ${WidgetType.fromId(widgetType)}")
        updateRemoteWidget(widgetId, widgetType)
        // Returns success whether or not a widget was found.
        return Result.success()
    }

}
