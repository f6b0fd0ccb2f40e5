package app.location.ui

import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.models.location.GeoLocationEntity
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import location.adapters.SearchMessageItem
import location.adapters.SearchProgressItem

@Suppress("UNCHECKED_CAST")
class LocationAdapter(
    private val items: List<*>,
    listeners: Any,
    flag: Boolean
) : FlexibleAdapter<IFlexible<*>>(items as List<IFlexible<*>>?, listeners, flag) {

    /**
     * Both casts run at construction, so listeners must implement both interfaces or a
     * ClassCastException is thrown.
     */
    val clickListener = listeners as LocationClickListener
    val clearListener = listeners as SelectionClearListener
    private var selectedPosition: Int = RecyclerView.NO_POSITION

    interface LocationClickListener {
        fun onLocationClick(position: Int, location: GeoLocationEntity)
    }

    interface SelectionClearListener {
        fun onSelectionCleared()
    }

    override fun clearSelection() {
        // Уведомляем холдер об очистке выделения
        if (selectedPosition != RecyclerView.NO_POSITION) {
            removeSelection(selectedPosition)
            notifyItemChanged(selectedPosition)
        }
        // Reset only after notifying, since the old index is needed to redraw that row unselected.
        selectedPosition = RecyclerView.NO_POSITION
    }

    // Function to show a loading spinner
    fun setLoading(isLoading: Boolean) {
        clear()
        if (isLoading) {
            addItem(SearchProgressItem())
            notifyDataSetChanged()
        }
    }

    fun selectPosition(position: Int) {
        // Clearing first keeps at most one position selected.
        clearSelection()
        selectedPosition = position
        addSelection(position)
        // Уведомляем холдеры об изменении выбора
        notifyItemChanged(position)
    }

    // Function to show a message item in place of the list
    fun showMessage(message: String, showRetryButton: Boolean) {
        // Replaces everything, including any spinner, with a single message item.
        clear()
        addItem(
            SearchMessageItem(
                message, showRetryButton
            )
        )
        notifyDataSetChanged()
    }
}
