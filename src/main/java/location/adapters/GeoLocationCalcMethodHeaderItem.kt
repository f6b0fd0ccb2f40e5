/*
 * Section header item for the prayer calculation method list that shows a title fixed at
 * construction. Equality and hash both come from the title alone, so the adapter treats two header
 * instances with the same title as the same item.
 */
package location.adapters

import android.view.View
import android.widget.TextView
import com.beltero.android.sajde.R

internal class GeoLocationCalcMethodHeaderItem(private val title: String) :
    eu.davidea.flexibleadapter.items.AbstractHeaderItem<GeoLocationCalcMethodHeaderItem.HeaderViewHolder>() {

    override fun createViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>): HeaderViewHolder {
        return HeaderViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.geo_location_calc_method_header
    }

    /**
     * Equal when the titles match, consistent with hashCode.
     */
    override fun equals(other: Any?) = other is GeoLocationCalcMethodHeaderItem && other.title == title

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>,
        holder: HeaderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the text is bound; the title never changes after construction, so payloads and
        // position are ignored.
        holder.titleView.text = title
    }

    class HeaderViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter) {
        val titleView = view.findViewById<TextView>(com.onesignal.R.id.title)
    }
}
