package location.adapters

import android.view.View
import android.widget.TextView
import com.beltero.android.sajde.R

class SearchMessageInlineItem(private val message: String) :
    im.a<SearchMessageInlineItem.InlineMessageViewHolder>() {

    init {
        g(false)
        s(false)
        r(false)
    }

    override fun h(view: View, adapter: fm.b<*>): InlineMessageViewHolder {
        return InlineMessageViewHolder(view, adapter)
    }

    override fun c(): Int {
        return R.layout.search_location_adapter_message_inline
    }

    /**
     * Equal when the text matches, so two messages with the same text count as one item.
     */
    override fun equals(other: Any?): Boolean {
        return other is SearchMessageInlineItem
                && this.message == other.message
    }

    override fun p(
        adapter: fm.b<*>,
        holder: InlineMessageViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // Set on every bind because the holder may be reused.
        holder.messageView.text = message
    }

    class InlineMessageViewHolder(view: View, adapter: fm.b<*>) : km.b(view, adapter) {
        val messageView: TextView = view.findViewById(com.onesignal.R.id.message)
    }
}
