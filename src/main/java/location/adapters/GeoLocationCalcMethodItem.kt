/*
 * Shows one prayer calculation method as a row in a sectioned FlexibleAdapter list, with a title,
 * a selected check mark, a verified badge and a divider line. The selected state is fixed when the
 * item is built, so changing the selection means supplying new items. bindViewHolder copies the
 * method into the holder, and the holder's click handler later passes that method to the
 * PrayerMethodAdapter's listener, so the holder's adapter must be a PrayerMethodAdapter. Items
 * compare and hash by method id.
 */
package location.adapters

import app.location.ui.PrayerMethodAdapter
import android.view.View
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper.getDrawableOrNull
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity
import app.ui.binding.GeoLocationCalcMethodItemBinding

internal class GeoLocationCalcMethodItem(private val calcMethod: PrayerCalculationMethodEntity, private val selected: Boolean) :
    eu.davidea.flexibleadapter.items.AbstractFlexibleItem<GeoLocationCalcMethodItem.CalcMethodViewHolder>(),
    eu.davidea.flexibleadapter.items.ISectionable<GeoLocationCalcMethodItem.CalcMethodViewHolder, GeoLocationCalcMethodHeaderItem> {

    /**
     * Holds the binding of the last holder created from this item; only createViewHolder writes
     * it.
     */
    private var binding: GeoLocationCalcMethodItemBinding? = null
    /**
     * getHeader() and setHeader() read and write this field.
     */
    private var listener: GeoLocationCalcMethodHeaderItem? = null

    init {
        isDraggable = false
        isSwipeable = false
    }

    override fun createViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>): CalcMethodViewHolder {
        binding = GeoLocationCalcMethodItemBinding.bind(view)
        return CalcMethodViewHolder(binding!!, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.geo_location_calc_method_item
    }

    override fun equals(other: Any?): Boolean {
        return other is GeoLocationCalcMethodItem && calcMethod.id == other.calcMethod.id
    }

    override fun hashCode(): Int {
        return calcMethod.id.hashCode()
    }

    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>,
        holder: CalcMethodViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.calcMethod = calcMethod
        // Falls back to verifiedBy when the title is null, empty or whitespace.
        holder.titleView.text = if (calcMethod.title.isNullOrBlank()) calcMethod.verifiedBy else calcMethod.title
        // Hides the divider under the last row: with 5 current items, position 4 gets INVISIBLE,
        // which keeps the line's space, unlike GONE.
        holder.line.visibility = if (adapter.currentItems.size - 1 == position) View.INVISIBLE else View.VISIBLE
        holder.selected = selected
        holder.selectedCheckBox.visibility =
            if (selected) View.VISIBLE else View.GONE
        holder.verifiedCheckBox.visibility =
            if (calcMethod.isVerified && calcMethod.isRecommended) View.VISIBLE else View.GONE
        holder.verifiedCheckBox.setImageDrawable(holder.itemView.context.getDrawableOrNull(R.drawable.icon_verified))
        holder.selectedCheckBox.setImageDrawable(
            holder.itemView.context.getDrawableOrNull(R.drawable.ic_quran_translation_check)
        )
    }

    override fun getHeader(): GeoLocationCalcMethodHeaderItem? {
        return listener
    }

    override fun setHeader(header: GeoLocationCalcMethodHeaderItem?) {
        listener = header
    }

    class CalcMethodViewHolder(binding: GeoLocationCalcMethodItemBinding, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>) : eu.davidea.viewholders.FlexibleViewHolder(binding.root, adapter) {
        /**
         * Set by bindViewHolder; because it is lateinit, reading it in the click handler before
         * the first bind would throw.
         */
        lateinit var calcMethod: PrayerCalculationMethodEntity
        var titleView = binding.title
        var selectedCheckBox = binding.selectedCheckBox
        var verifiedCheckBox = binding.verifiedCheckBox
        var line = binding.line
        var selected = false

        init {
            binding.root.setThrottleOnClickListener {
                (adapter as PrayerMethodAdapter).listener.onMethodSelected(calcMethod)
            }
        }
    }
}
