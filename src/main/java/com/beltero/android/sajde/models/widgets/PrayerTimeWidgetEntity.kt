/*
 * An immutable ORMLite table row for a prayer-time widget, with PrayerTimeWidget's fields and
 * defaults in the same order; WidgetConverter maps between the two.
 */
package com.beltero.android.sajde.models.widgets

import com.j256.ormlite.table.DatabaseTable

import widgettype.WidgetType

@DatabaseTable(tableName = PrayerTimeWidgetEntity.TABLE_NAME)
data class PrayerTimeWidgetEntity(val id: Int = -1,
								  val width: Int = 0,
								  val height: Int = 0,
								  val widgetType: WidgetType? = WidgetType.getDefault(),
								  val isBlackBackground: Boolean = true,
								  val opacity: Int = 0,
								  val fontSizeFactor: Float = 1F,
								  val installTime: Long = 0,
								  val updateTime: Long = 0) {

	/**
	 * These are compile-time constants, so the table annotation can refer to TABLE_NAME.
	 */
	companion object {
		const val TABLE_NAME = "widget_screen"
		const val COLUMN_WIDGET_TYPE = "widget_type"
	}
}
