package com.beltero.android.sajde.widgets.job

import android.content.Context
import android.content.Intent

import androidx.core.app.g_2
import androidx.core.app.p_2

import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.NotificationWidget
import com.beltero.android.sajde.models.widgets.ScreenWidgetEntity
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import com.beltero.android.sajde.widgets.WidgetUpdater

class UpdateAllLocalJob : p_2() {
    override fun g(intent: Intent) {
        // The intent's contents are ignored. Every request refreshes all stored widgets.
        refreshAllWidgets()
    }

    private fun refreshAllWidgets() {
        // A failure to submit the load is caught here, so it does not leave g.
        try {
            val loadTask = LoadAllWidgetsTask
            App.ioExecutor().execute(loadTask)
        } catch (e: Exception) {
            r.a.a.b(e)
        }
    }

    /**
     * Loads on the IO executor, then hands drawing to the widget executor.
     */
    private object LoadAllWidgetsTask : Runnable {
        override fun run() {
            val widgetsList = WidgetLocalRepository.getInstance().allScreenWidgets
            // With no stored widgets, no update is queued.
            if (!widgetsList.isEmpty()) {
                App.widgetExecutor().execute(PushAllWidgetsTask(widgetsList))
            }
        }

        private class PushAllWidgetsTask(private val widgets: List<ScreenWidgetEntity> ) :  Runnable {
            override fun run() {
                WidgetUpdater.update(widgets)
            }
        }
    }

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            g_2.d(context, UpdateAllLocalJob::class.java, 9, intent)
        }

        /**
         * Usable directly without enqueuing a job. It refreshes only the notification widget.
         */
        fun refreshNotificationWidget() {
            val task = RefreshNotificationTask
            App.ioExecutor().execute(task)
        }

        private object RefreshNotificationTask : Runnable {
            override fun run() {
                val widget = WidgetLocalRepository.getInstance().notificationWidget
                // An inactive notification widget is skipped.
                if (widget.isActive) {
                    App.widgetExecutor().execute(NotifyWidgetTask(widget))
                }
            }

            private class NotifyWidgetTask(private val widget: NotificationWidget) : Runnable {
                override fun run() {
                    WidgetUpdater.update(listOf<NotificationWidget>(widget))
                }
            }
        }
    }
}
