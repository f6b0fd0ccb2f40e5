/*
 * Shows a full message row in the location search list with an optional retry button, both fixed
 * at construction. Items are equal only when both the message and showRetryButton match, so the
 * same text with the button switched on or off counts as a different item. The retry click goes
 * through the holder's adapter, which the cast requires to be a LocationAdapter, to its
 * clearListener.
 */
package location.adapters

import app.location.ui.LocationAdapter
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class SearchMessageItem(
    private val message: String,
    private val showRetryButton: Boolean
) : eu.davidea.flexibleadapter.items.AbstractFlexibleItem<SearchMessageItem.MessageViewHolder>() {
    /**
     * The row can't be dragged, swiped or selected.
     */
    init {
        isDraggable = false
        isSwipeable = false
        isSelectable = false
    }

    override fun createViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>): MessageViewHolder {
        return MessageViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.search_location_adapter_message
    }

    override fun equals(other: Any?): Boolean {
        return other is SearchMessageItem
                && this.message == other.message
                && this.showRetryButton == other.showRetryButton
    }

    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>,
        holder: MessageViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.messageView.text = message
        // GONE rather than INVISIBLE, so without the button the row reserves no space for it.
        holder.retryButton.visibility = if (showRetryButton) View.VISIBLE else View.GONE
    }

    class MessageViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter) {
        val messageView: TextView = view.findViewById(com.onesignal.R.id.message)
        val retryButton: Button = view.findViewById(R.id.btn)

        init {
            // Works only inside LocationAdapter; the click clears the selection, and a null
            // clearListener ignores it.
            retryButton.setThrottleOnClickListener {
                (adapter as LocationAdapter).clearListener.onRetryClicked()
            }
        }
    }
}
