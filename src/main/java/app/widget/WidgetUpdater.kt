/*
 * Provides fire-and-forget widget operations that run on the app's background executor. An update
 * saves the widget, reads its id and type back from the repository, and asks the work scheduler to
 * refresh it from remote data. Disabling the notification widget clears its enabled flag, saves
 * it, then renders it at once on that background thread.
 */
package app.widget

import android.content.Context
import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.WidgetContract
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import com.beltero.android.sajde.widgets.job.WidgetWorkScheduler
import app.widget3.WidgetUpdateTask
import logging.Logger

class WidgetUpdater {
    companion object {
        fun updateWidgetAsync(widgetContract: WidgetContract) {
            App.eventBus.background.execute { updateWidget(widgetContract) }
        }

        private fun updateWidget(widgetContract: WidgetContract) {
            Logger.log("update widget: $widgetContract")
            // The id and type below come from the repository after this save, not from the passed
            // object.
            WidgetLocalRepository.getInstance().save(widgetContract)
            val (widgetId, type) = WidgetLocalRepository.getInstance().getIdAndType(widgetContract)
            WidgetWorkScheduler.updateFromRemote(widgetId, type)
        }

        fun disableNotificationWidgetAsync(context: Context) {
            App.eventBus.background.execute { disableNotificationWidget(context) }
        }

        private fun disableNotificationWidget(context: Context) {
            Logger.log("disableNotificationWidget")
            val widget = WidgetLocalRepository.getInstance().notificationWidget
            // The flag is set and saved before the update task is created, so the render sees the
            // disabled state.
            widget.isEnabled = false
            WidgetLocalRepository.getInstance().save(widget)
            WidgetUpdateTask.create(context, widget).run()
        }
    }
}
