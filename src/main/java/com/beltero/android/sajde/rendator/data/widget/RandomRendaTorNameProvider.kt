/*
 * Builds one widget entry for each bound id on an update broadcast and passes it to an
 * asynchronous updater. onUpdate gets a WidgetBackgrounds instance through a Hilt entry point. For
 * each id that still has provider info, it reads the maximum width and height from the widget
 * options. saveAndUpdate packs that size, a background index and a name index from
 * NavigationHelper into a RendaTorWidget of type ASMAUL_HUSNA with update time 0 and hands it to
 * WidgetUpdater.
 */
package com.beltero.android.sajde.rendator.data.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import app.dua.WidgetBackgrounds
import app.launcher.ComponentProvider
import dagger.hilt.android.EntryPointAccessors
import logging.Logger
import widgettype.WidgetType
import app.nav.NavigationHelper
import provider.BaseWidgetProvider
import app.widget.WidgetUpdater
import widget.RendaTorWidget

class RandomRendaTorNameProvider: BaseWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?
    ) {
        Logger.log("widget2 onUpdate, appWidgetIds: ${appWidgetIds?.joinToString(",")}")

        // A null or empty id array ends the call before the entry point is resolved.
        if (appWidgetIds == null || appWidgetIds.isEmpty()) return

        val componentProvider: WidgetBackgrounds =
            EntryPointAccessors.fromApplication(context.applicationContext, ComponentProvider::class.java)
                .provideWidgetBackgrounds()

        for (widgetId in appWidgetIds) {
            // Ids with no provider info are skipped, so no entry is built for them.
            appWidgetManager.getAppWidgetInfo(widgetId) ?: continue
            val options = appWidgetManager.getAppWidgetOptions(widgetId)

            if (options != null) {
                val w = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                val h = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                // Both sizes must be positive. For example, max width 300 with max height 0 falls
                // to the else branch, and the entry is stored as 0 by 0 with a fresh background
                // index.
                if (w > 0 && h > 0) { // valid size
                    saveAndUpdate(widgetId, w, h, componentProvider.randomIndex())
                    continue
                } else {
                    saveAndUpdate(widgetId, 0, 0, componentProvider.randomIndex())
                }
            } else {
                saveAndUpdate(widgetId, 0, 0, componentProvider.randomIndex())
            }

        }
    }

    /**
     * The received width and height go straight into the entry, and seed becomes its background.
     */
    private fun saveAndUpdate(widgetId: Int, minWidth: Int, minHeight: Int, seed: Int) {
        val entry = RendaTorWidget(
            id         = widgetId,
            width      = minWidth,
            height     = minHeight,
            name       = NavigationHelper.randomIndex(),
            widgetType = WidgetType.ASMAUL_HUSNA,
            background = seed,
            updateTime = 0L
        )
        Logger.log("widget2 onUpdate saveAndUpdate: $entry")
        WidgetUpdater.updateWidgetAsync(entry)
    }
}
