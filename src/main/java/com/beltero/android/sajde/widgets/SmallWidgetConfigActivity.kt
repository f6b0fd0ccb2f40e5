package com.beltero.android.sajde.widgets

import app.widget2.BaseWidgetActivity
import widgettype.WidgetType

/** Configures a placed SMALL widget. */
class SmallWidgetConfigActivity : BaseWidgetActivity() {
    override fun getWidgetType(): WidgetType = WidgetType.SMALL
}
