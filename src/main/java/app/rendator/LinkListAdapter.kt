/*
 * Adapter for the horizontal row of link categories, diffed by LinkDiffCallback, creating one
 * LinkViewHolder per category that forwards taps to the given listener.
 */
package app.rendator

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.ui.binding.RendaTorLinksItemBinding

class LinkListAdapter(
  private val onLinkClickListener: (Category) -> Unit
) : AttachAwareAdapter<Category, BindingViewHolder<Category>>(LinkDiffCallback()) {

  init {
    setHasStableIds(true)
  }

  /**
   * Ids come from the category ordinal, so a category keeps the same id each time the list is
   * resubmitted.
   */
  override fun getItemId(position: Int): Long = getItem(position).ordinal.toLong()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Category> = LinkViewHolder(
    RendaTorLinksItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    onLinkClickListener
  )
}
