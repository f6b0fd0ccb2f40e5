/*
 * Holds notification widget settings that pass between components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the same six fields in the same order. The widget is
 * active only when it is both enabled and allowed.
 */
package com.beltero.android.sajde.models.widgets

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.beltero.android.sajde.common.util.ScreenInfo
import widgettype.WidgetType

data class NotificationWidget(
  var isAllowed: Boolean = true,
  var isEnabled: Boolean = false,
  override var updateTime: Long = 0L,
  override var widgetType: WidgetType? = null,
  override var opacity: Int = 0,
  override var fontSizeFactor: Float = 1f
) : WidgetContract {

  constructor(parcel: Parcel) : this() {
    // Booleans travel as bytes 1 or 0, matching writeToParcel.
    isAllowed = parcel.readByte().toInt() != 0
    isEnabled = parcel.readByte().toInt() != 0
    updateTime = parcel.readLong()
    widgetType = WidgetType.fromId(parcel.readInt())
    opacity = parcel.readInt()
    fontSizeFactor = parcel.readFloat()
  }

  override val fontSize: Float get() {
    // Below Android 12 the interface default applies; from 12 on, a factor of 1.5 on a large
    // screen gives 24.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      super.fontSize
    } else {
      // base size depends on the screen class
      fontSizeFactor * when {
        ScreenInfo.isLargeScreen -> 16
        ScreenInfo.isMediumScreen -> 13
        else -> 12
      }
    }
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<NotificationWidget> {
      override fun createFromParcel(parcel: Parcel): NotificationWidget {
        return NotificationWidget(parcel)
      }

      override fun newArray(size: Int): Array<NotificationWidget?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * Same as the no-argument constructor, where isEnabled is already false.
     */
    fun empty(): NotificationWidget {
      val notificationWidget = NotificationWidget()
      notificationWidget.isEnabled = false
      return notificationWidget
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeByte((if (isAllowed) 1 else 0).toByte())
    parcel.writeByte((if (isEnabled) 1 else 0).toByte())
    parcel.writeLong(updateTime)
    // A Parcel int cannot be null, so a missing type is written as the UNKNOWN id.
    parcel.writeInt(widgetType?.id ?: WidgetType.UNKNOWN.id)
    parcel.writeInt(opacity)
    parcel.writeFloat(fontSizeFactor)
  }

  override fun describeContents(): Int {
    return 0
  }

  fun isActive(): Boolean {
    return isEnabled && isAllowed
  }
}
