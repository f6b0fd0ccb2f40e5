package com.beltero.android.sajde.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import com.beltero.android.sajde.widgets.job.WidgetWorkScheduler
import provider.BaseWidgetProvider

/**
 * Prayer-time widget (HORIZONTAL_SINGLE_ICONS). Widgets are stored by HorizontalIconsWidgetConfigActivity; updates redraw the
 * stored ones.
 */
class HorizontalIconsWidgetProvider : BaseWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetWorkScheduler.updateAllFromLocal(context)
    }
}
