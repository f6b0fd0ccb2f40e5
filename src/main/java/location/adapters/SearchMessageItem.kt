package location.adapters

import adapters.SearchLocationAdapter
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class SearchMessageItem(
    private val message: String,
    private val showRetryButton: Boolean
) : im.a<SearchMessageItem.MessageViewHolder>() {
    init {
        g(false)
        s(false)
        r(false)
    }

    override fun h(view: View, adapter: fm.b<*>): MessageViewHolder {
        return MessageViewHolder(view, adapter)
    }

    override fun c(): Int {
        return R.layout.search_location_adapter_message
    }

    /**
     * The retry flag is part of equality, so the same text with and without the button counts as
     * two items.
     */
    override fun equals(other: Any?): Boolean {
        return other is SearchMessageItem
                && this.message == other.message
                && this.showRetryButton == other.showRetryButton
    }

    override fun p(
        adapter: fm.b<*>,
        holder: MessageViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder.messageView.text = message
        // GONE rather than INVISIBLE, so no space is kept for a hidden button.
        holder.retryButton.visibility = if (showRetryButton) View.VISIBLE else View.GONE
    }

    class MessageViewHolder(view: View, adapter: fm.b<*>) : km.b(view, adapter) {
        val messageView: TextView = view.findViewById(com.onesignal.R.id.message)
        val retryButton: Button = view.findViewById(R.id.btn)

        init {
            // Works only inside SearchLocationAdapter; the click clears the selection, and a null
            // clearListener ignores it.
            retryButton.setThrottleOnClickListener {
                (adapter as SearchLocationAdapter).clearListener?.onSelectionCleared()
            }
        }
    }
}
