/*
 * A footer row for endless scrolling that shows a spinner while more search results may still
 * load. Each bind first hides the bar, then updates loadState from the adapter and the payloads,
 * and shows the bar only when the state is MORE_TO_LOAD. NO_MORE_LOAD is reset to MORE_TO_LOAD
 * after it hides the bar once, so the spinner can come back on the next bind.
 */
package app.quran.search

import android.animation.Animator
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.Payload
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ProgressSearchItem : AbstractFlexibleItem<RecyclerView.ViewHolder>() {
    private var loadState = LoadState.MORE_TO_LOAD
    
    override fun equals(other: Any?): Boolean {
        // Identity equality means the adapter never treats two instances as the same item.
        return this === other
    }
    
    override fun getLayoutRes(): Int {
        return R.layout.quran_search_adapter_progress
    }
    
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        bindProgress(adapter, holder as ProgressSearchViewHolder, position, payloads)
    }
    
    fun bindProgress(adapter: FlexibleAdapter<IFlexible<*>>, holder: ProgressSearchViewHolder, position: Int, payloads: List<Any?>) {
        // Hiding the bar first means only the final branch can make it visible.
        holder.progressBar.visibility = View.GONE
        // This method never clears DISABLE_ENDLESS, so once it is set, later binds keep the bar
        // hidden.
        if (!adapter.isEndlessScrollEnabled) {
            loadState = LoadState.DISABLE_ENDLESS
        }
        else if (payloads.contains(Payload.NO_MORE_LOAD)) {
            loadState = LoadState.NO_MORE_LOAD
        }
        
        when (loadState) {
            // Example: a bind with the NO_MORE_LOAD payload hides the bar and resets the state, so
            // a plain bind afterwards shows the spinner.
            LoadState.NO_MORE_LOAD -> loadState = LoadState.MORE_TO_LOAD
            LoadState.DISABLE_ENDLESS -> {}
            LoadState.ON_CANCEL -> loadState = LoadState.MORE_TO_LOAD
            LoadState.ON_ERROR -> loadState = LoadState.MORE_TO_LOAD
            else -> holder.progressBar.visibility = View.VISIBLE
        }
    }
    
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ProgressSearchViewHolder {
        return ProgressSearchViewHolder(view, adapter)
    }
    
    enum class LoadState {
        MORE_TO_LOAD,
        DISABLE_ENDLESS,
        NO_MORE_LOAD,
        ON_CANCEL,
        ON_ERROR
    }
    
    class ProgressSearchViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        
        override fun scrollAnimators(animators: MutableList<Animator>, position: Int, isForward: Boolean) {
            // Scroll animation scales the row up from zero size.
            AnimatorHelper.scaleAnimator(animators, itemView, 0.0f)
        }
    }
}
