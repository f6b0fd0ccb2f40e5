/*
 * Header row for the location search list that shows a title fixed at construction. Equality is by
 * identity, so two headers with the same title are still distinct items, while hashCode uses the
 * title, which keeps equal items at equal hashes.
 */
package location.adapters

import android.view.View
import android.widget.TextView
import com.beltero.android.sajde.R

class SearchHeaderItem(private val title: String) : eu.davidea.flexibleadapter.items.AbstractHeaderItem<SearchHeaderItem.HeaderViewHolder>() {

    override fun createViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>): HeaderViewHolder {
        return HeaderViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.search_location_adapter_header
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>,
        holder: HeaderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the title text is bound; payloads and position are ignored.
        holder.titleView.text = title
    }

    class HeaderViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter) {
        val titleView: TextView = view.findViewById(com.onesignal.R.id.title)
    }
}
