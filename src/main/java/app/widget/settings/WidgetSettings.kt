package app.widget.settings

import app.widget.WidgetUpdater
import com.beltero.android.sajde.models.widgets.NotificationWidget
import com.beltero.android.sajde.models.widgets.NotificationWidgetDao
import logging.Logger

/**
 * The notification widget as the settings page edits it: read once from its store, changed in
 * place, and handed to WidgetUpdater on each save, which stores it and redraws the widget.
 */
class WidgetSettings {
    val widget: NotificationWidget by lazy { NotificationWidgetDao().get() }

    /** [setting] names what changed, for the log. */
    fun save(setting: String) {
        Logger.log("notification widget setting changed: $setting")
        WidgetUpdater.updateWidgetAsync(widget)
    }
}
