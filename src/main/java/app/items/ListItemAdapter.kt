/*
 * Adapter for the feature list, with two row kinds. getItemViewType returns the layout resource
 * for the item's subclass, and onCreateViewHolder inflates that layout and wraps it in the
 * matching holder, so the two methods must stay in step. Stable ids come from each item's id.
 */
package app.items

import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.beltero.android.sajde.R
import app.ui.binding.ItemPlusFeatureBinding
import app.ui.binding.ItemPlusFooterBinding
import app.items.ListItem.Feature
import app.items.ListItem.Footer

class ListItemAdapter : AttachAwareAdapter<ListItem, BindingViewHolder<ListItem>>(ListItemDiffCallback()) {
    /**
     * Ids must be unique across Features and Footers, since both share this id space.
     */
    override fun getItemId(position: Int): Long = getItem(position).id.toLong()

    override fun getItemViewType(position: Int): Int {
        // No else branch is needed, because ListItem is sealed and both subclasses are covered.
        return when (getItem(position)) {
            is Feature -> R.layout.item_plus_feature
            is Footer -> R.layout.item_plus_footer
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ListItem> {
        // A view type not produced by getItemViewType falls to the else branch and throws.
        return when (viewType) {
            R.layout.item_plus_feature -> ItemPlusFeatureBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).let(::FeatureViewHolder)
            R.layout.item_plus_footer -> ItemPlusFooterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).let(::FooterViewHolder)
            else -> throw Exception("Invalid type: $viewType")
        }
    }
}
