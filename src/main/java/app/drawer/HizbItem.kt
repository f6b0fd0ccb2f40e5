/*
 * Describes one list row for a hizb position and binds it into a FlexibleAdapter list.
 * bindViewHolder copies the item's number and position into the recycled holder, fills the texts,
 * picks a quarter icon and applies theme colours. Later, the holder's click listener reads the
 * stored position and passes it on, so a holder must be bound before it is clicked.
 */
package app.drawer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.index.Position
import app.quran.menu.ReadingTheme
import app.ui.adapter.NumberedSectionAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper.getDrawableOrNull
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.toArabicDigits
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

class HizbItem(
    private val hizbNumber: Int,
    private val suraAyah: Position,
    private val title: String,
    private val description: String,
    private val color: () -> ReadingTheme,
) : AbstractFlexibleItem<HizbItem.HizbViewHolder>() {

    init {
        setDraggable(false)
        setSelectable(false)
        setSwipeable(false)
    }

    override fun getLayoutRes() = R.layout.quran_adapter_rub

    /**
     * Equality looks only at the position, so two items at the same position count as the same row
     * whatever their number or texts.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is HizbItem) suraAyah == other.suraAyah
        else false
    }

    override fun hashCode(): Int {
        return 31 * (31 * hizbNumber + suraAyah.page) + suraAyah.offset
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: HizbViewHolder, position: Int, payloads: MutableList<Any>) {
        // The remainder by four chooses both the icon and whether a number is shown. A negative
        // hizbNumber gives a negative remainder, which falls to the else icon.
        val hizbQuarter = hizbNumber%4
        with(holder) {
            this.hizbNumber = this@HizbItem.hizbNumber
            this.suraAyah = this@HizbItem.suraAyah
            this.nameView.text = title
            this.descriptionView.text = description
            // Only remainder 1 shows a number. For example, hizbNumber 5 gives 1 + 5/4 = 2 in
            // Arabic digits, while 4, 6 or 7 show an empty string.
            hizbNumberView.text = (if (hizbQuarter == 1) "${1+hizbNumber/4}" else "").toArabicDigits(false)
            // The icon is picked by the item's position within its group of four
            val hizbIcon = when(hizbQuarter) {
                // For example, hizbNumber 8 (remainder 0) uses the 75 icon and hizbNumber 10
                // (remainder 2) uses the 25 icon.
                0 -> R.drawable.ic_hizb75
                1 -> R.drawable.ic_hizb100
                2 -> R.drawable.ic_hizb25
                3 -> R.drawable.ic_hizb50
                else -> R.drawable.ic_hizb100
            }
            // If no drawable is found, the image view is left as it was.
            holder.hizbImageView.context.getDrawableOrNull(hizbIcon)?.let { hizbImageView.setImageDrawable(it) }
            // The theme supplier is called on each bind, so a rebind picks up the current colours.
            nameView.setTextColor(ContextCompat.getColorStateList(nameView.context, color().surahsItemText1Color))
            descriptionView.setTextColor(ContextCompat.getColorStateList(nameView.context, color().surahsItemText2Color))
            hizbNumberView.setTextColor(ContextCompat.getColorStateList(nameView.context, color().surahsItemText2Color))
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = HizbViewHolder(view, adapter)

    class HizbViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>,
    ) : FlexibleViewHolder(view, adapter) {

        var hizbNumber: Int = 0
        // This is set in bindViewHolder and read by the click listener, so a click before any bind
        // would throw.
        lateinit var suraAyah: Position

        val hizbNumberView: TextView = view.findViewById(R.id.hizbNumberTextView)
        val nameView: TextView = view.findViewById(R.id.nameTextView)
        val descriptionView: TextView = view.findViewById(R.id.descriptionTextView)

        private var hizbTitle: String = ""
        private var hizbDescription: String = ""

        val hizbImageView: ImageView = view.findViewById(R.id.hizbImageView)

        init {
            view.setThrottleOnClickListener {
                // Clicks reach a listener only when the adapter is a NumberedSectionAdapter with a
                // listener set; otherwise nothing happens.
                if (adapter is NumberedSectionAdapter) {
                    adapter.getListener()?.onPositionClick(suraAyah)
                }
            }
        }
    }
}
