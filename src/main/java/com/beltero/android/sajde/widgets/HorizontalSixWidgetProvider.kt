package com.beltero.android.sajde.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import com.beltero.android.sajde.widgets.job.WidgetWorkScheduler
import provider.BaseWidgetProvider

/**
 * Prayer-time widget (HORIZONTAL_SIX). Widgets are stored by HorizontalSixWidgetConfigActivity; updates redraw the
 * stored ones.
 */
class HorizontalSixWidgetProvider : BaseWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetWorkScheduler.updateAllFromLocal(context)
    }
}
