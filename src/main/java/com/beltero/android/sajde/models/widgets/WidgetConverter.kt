/*
 * Copies a widget between its Parcelable model and its database row, field by field, with no
 * checks.
 */
package com.beltero.android.sajde.models.widgets

object WidgetConverter {
	/**
	 * Arguments are positional, and width and height share a type, so a changed parameter order in
	 * either class would still compile and swap those values.
	 */
	fun fromDatabase(entity: PrayerTimeWidgetEntity
	): PrayerTimeWidget =
		PrayerTimeWidget(entity.id,
						 entity.width,
						 entity.height,
						 entity.widgetType,
						 entity.isBlackBackground,
						 entity.opacity,
						 entity.fontSizeFactor,
						 entity.installTime,
						 entity.updateTime)

	fun toDatabase(model: PrayerTimeWidget): PrayerTimeWidgetEntity =
		PrayerTimeWidgetEntity(
			model.id,
			model.width,
			model.height,
			model.widgetType,
			model.isBlackBackground,
			model.opacity,
			model.fontSizeFactor,
			model.installTime,
			model.updateTime)
}
