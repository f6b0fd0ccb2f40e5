/*
 * Shows a text message as an inline row in the location search list, one that can't be dragged,
 * swiped or selected. Two items with the same message are equal, so the adapter treats a new item
 * with the same text as the row already shown.
 */
package location.adapters

import android.view.View
import android.widget.TextView
import com.beltero.android.sajde.R

class SearchMessageInlineItem(private val message: String) :
    eu.davidea.flexibleadapter.items.AbstractFlexibleItem<SearchMessageInlineItem.InlineMessageViewHolder>() {

    init {
        isDraggable = false
        isSwipeable = false
        isSelectable = false
    }

    override fun createViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>): InlineMessageViewHolder {
        return InlineMessageViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.search_location_adapter_message_inline
    }

    /**
     * Only the message text takes part; no other state exists to compare.
     */
    override fun equals(other: Any?): Boolean {
        return other is SearchMessageInlineItem
                && this.message == other.message
    }

    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>,
        holder: InlineMessageViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the text is set; payloads and position are ignored.
        holder.messageView.text = message
    }

    class InlineMessageViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter) {
        val messageView: TextView = view.findViewById(com.onesignal.R.id.message)
    }
}
