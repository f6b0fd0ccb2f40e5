package com.beltero.android.sajde.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import app.dhikr.DhikrWidget
import app.widget.WidgetUpdater
import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import com.beltero.android.sajde.widgets.job.WidgetWorkScheduler
import provider.BaseWidgetProvider
import widgettype.WidgetType

/**
 * Current-dhikr widget. A placed widget with no stored row is stored (sized from its options);
 * then the dhikr widgets are redrawn. The rows are read on the background executor: a stored
 * row brings the recent dhikr from Room, which refuses the main thread.
 */
class DhikrWidgetProvider : BaseWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) = App.eventBus.background.execute {
        val repository = WidgetLocalRepository.getInstance()
        for (widgetId in appWidgetIds) {
            if (repository.get(widgetId, WidgetType.DHIKR_CURRENT) != null) continue
            val options = appWidgetManager.getAppWidgetOptions(widgetId)
            WidgetUpdater.updateWidgetAsync(DhikrWidget(
                id = widgetId,
                width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
                height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT),
            ))
        }
        WidgetWorkScheduler.updateDhikrWidgets(context)
    }
}
