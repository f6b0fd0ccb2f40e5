/*
 * Shows a loading indicator row in the location search list while results are pending. Every
 * SearchProgressItem equals every other one, so the adapter treats any two instances as the same
 * row, and the row can't be dragged, swiped or selected.
 */
package location.adapters

import android.view.View
import android.widget.ProgressBar
import com.beltero.android.sajde.R

class SearchProgressItem : eu.davidea.flexibleadapter.items.AbstractFlexibleItem<SearchProgressItem.ProgressViewHolder>() {

    init {
        isDraggable = false
        isSwipeable = false
        isSelectable = false
    }

    override fun createViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>): ProgressViewHolder {
        return ProgressViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.search_location_adapter_progress
    }

    override fun equals(other: Any?): Boolean {
        return other is SearchProgressItem
    }

    /**
     * No data to bind; the row's look comes only from its layout, so rebinding changes nothing.
     */
    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>,
        holder: ProgressViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        /* NOP */
    }

    class ProgressViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter) {
        private val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
    }
}
