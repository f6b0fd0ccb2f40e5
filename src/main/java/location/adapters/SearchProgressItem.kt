package location.adapters

import android.view.View
import android.widget.ProgressBar
import com.beltero.android.sajde.R

class SearchProgressItem : im.a<SearchProgressItem.ProgressViewHolder>() {

    init {
        g(false)
        s(false)
        r(false)
    }

    override fun h(view: View, adapter: fm.b<*>): ProgressViewHolder {
        return ProgressViewHolder(view, adapter)
    }

    override fun c(): Int {
        return R.layout.search_location_adapter_progress
    }

    /**
     * All instances are equal, so any two progress items count as the same item.
     */
    override fun equals(other: Any?): Boolean {
        return other is SearchProgressItem
    }

    /**
     * Nothing changes per item; the progress bar shows as inflated.
     */
    override fun p(
        adapter: fm.b<*>,
        holder: ProgressViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        /* NOP */
    }

    class ProgressViewHolder(view: View, adapter: fm.b<*>) : km.b(view, adapter) {
        private val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
    }
}
