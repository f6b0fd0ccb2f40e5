/*
 * Turns widget events (remapped, deleted or resized widget ids, and refresh requests) into
 * enqueued background work. Each method hands its arguments to the matching worker's enqueue and
 * returns without waiting for the work to run. updateAllFromLocal also refreshes the notification
 * widget directly before enqueuing.
 */
package com.beltero.android.sajde.widgets.job

import android.content.Context
import androidx.work.Data
import com.beltero.android.sajde.App
import logging.Logger
import widgettype.WidgetType

class WidgetWorkScheduler {
    companion object {
        fun remapWidgets(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
            Logger.log("remap")
            RemapWorker.enqueue(context, oldWidgetIds, newWidgetIds)
        }

        fun deleteWidgets(context: Context, widgetIds: IntArray) {
            Logger.log("delete")
            DeleteWorker.enqueue(context, widgetIds)
        }

        fun resizeWidget(context: Context, widgetId: Int, width: Int, height: Int) {
            Logger.log("resize")
            ResizeWorker.enqueue(context, widgetId, width, height)
        }

        fun updateFromRemote(widgetId: Int?, type: WidgetType?) {
            Logger.log("updateFromRemote")
            // Uses the application context instead of a caller's context, so this throws if
            // App.appContext is still null.
            UpdateRemoteWorker.enqueue(App.appContext!!, widgetId, type)
        }

        fun updateAllFromLocal(context: Context) {
            UpdateAllLocalWorker.updateNotificationWidget(context = context)
            Logger.log("updateAllFromLocal")
            UpdateAllLocalWorker.enqueue(context)
        }

        fun updateDhikrWidgets(context: Context) {
            // Same worker as updateAllFromLocal, but given the DHIKR_CURRENT type id as input and
            // with no direct notification refresh.
            val data = Data.Builder()
                .putInt("widgetType", WidgetType.DHIKR_CURRENT.id)
                .build()

            UpdateAllLocalWorker.enqueue(context, data)
        }
    }
}
