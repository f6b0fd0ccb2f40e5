/*
 * Carries the state of a home-screen dhikr widget and serializes it through a Parcel. The
 * secondary constructor and writeToParcel handle the same fields in the same order, so a new field
 * must be added to both, and also to equals, hashCode and toString. CREATOR builds instances
 * through that constructor. Only isDailyGoalReached and hasDhikrId add behavior beyond storing
 * fields.
 */
package app.dhikr

import android.os.Parcel
import android.os.Parcelable
import widgettype.WidgetType
import com.beltero.android.sajde.models.widgets.HomeWidget
import com.beltero.android.sajde.models.widgets.WidgetContract

class DhikrWidget(
	override var id: Int = -1,
	override var width: Int = 0,
	override var height: Int = 0,
	var dhikrId: Int = 0, // Personal or Jamaat dhikr
	var isJamaatDhikr: Boolean = false,
	var title: String = "",
	var timeAgo: Long = 0,
	var today: Long = 0,
	var dailyGoal: Long = 0,
	var total: Long = 0,
	override var widgetType: WidgetType? = WidgetType.DHIKR_CURRENT,
	override var opacity: Int = 0,
	override var fontSizeFactor: Float = 1.0f,
	var installTime: Long = 0,
	override var updateTime: Long = 0,
) : WidgetContract, HomeWidget {
	/**
	 * Reads fields in exactly the order writeToParcel writes them; a null title becomes empty, and
	 * a widget type id that fromId does not map falls back to DHIKR_CURRENT.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readByte() != 0.toByte(),
		parcel.readString() ?: "",
		parcel.readLong(),
		parcel.readLong(),
		parcel.readLong(),
		parcel.readLong(),
		WidgetType.fromId(parcel.readInt()) ?: WidgetType.DHIKR_CURRENT,
		parcel.readInt(),
		parcel.readFloat(),
		parcel.readLong(),
		parcel.readLong()
	) {
	}

	/**
	 * today > 0 is checked first, then a nonzero dailyGoal, since Long modulo zero throws.
	 */
	fun isDailyGoalReached() = today > 0 && dailyGoal != 0L && today % dailyGoal == 0L

	/**
	 * Zero, the default, and negative ids count as no dhikr chosen.
	 */
	fun hasDhikrId() = dhikrId > 0

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Requires an exact class match, so a subclass instance never equals a DhikrWidget.
		if (javaClass != other?.javaClass) return false

		other as DhikrWidget

		// total is not compared, so widgets that differ only in total are equal; hashCode also
		// leaves it out, which keeps the two consistent.
		if (id != other.id) return false
		if (width != other.width) return false
		if (height != other.height) return false
		if (dhikrId != other.dhikrId) return false
		if (isJamaatDhikr != other.isJamaatDhikr) return false
		if (title != other.title) return false
		if (timeAgo != other.timeAgo) return false
		if (today != other.today) return false
		if (dailyGoal != other.dailyGoal) return false
		if (total != other.total) return false
		if (updateTime != other.updateTime) return false
		if (installTime != other.installTime) return false
		if (widgetType != other.widgetType) return false
		if (opacity != other.opacity) return false
		if (fontSizeFactor != other.fontSizeFactor) return false

		return true
	}

	/**
	 * Combines the same fields equals compares, using repeated multiply-by-31-and-add.
	 */
	override fun hashCode(): Int {
		var result = id
		result = 31 * result + width
		result = 31 * result + height
		result = 31 * result + (widgetType?.hashCode() ?: 0)
		result = 31 * result + dhikrId
		result = 31 * result + isJamaatDhikr.hashCode()
		result = 31 * result + title.hashCode()
		result = 31 * result + timeAgo.hashCode()
		result = 31 * result + today.hashCode()
		result = 31 * result + dailyGoal.hashCode()
		result = 31 * result + opacity
		result = 31 * result + fontSizeFactor.hashCode()
		result = 31 * result + updateTime.hashCode()
		result = 31 * result + installTime.hashCode()
		return result
	}

	override fun toString(): String {
		return "DhikrWidget(id=$id, width=$width, height=$height, dhikrId=$dhikrId, isJamaatDhikr=$isJamaatDhikr, title=$title, timeAgo=$timeAgo, today=$today, dailyGoal=$dailyGoal, total=$total, widgetType=$widgetType, opacity=$opacity, fontSizeFactor=$fontSizeFactor, installTime=$installTime, updateTime=$updateTime)"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		parcel.writeInt(width)
		parcel.writeInt(height)
		parcel.writeInt(dhikrId)
		// The boolean is written as a byte, 1 or 0, to match the constructor's nonzero check.
		parcel.writeByte(if (isJamaatDhikr) 1 else 0)
		parcel.writeString(title)
		parcel.writeLong(timeAgo)
		parcel.writeLong(today)
		parcel.writeLong(dailyGoal)
		parcel.writeLong(total)
		// A null widgetType is written as id 0.
		parcel.writeInt(widgetType?.id ?: 0)
		parcel.writeInt(opacity)
		parcel.writeFloat(fontSizeFactor)
		parcel.writeLong(installTime)
		parcel.writeLong(updateTime)
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DhikrWidget> = object : Parcelable.Creator<DhikrWidget> {
			override fun createFromParcel(parcel: Parcel): DhikrWidget {
				return DhikrWidget(parcel)
			}

			override fun newArray(size: Int): Array<DhikrWidget?> {
				return arrayOfNulls(size)
			}
		}
	}
}
