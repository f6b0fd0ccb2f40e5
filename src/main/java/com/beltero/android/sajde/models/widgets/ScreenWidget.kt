/*
 * Holds one home-screen widget's settings as an ORMLite table row that can also be passed in a
 * Parcel. Size comes from the AppWidgetManager's options for the widget id when a manager is
 * given, otherwise from dimension resources picked by widget type. initDefaults resets background,
 * opacity and font factor and then sizes the widget. Parcel reading and writing share one fixed
 * field order, and equals and hashCode both cover all nine fields.
 */
package com.beltero.android.sajde.models.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.table.DatabaseTable
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.widgets.WidgetDimensions
import widgettype.WidgetType

@DatabaseTable(tableName = ScreenWidget.TABLE_NAME)
data class ScreenWidget(

        var id: Int = -1,

        var width: Int = 0,

        var height: Int = 0,

        override var widgetType: WidgetType? = WidgetType.getDefault(),

        var isBlackBackground: Boolean = true,

        override var opacity: Int = 0,

        override var fontSizeFactor: Float = 1f,

        var installTime: Long = 0,

        override var updateTime: Long = 0

) : WidgetContract {

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<ScreenWidget> {
            override fun createFromParcel(parcel: Parcel): ScreenWidget {
                return ScreenWidget(parcel)
            }

            override fun newArray(size: Int): Array<ScreenWidget?> {
                return arrayOfNulls(size)
            }
        }

        const val TABLE_NAME = "widget_screen"

        /**
         * Overwrites width and height on the given widget. With a null manager there are no live
         * options, so SMALL uses the small minimum dimensions and every other type, null included,
         * uses the horizontal ones.
         */
        fun initSizes(screenWidget: ScreenWidget, manager: AppWidgetManager?) {
            if (manager == null) {
                val context: Context = App.getAppContext()
                val res = context.resources
                val array = when (screenWidget.widgetType) {
                    WidgetType.SMALL ->
                        arrayOf(
                                res.getDimensionPixelOffset(R.dimen.widget_small_min_width),
                                res.getDimensionPixelOffset(R.dimen.widget_small_min_height)
                        )
                    else ->
                        arrayOf(
                                res.getDimensionPixelOffset(R.dimen.widget_horizontal_min_width),
                                res.getDimensionPixelOffset(R.dimen.widget_horizontal_min_height)
                        )
                }
                val minDp = array[0]
                val maxDp = array[1]

                // The resources are read as pixel offsets and converted to dp here, so both
                // branches store dp values.
                screenWidget.width = WidgetDimensions.pxToDp(minDp)
                screenWidget.height = WidgetDimensions.pxToDp(maxDp)

            } else {
                // Options are looked up by the widget's id, so id must already hold the widget id
                // the system assigned.
                val opts = manager.getAppWidgetOptions(screenWidget.id)

                // Width comes from the minimum width and height from the maximum height the host
                // reports.
                val minw = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                val maxh = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

                screenWidget.width = minw
                screenWidget.height = maxh
            }
        }

        /**
         * These values match the constructor defaults; sizing runs last and relies on widgetType
         * already being set.
         */
        fun initDefaults(screenWidget: ScreenWidget, manager: AppWidgetManager?) {
            screenWidget.isBlackBackground = true
            screenWidget.opacity = 0
            screenWidget.fontSizeFactor = 1f
            initSizes(screenWidget, manager)
        }
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one order must
     * be made in the other as well.
     */
    constructor(parcel: Parcel) : this() {
        this.id = parcel.readInt()
        this.width = parcel.readInt()
        this.height = parcel.readInt()
        this.installTime = parcel.readLong()
        this.isBlackBackground = parcel.readByte() != 0.toByte()
        this.updateTime = parcel.readLong()
        // A type id that fromId cannot resolve yields the default type rather than null.
        this.widgetType = WidgetType.fromId(parcel.readInt()) ?: WidgetType.getDefault()
        this.opacity = parcel.readInt()
        this.fontSizeFactor = parcel.readFloat()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(installTime)
        // The boolean is written as a single byte, 1 or 0; reading treats any nonzero byte as
        // true.
        parcel.writeByte(if (isBlackBackground) 1 else 0)
        parcel.writeLong(updateTime)
        // A null type is written as 0.
        parcel.writeInt(widgetType?.id ?: 0)
        parcel.writeInt(opacity)
        parcel.writeFloat(fontSizeFactor)
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ScreenWidget) return false

        val screenWidget: ScreenWidget = other
        if (id != screenWidget.id) return false
        if (width != screenWidget.width) return false
        if (height != screenWidget.height) return false
        if (installTime != screenWidget.installTime) return false
        if (isBlackBackground != screenWidget.isBlackBackground) return false
        if (updateTime != screenWidget.updateTime) return false
        if (widgetType != screenWidget.widgetType) return false
        if (opacity != screenWidget.opacity) return false
        if (fontSizeFactor != screenWidget.fontSizeFactor) return false
        return true
    }

    /**
     * Mixes the same fields that equals compares, so equal widgets hash alike; for example, id 1
     * and width 2 give 31*1+2 = 33 before height is mixed in.
     */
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
}
