/*
 * Shows intro cards in a list. Each card's id becomes its stable item id, CardDiffCallback decides
 * which cards changed, and every row is a CardViewHolder sharing the one "see features" callback.
 */
package app.items

import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemPlusIntroBinding

class CardAdapter(
    val onSeeFeaturesClickListener: () -> Unit
) : AttachAwareAdapter<PlusIntroItem, BindingViewHolder<PlusIntroItem>>(CardDiffCallback()) {
    override fun getItemId(position: Int): Long  = getItem(position).id.toLong()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<PlusIntroItem> {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent is
        // still passed so its layout params are resolved.
        return ItemPlusIntroBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { CardViewHolder(it, onSeeFeaturesClickListener) }
    }
}
