/*
 * Holds the settings and display texts of one home widget and copies them through an Android
 * Parcel. writeToParcel writes the fields in a fixed order, the Parcel constructor reads them back
 * in that same order, and CREATOR is the entry point used to rebuild instances. equals compares
 * every field, while hashCode mixes all of them except arabicName, so equal objects still get
 * equal hashes.
 */
package widget

import android.os.Parcel
import android.os.Parcelable
import com.beltero.android.sajde.models.widgets.HomeWidget
import com.beltero.android.sajde.models.widgets.WidgetContract
import widgettype.WidgetType

class RendaTorWidget(
    override var id: Int = -1,
    override var width: Int = 0,
    override var height: Int = 0,
    var name: Int = 0,
    var arabicName: String = "",
    var localizedName: String = "",
    var localizedMeaning: String = "",
    var background: Int = 0,
    override var widgetType: WidgetType? = WidgetType.ASMAUL_HUSNA,
    override var opacity: Int = 0,
    override var fontSizeFactor: Float = 1f,
    override var updateTime: Long = 0L,
): WidgetContract, HomeWidget{

    /**
     * Starts from the primary constructor's defaults and then overwrites each field. The reads
     * must match writeToParcel type for type and in order, or later fields are read from the wrong
     * bytes.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        width = parcel.readInt()
        height = parcel.readInt()
        name = parcel.readInt()

        // A null string read from the parcel becomes empty.
        arabicName = parcel.readString() ?: ""
        localizedName = parcel.readString() ?: ""
        localizedMeaning = parcel.readString() ?: ""
        background = parcel.readInt()
        // A null type was written as 0, so it comes back as whatever fromId returns for 0, or as
        // ASMAUL_HUSNA when that is null.
        widgetType = WidgetType.fromId(parcel.readInt()) ?: WidgetType.ASMAUL_HUSNA
        opacity = parcel.readInt()
        fontSizeFactor = parcel.readFloat()
        updateTime = parcel.readLong()
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance is never equal to an object of another
        // class, even one that shares the same interfaces.
        if (javaClass != other?.javaClass) return false

        other as RendaTorWidget

        if (id != other.id) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (name != other.name) return false
        if (arabicName != other.arabicName) return false
        if (localizedName != other.localizedName) return false
        if (localizedMeaning != other.localizedMeaning) return false
        if (background != other.background) return false
        if (updateTime != other.updateTime) return false
        if (widgetType != other.widgetType) return false
        if (opacity != other.opacity) return false
        if (fontSizeFactor != other.fontSizeFactor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + (widgetType?.hashCode() ?: 0)
        result = 31 * result + name
        result = 31 * result + localizedName.hashCode()
        result = 31 * result + localizedMeaning.hashCode()
        result = 31 * result + opacity
        result = 31 * result + fontSizeFactor.hashCode()
        result = 31 * result + background
        result = 31 * result + updateTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "RendaTorWidget(id=$id, width=$width, height=$height, name=$name, arabicName=$arabicName, localizedName=$localizedName, localizedMeaning=$localizedMeaning, background=$background, widgetType=$widgetType, opacity=$opacity, fontSizeFactor=$fontSizeFactor, updateTime=$updateTime)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(id)
        parcel.writeInt(width)
        parcel.writeInt(height)

        parcel.writeInt(name)
        parcel.writeString(arabicName)
        parcel.writeString(localizedName)
        parcel.writeString(localizedMeaning)

        parcel.writeInt(background)

        parcel.writeInt(widgetType?.id ?: 0)
        parcel.writeInt(opacity)
        parcel.writeFloat(fontSizeFactor)
        parcel.writeLong(updateTime)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how the platform finds the creator
         * when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RendaTorWidget> = object : Parcelable.Creator<RendaTorWidget> {
            override fun createFromParcel(parcel: Parcel): RendaTorWidget {
                return RendaTorWidget(parcel)
            }

            override fun newArray(size: Int): Array<RendaTorWidget?> {
                // Returns an array of the requested size with every slot null.
                return arrayOfNulls(size)
            }
        }
    }
}
