/*
 * Binds one GeoLocationEntity as a selectable row of a FlexibleAdapter list, showing its title and
 * a description built from its region and country. The adapter calls createViewHolder and then
 * bindViewHolder, which stores the entity on the holder and hands both strings to
 * PrecomputedTextCompat so their layout is measured off the UI thread. The holder's click handler
 * reads that stored entity and reports it, with the row position, to the LocationAdapter's click
 * listener. The section header is kept in one field that setHeader, setListener and getHeader
 * share.
 */
package location.adapters

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.location.ui.LocationAdapter
import com.beltero.android.sajde.models.location.GeoLocationEntity
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

class SearchLocationItem(val geoLocation: GeoLocationEntity) : AbstractFlexibleItem<RecyclerView.ViewHolder>(), ISectionable<RecyclerView.ViewHolder, IHeader<*>> {
    /**
     * Holds the section header; null means the item belongs to no section.
     */
    private var listener: SearchHeaderItem? = null
    init {
        setDraggable(false)
        setSwipeable(false)
        setSelectable(true)
    }
    override fun getLayoutRes(): Int {
        return R.layout.search_location_adapter_item
    }
    /**
     * Items with the same entity id count as equal even if their other fields differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is SearchLocationItem && geoLocation.id == other.geoLocation.id
    }
    override fun setHeader(item: IHeader<*>) {
        // The item passed in must be a SearchHeaderItem or null; any other type throws
        // ClassCastException.
        setListener(item as SearchHeaderItem?)
    }
    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: RecyclerView.ViewHolder, position: Int, list: List<*>) {
        // The cast holds because createViewHolder below is the only place this item builds
        // holders; the payload list is passed through unused.
        bindView(adapter, holder as ViewHolder, position, list)
    }
    fun bindView(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, list: List<*>) {
        // Stored first so the click handler set up in ViewHolder reports the entity of the row
        // bound now, not the one the holder was created for.
        holder.geoLocation = geoLocation
        (holder.titleView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(geoLocation.title, (holder.titleView as AppCompatTextView).textMetricsParamsCompat, null))
        // A null or blank admin1Title gives just countryTitle; otherwise the result is
        // admin1Title, the comma returned by AppUtils.localizeComma, a space, then countryTitle.
        val description = (if (!geoLocation.admin1Title.isNullOrBlank()) geoLocation.admin1Title + AppUtils.localizeComma(",") + " "  else "") + (geoLocation.countryTitle)
        (holder.descriptionView as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(description, (holder.descriptionView as AppCompatTextView).textMetricsParamsCompat, null))
    }
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }
    override fun getHeader(): SearchHeaderItem? {
        return listener
    }
    fun setListener(newListener: SearchHeaderItem?) {
        listener = newListener
    }
    class ViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
        /**
         * A click before the first bind would throw UninitializedPropertyAccessException.
         */
        lateinit var geoLocation: GeoLocationEntity
        val titleView: TextView = view.findViewById(R.id.title)
        val descriptionView: TextView = view.findViewById(R.id.description)
        init {
            view.setThrottleOnClickListener {
                val locationAdapter = adapter as LocationAdapter
                // The adapter must be a LocationAdapter. adapterPosition is passed
                // unchecked, so it may be NO_POSITION after removal.
                locationAdapter.clickListener.onLocationClick(adapterPosition, geoLocation)
            }
        }
    }
}
