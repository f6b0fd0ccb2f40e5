/*
 * List adapter for the icon picker. Items are diffed with IconItemDiffCallback, and each row
 * inflates the icon item layout into a LauncherIconViewHolder that reports taps through the click
 * callback.
 */
package app.launcher

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.ui.binding.IconItemBinding
import com.beltero.android.sajde.R

class IconAdapter(
    private val onItemClickListener: (IconItem) -> Unit
) : AttachAwareAdapter<IconItem, BindingViewHolder<IconItem>>(IconItemDiffCallback()) {

    /**
     * Stable IDs are the hash of the icon key, the same identity the diff callback uses.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).itemId.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_icon
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<IconItem> {
        val binding = IconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LauncherIconViewHolder(binding, onItemClickListener)
    }
}
