package app.location.ui

import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.models.location.GeoLocationEntity
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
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
        fun onRetryClicked()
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

    /** Page of the search results last added; the endless scroll asks for the one after it. */
    private var currentPage = 0

    // Empties the list and its selection before a new list is shown
    fun reset() {
        clearSelection()
        clear()
    }

    fun addHeader(header: IHeader<*>, comparator: Comparator<IFlexible<*>>) {
        addSection(header, comparator)
    }

    // The page now being loaded; it counts once its items arrive through onLoadMoreComplete.
    fun setCurrentPage(page: Int) {
        currentPage = page - 1
    }

    override fun getEndlessCurrentPage(): Int = currentPage

    override fun onLoadMoreComplete(newItems: List<IFlexible<*>>?, delay: Long) {
        if (!newItems.isNullOrEmpty()) currentPage++
        super.onLoadMoreComplete(newItems, delay)
    }

    // Function to show a message item, such as an inline message, in place of the list
    fun showMessage(item: IFlexible<*>) {
        clear()
        addItem(item)
        notifyDataSetChanged()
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
