/*
 * Holds one home-screen prayer-time widget's size, type, appearance and timestamps as a mutable
 * model that can be sent through a Parcel and compared by value. writeToParcel and the Parcel
 * constructor must use the same field order, and CREATOR rebuilds each instance through that
 * constructor. The companion helpers fill in appearance defaults and sizes. Sizes come from the
 * AppWidgetManager options for the widget's id when a manager is given, and from dimension
 * resources otherwise.
 */
package com.beltero.android.sajde.models.widgets

import android.appwidget.AppWidgetManager
import android.os.Parcel
import android.os.Parcelable

import com.beltero.android.sajde.App
import com.beltero.android.sajde.R

import app.widget.WidgetUtils

import widgettype.WidgetType

@Suppress("Unused")
data class PrayerTimeWidget(
    override var id: Int = -1,
    override var width: Int = 0,
    override var height: Int = 0,
    override var widgetType : WidgetType? = WidgetType.getDefault(),
    var isBlackBackground: Boolean = true,
    override var opacity: Int = 0,
    override var fontSizeFactor: Float = 1F,
    var installTime: Long = 0,
    override var updateTime: Long = 0
) : WidgetContract, HomeWidget {
    /**
     * Reads fields in exactly the order writeToParcel writes them: id, width, height, installTime,
     * background flag, updateTime, type id, opacity, font factor. Reordering either side shifts
     * every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        width = parcel.readInt()
        height = parcel.readInt()
        installTime = parcel.readLong()
        isBlackBackground = parcel.readByte() != 0.toByte()
        updateTime = parcel.readLong()
        // A null type is written as 0. On reading, whatever fromId returns for the stored id is
        // used, falling back to the default type when fromId returns null.
        widgetType = WidgetType.fromId(parcel.readInt()) ?: WidgetType.getDefault()
        opacity = parcel.readInt()
        fontSizeFactor = parcel.readFloat()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(installTime)
        parcel.writeByte(if (isBlackBackground) 1 else 0)
        parcel.writeLong(updateTime)
        parcel.writeInt(widgetType?.id ?: 0)
        parcel.writeInt(opacity)
        parcel.writeFloat(fontSizeFactor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the same nine fields that hashCode mixes, so widgets that are equal by value also
     * hash equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrayerTimeWidget

        if (id != other.id) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (installTime != other.installTime) return false
        if (isBlackBackground != other.isBlackBackground) return false
        if (updateTime != other.updateTime) return false
        if (widgetType != other.widgetType) return false
        if (opacity != other.opacity) return false
        return fontSizeFactor == other.fontSizeFactor
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + (widgetType?.hashCode() ?: 0)
        result = 31 * result + isBlackBackground.hashCode()
        result = 31 * result + opacity
        result = 31 * result + fontSizeFactor.hashCode()
        result = 31 * result + installTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }

    companion object {

        @JvmField
        val CREATOR =
            object : Parcelable.Creator<PrayerTimeWidget> {
                override fun createFromParcel(parcel: Parcel): PrayerTimeWidget {
                    return PrayerTimeWidget(parcel)
                }

                override fun newArray(size: Int): Array<PrayerTimeWidget?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Resets the background, opacity and font factor to the same values as the constructor
         * defaults, then recomputes sizes. The widget id should already be set, because the
         * manager branch of initSizes looks up options by that id.
         */
        fun initDefaults(screenWidget: PrayerTimeWidget, manager: AppWidgetManager?) {
            screenWidget.isBlackBackground = true
            screenWidget.opacity = 0
            screenWidget.fontSizeFactor = 1f
            initSizes(screenWidget, manager)
        }

        fun initSizes(screenWidget: PrayerTimeWidget, manager: AppWidgetManager?) {
            // without a manager, fall back to the minimum sizes from resources
            if (manager == null) {
                // appContext is force-unwrapped, so this branch throws if the application context
                // hasn't been set. A SMALL type uses the small minimum dimensions, and any other
                // type, including null, uses the horizontal ones.
                val context = App.appContext
                val resources = context!!.resources
                val minSize = when (screenWidget.widgetType) {
                    WidgetType.SMALL -> Pair(
                        resources.getDimensionPixelOffset(R.dimen.widget_small_min_width),
                        resources.getDimensionPixelOffset(R.dimen.widget_small_min_height)
                    )
                    else -> Pair(
                        resources.getDimensionPixelOffset(R.dimen.widget_horizontal_min_width),
                        resources.getDimensionPixelOffset(R.dimen.widget_horizontal_min_height)
                    )
                }
                val minWidth = minSize.first
                val minHeight = minSize.second
                screenWidget.width = WidgetUtils.pxToDp(minWidth)
                screenWidget.height = WidgetUtils.pxToDp(minHeight)
            } else {
                //taking sizes from the widget's current options
                val options = manager.getAppWidgetOptions(screenWidget.id)
                // These option values are in dp, as the platform defines them. Bundle.getInt
                // returns 0 for a missing key, so a widget without these options gets a width and
                // height of 0.
                val width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                val height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                screenWidget.width = width
                screenWidget.height = height
            }
        }
    }
}
