/*
 * Binds the base widget activity to the HORIZONTAL_SIX type, its only override.
 */
package com.beltero.android.sajde.widgets

import app.widget2.BaseWidgetActivity
import widgettype.WidgetType

/** Configures a placed HORIZONTAL_SIX widget. */
class HorizontalSixWidgetConfigActivity : BaseWidgetActivity() {
    override fun getWidgetType(): WidgetType = WidgetType.HORIZONTAL_SIX
}
