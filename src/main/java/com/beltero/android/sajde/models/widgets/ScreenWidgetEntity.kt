/*
 * Holds one home-screen widget instance as an ORMLite table row that can also be passed between
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so both must change together. equals and hashCode use the same nine
 * fields. The companion helpers reset appearance settings and fill width and height in dp. They
 * read those sizes from the widget host's options bundle, or, without an AppWidgetManager, from
 * dimension resources picked by widget type.
 */
package com.beltero.android.sajde.models.widgets

import android.appwidget.AppWidgetManager
import android.os.Parcel
import android.os.Parcelable

import com.j256.ormlite.table.DatabaseTable
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.widgets.WidgetSizeConverter
import widgettype.WidgetType

@DatabaseTable(tableName = ScreenWidgetEntity.TABLE_NAME)
data class ScreenWidgetEntity(
	var id: Int = -1,
	var width: Int = 0, // in dp
	var height: Int = 0, // in dp
	override var widgetType: WidgetType? = WidgetType.getDefault(),
	var isBlackBackground: Boolean = true,
	override var opacity: Int = 0,
	override var fontSizeFactor: Float = 1f,
	var installTime: Long = 0,
	override var updateTime: Long = 0
) : WidgetContract,
	Parcelable {

	/**
	 * Parcel values carry no names, so a change in read order here silently shifts every later
	 * field.
	 */
	constructor(parcel: Parcel) : this() {
		id = parcel.readInt()
		width = parcel.readInt()
		height = parcel.readInt()
		installTime = parcel.readLong()
		isBlackBackground = parcel.readByte() != 0.toByte()
		updateTime = parcel.readLong()
		// An unknown stored id yields null from fromId, so the default type is used instead.
		widgetType = WidgetType.fromId(parcel.readInt()) ?: WidgetType.getDefault()
		opacity = parcel.readInt()
		fontSizeFactor = parcel.readFloat()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (javaClass != other?.javaClass) return false

		other as ScreenWidgetEntity

		if (id != other.id) return false
		if (width != other.width) return false
		if (height != other.height) return false
		if (installTime != other.installTime) return false
		if (isBlackBackground != other.isBlackBackground) return false
		if (updateTime != other.updateTime) return false
		if (widgetType != other.widgetType) return false
		if (opacity != other.opacity) return false
		if (fontSizeFactor != other.fontSizeFactor) return false

		return true
	}

	/**
	 * Combines the same fields that equals compares, so equal entities hash alike; the order
	 * differs from equals, which does not matter for correctness.
	 */
	override fun hashCode(): Int {
		var result = id
		result = 31 * result + width
		result = 31 * result + height
		result = 31 * result + (widgetType?.hashCode() ?: 0)
		result = 31 * result + isBlackBackground.hashCode()
		result = 31 * result + opacity.hashCode()
		result = 31 * result + fontSizeFactor.hashCode()
		result = 31 * result + installTime.hashCode()
		result = 31 * result + updateTime.hashCode()
		return result
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		parcel.writeInt(width)
		parcel.writeInt(height)
		parcel.writeLong(installTime)
		parcel.writeByte(if (isBlackBackground) 1 else 0)
		parcel.writeLong(updateTime)
		// A null widget type is written as 0.
		parcel.writeInt(widgetType?.id ?: 0)
		parcel.writeInt(opacity)
		parcel.writeFloat(fontSizeFactor)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		const val TABLE_NAME = "widget_screen"

		@JvmField
		val CREATOR: Parcelable.Creator<ScreenWidgetEntity> =
			object : Parcelable.Creator<ScreenWidgetEntity> {
				override fun createFromParcel(parcel: Parcel) = ScreenWidgetEntity(parcel)

				override fun newArray(size: Int): Array<ScreenWidgetEntity?> {
					return arrayOfNulls(size)
				}
			}

		/**
		 * Resets background, opacity and font scale to the constructor defaults, then recomputes
		 * the sizes.
		 */
		fun initDefaults(screenWidget: ScreenWidgetEntity, appWidgetManager: AppWidgetManager?) {
			screenWidget.isBlackBackground = true
			screenWidget.opacity = 0
			screenWidget.fontSizeFactor = 1f

			initSizes(screenWidget, appWidgetManager)
		}

		fun initSizes(screenWidget: ScreenWidgetEntity, appWidgetManager: AppWidgetManager?) {
			if (appWidgetManager != null) {
				// Reads the sizes the launcher reports for this widget id, which AppWidgetManager
				// gives in dp already.
				val bundle = appWidgetManager.getAppWidgetOptions(screenWidget.id)
				screenWidget.width = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
				screenWidget.height = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
			} else {
				// Throws if the application instance has not been set yet.
				val resources = App.i!!.resources
				// Only SMALL uses the small dimensions; every other type, including null, takes
				// the horizontal ones.
				val (minWidth, minHeight) = when (screenWidget.widgetType) {
					WidgetType.SMALL -> intArrayOf(
						resources.getDimensionPixelOffset(R.dimen.widget_small_min_width),
						resources.getDimensionPixelOffset(R.dimen.widget_small_min_height)
					)
					else -> intArrayOf(
						resources.getDimensionPixelOffset(R.dimen.widget_horizontal_min_width),
						resources.getDimensionPixelOffset(R.dimen.widget_horizontal_min_height)
					)
				}

				with(WidgetSizeConverter) {
					// Dimension resources come back in pixels, so dividing by density gives dp;
					// for example, 300 px at density 2.0 becomes 150 dp, and toInt drops any
					// fraction.
					screenWidget.width = (minWidth / resources.displayMetrics.density).toInt()
					screenWidget.height = (minHeight / resources.displayMetrics.density).toInt()
				}
			}
		}
	}
}
