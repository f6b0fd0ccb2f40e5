/*
 * Redraws widgets from locally stored data. enqueue queues job id 9, and onHandleWork posts
 * LoadAllWidgetsTask to the background executor. That task reads all home widgets and, when there
 * are any, posts PushAllWidgetsTask to refresh them in one call. refreshNotificationWidget skips
 * the job queue: it loads the notification widget and refreshes it only when it is active, using
 * the same load-then-draw pair of tasks.
 */
package com.beltero.android.sajde.widgets.job

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.NotificationWidget
import com.beltero.android.sajde.models.widgets.WidgetContract
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import app.widget.WidgetRefresher

class UpdateAllLocalJob : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        refreshAllWidgets()
    }

    private fun refreshAllWidgets() {
        try {
            // LoadAllWidgetsTask is an object without fields, so each call posts the same instance
            // and no state carries over between runs.
            val loadTask = LoadAllWidgetsTask
            App.eventBus.background.execute(loadTask)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }

    /**
     * Loads on the background executor, then hands drawing to a task of its own there.
     */
    private object LoadAllWidgetsTask : Runnable {
        override fun run() {
            val widgetsList = WidgetLocalRepository.getInstance().allHomeWidgets
            // With no home widgets stored, no refresh is posted.
            if (!widgetsList.isEmpty()) {
                App.eventBus.background.execute(PushAllWidgetsTask(widgetsList))
            }
        }

        /**
         * Draws exactly the list it was given, all in one refreshWidgets call.
         */
        private class PushAllWidgetsTask(private val widgets: List<WidgetContract> ) :  Runnable {
            override fun run() {
                WidgetRefresher.refreshWidgets(App.appContext!!, widgets)
            }
        }
    }

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            enqueueWork(context, UpdateAllLocalJob::class.java, 9, intent)
        }

        /**
         * Needs no Context or intent and runs outside JobIntentService, posting straight to the
         * background executor.
         */
        fun refreshNotificationWidget() {
            val task = RefreshNotificationTask
            App.eventBus.background.execute(task)
        }

        private object RefreshNotificationTask : Runnable {
            override fun run() {
                val widget = WidgetLocalRepository.getInstance().notificationWidget
                // An inactive notification widget is not drawn.
                if (widget.isActive()) {
                    App.eventBus.background.execute(NotifyWidgetTask(widget))
                }
            }

            private class NotifyWidgetTask(private val widget: NotificationWidget) : Runnable {
                override fun run() {
                    WidgetRefresher.refreshWidgets(App.appContext!!, listOf<NotificationWidget>(widget))
                }
            }
        }
    }
}
