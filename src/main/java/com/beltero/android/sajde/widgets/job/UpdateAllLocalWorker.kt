/*
 * Redraws stored widgets of one type from local data and separately refreshes the notification
 * widget. enqueue initializes services and queues a one-time request whose optional input data
 * carries a "widgetType" id. The worker maps that id to a WidgetType, loads the matching widgets
 * and passes them to WidgetRefresher on the background executor. updateNotificationWidget moves to
 * the main executor to read the notification widget and refreshes it on the background executor
 * only if it is active.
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
import com.beltero.android.sajde.models.widgets.NotificationWidget
import com.beltero.android.sajde.models.widgets.WidgetContract
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import logging.Logger
import app.widget.WidgetRefresher
import widgettype.WidgetType

class UpdateAllLocalWorker(private val context: Context, workerParams: WorkerParameters) :
    WidgetWorker(context, workerParams) {

        companion object {
            fun enqueue(context: Context, data: Data? = null) {
                (context.applicationContext as App).initServices()
                if (!App.isInitialized) return

                val builder = OneTimeWorkRequest.Builder(UpdateAllLocalWorker::class.java)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                // Without data, the worker falls back to the UNKNOWN type id.
                if (data != null) {
                    builder.setInputData(data)
                }
                val request = builder.build()
                // With APPEND_OR_REPLACE, a request made while an update is pending or running is
                // queued after it and keeps its own data.
                WorkManager.getInstance(context).enqueueUniqueWork("UpdateAllLocalWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
            }

            fun updateNotificationWidget(context: Context) {
                Logger.log("updateNotificationWidget")
                App.eventBus.main.execute { showNotificationWidget(context) }
            }

            private fun showNotificationWidget(context: Context) {
                val widget = WidgetLocalRepository.getInstance().notificationWidget
                // An inactive notification widget is not refreshed.
                if (widget.isActive()) {
                    App.eventBus.background.execute {
                        notifyNotificationWidget(context, widget)
                    }
                }
            }

            private fun notifyNotificationWidget(context: Context, widget: NotificationWidget) {
                WidgetRefresher.refreshWidgets(context, listOf(widget))
            }

    }

    private fun updateAllWidgets() {
        try {
            val data = inputData
            // With no "widgetType" key, the lookup uses WidgetType.UNKNOWN.
            val widgetType = WidgetType.fromId(data.getInt("widgetType", WidgetType.UNKNOWN.id))
            val widgets = WidgetLocalRepository.getInstance().getWidgetsByType(widgetType)
            Logger.log("UpdateAllLocalWorker widgets: ${widgets.size}, widgetType: $widgetType")
            // When no widgets match, nothing is refreshed.
            if (widgets.isEmpty()) return
            App.eventBus.background
                .execute { notifyWidgetsUpdated(widgets) }
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    private fun notifyWidgetsUpdated(widgets: List<WidgetContract>) {
        WidgetRefresher.refreshWidgets(context, widgets)
    }

    override fun doWork(): Result {
        Logger.log("UpdateLocalJob doWork")
        updateAllWidgets()
        return Result.success()
    }

}
