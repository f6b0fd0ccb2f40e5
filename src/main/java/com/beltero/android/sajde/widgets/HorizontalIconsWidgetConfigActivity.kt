/*
 * Points the base widget activity at the HORIZONTAL_SINGLE_ICONS type through one override.
 */
package com.beltero.android.sajde.widgets

import app.widget2.BaseWidgetActivity
import widgettype.WidgetType

/** Configures a placed HORIZONTAL_SINGLE_ICONS widget. */
class HorizontalIconsWidgetConfigActivity : BaseWidgetActivity() {
    override fun getWidgetType(): WidgetType = WidgetType.HORIZONTAL_SINGLE_ICONS
}
