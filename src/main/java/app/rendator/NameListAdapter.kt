/*
 * Adapter for detailed name rows, diffed with DetailedNameDiffCallback and drawn by
 * NameViewHolder.
 */
package app.rendator

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.names.model.DetailedNameItem
import app.ui.binding.DetailedNameItemBinding

class NameListAdapter : AttachAwareAdapter<DetailedNameItem, BindingViewHolder<DetailedNameItem>>(
  DetailedNameDiffCallback()
) {

  /**
   * Returns the item's own id as the row id, which RecyclerView uses when stable ids are enabled.
   */
  override fun getItemId(position: Int): Long = getItem(position).id.toLong()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<DetailedNameItem> =
    NameViewHolder(DetailedNameItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
