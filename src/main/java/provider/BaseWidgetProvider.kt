/*
 * Forwards each widget event the platform sends to WidgetWorkScheduler, passing the ids as
 * received; on restore, the old and new id arrays match position by position.
 */
package provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import com.beltero.android.sajde.widgets.job.WidgetWorkScheduler

/**
 * Home-screen widget provider: deletes, restores (remap) and resizes go to the widget work
 * scheduler; subclasses draw in onUpdate.
 */
abstract class BaseWidgetProvider : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        WidgetWorkScheduler.deleteWidgets(context, appWidgetIds)
    }

    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        WidgetWorkScheduler.remapWidgets(context, oldWidgetIds, newWidgetIds)
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        val width = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        // The size sent pairs the minimum width with the maximum height, both in dp as the
        // platform reports these options.
        val height = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        WidgetWorkScheduler.resizeWidget(context, appWidgetId, width, height)
    }
}
