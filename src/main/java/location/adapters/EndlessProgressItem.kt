/*
 * Drives the footer row of an endless-scrolling FlexibleAdapter list, which shows a spinner, an
 * error text with a retry button, or nothing. Callers set status, and errorText for errors.
 * bindViewHolder weighs status against the adapter's endless flag and payloads, shows the matching
 * views, then resets most states to MORE_TO_LOAD. The retry button rewrites status, rebinds this
 * row and then calls retryCallback.
 */
package location.adapters

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import logging.Logger

class EndlessProgressItem(private val retryCallback: (() -> Unit)? = null) :
    eu.davidea.flexibleadapter.items.AbstractFlexibleItem<EndlessProgressItem.EndlessProgressViewHolder>() {

    /**
     * Shared by bindViewHolder and the retry click; ON_ERROR set here overrides the adapter's
     * endless flag and payloads on the next bind.
     */
    var status = LoadStatus.MORE_TO_LOAD
    var errorText: String = ""

    override fun createViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>): EndlessProgressViewHolder {
        return EndlessProgressViewHolder(view, adapter)
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun getLayoutRes(): Int {
        return R.layout.search_location_adapter_endless_progress
    }

    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>,
        holder: EndlessProgressViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Hides everything first so a recycled holder keeps nothing from an earlier state.
        with(holder) {
            progressBar.visibility = View.GONE
            progressMessage.visibility = View.GONE
            retryButton.visibility = View.GONE
        }
        if (status != LoadStatus.ON_ERROR) {
            when {
                // A disabled endless scroll wins over a NO_MORE_LOAD payload.
                !adapter.isEndlessScrollEnabled() -> status = LoadStatus.DISABLE_ENDLESS
                payloads.contains(eu.davidea.flexibleadapter.Payload.NO_MORE_LOAD) -> status = LoadStatus.NO_MORE_LOAD
            }
        }
        Logger.log("bindViewHolder, payload: $payloads, status: $status")
        // Example: ON_ERROR with errorText "Timeout" shows that text and the button, then becomes
        // MORE_TO_LOAD, so the next rebind shows the spinner. DISABLE_ENDLESS is kept as it is.
        when (status) {
            LoadStatus.DISABLE_ENDLESS -> { /* NOP */
            }
            LoadStatus.NO_MORE_LOAD -> status = LoadStatus.MORE_TO_LOAD
            LoadStatus.ON_CANCEL -> status = LoadStatus.MORE_TO_LOAD
            LoadStatus.MORE_TO_LOAD -> holder.progressBar.visibility = View.VISIBLE
            LoadStatus.ON_ERROR -> {
                with(holder) {
                    progressMessage.text = errorText
                    progressMessage.visibility = View.VISIBLE
                    retryButton.visibility = View.VISIBLE
                }
                status = LoadStatus.MORE_TO_LOAD
            }
        }
    }

    enum class LoadStatus {
        MORE_TO_LOAD, DISABLE_ENDLESS, NO_MORE_LOAD, ON_CANCEL, ON_ERROR
    }

    inner class EndlessProgressViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter) {
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        val progressMessage: TextView = view.findViewById(R.id.progress_message)
        val retryButton: Button = view.findViewById(R.id.btn)

        init {
            retryButton.setThrottleOnClickListener {
                // Status is set before the rebind so the row shows the spinner, not the error
                // text.
                status = LoadStatus.MORE_TO_LOAD
                adapter.notifyItemChanged(adapter.getGlobalPositionOf(this@EndlessProgressItem))
                retryCallback?.invoke()
            }
        }
    }
}
