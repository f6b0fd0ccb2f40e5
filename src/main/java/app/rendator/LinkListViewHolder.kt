/*
 * Holds a list row that embeds a horizontal RecyclerView of link categories. A full bind builds a
 * new LinkListAdapter and layout manager, then submits the item's categories. A partial bind
 * carrying LINK_LIST only resubmits to the existing adapter, which diffs the categories itself.
 * The RecyclerItem methods expose this holder's id and the nested layout manager.
 */
package app.rendator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BindingViewHolder
import app.adapter.RecyclerItem
import app.decor.ItemSpacingDecoration
import app.names.model.NameListField
import app.names.model.NameListItem
import app.names.model.NameListItem.NameListLinksItem
import app.ui.binding.RendaTorLinksBinding

class LinkListViewHolder(
  private val binding: RendaTorLinksBinding,
  private val onLinkClickListener: (Category) -> Unit
) : BindingViewHolder<NameListItem>(binding), RecyclerItem {

  lateinit var item: NameListLinksItem
  private var adapter: LinkListAdapter? = null

  override fun getId(): Long = itemId

  override fun getViewHolder(): RecyclerView.LayoutManager? = binding.recyclerView.layoutManager

  /**
   * Runs on every full bind and replaces the adapter and layout manager, but the decoration count
   * check keeps repeated binds from stacking spacing decorations.
   */
  private fun setupRecycler() {
    binding.recyclerView.layoutManager =
      LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    adapter = LinkListAdapter(onLinkClickListener)
    if (binding.recyclerView.itemDecorationCount == 0) {
      binding.recyclerView.addItemDecoration(ItemSpacingDecoration())
    }
    binding.recyclerView.adapter = adapter
  }

  private fun submitLinks(item: NameListLinksItem) {
    // Does nothing until setupRecycler has created the adapter, so a partial bind only shows links
    // after an earlier full bind.
    adapter?.submitList(item.items)
  }

  private fun bindChangedField(item: NameListLinksItem, field: Any) {
    // Payload values other than LINK_LIST leave the nested list untouched.
    if (field == NameListField.LINK_LIST) submitLinks(item)
  }

  override fun bind(item: NameListItem) {
    val linksItem = item as NameListLinksItem
    this.item = linksItem

    setupRecycler()
    submitLinks(linksItem)
  }

  override fun bindPartial(item: NameListItem, fields: Set<Any>) {
    val linksItem = item as NameListLinksItem
    this.item = linksItem

    fields.forEach { field -> bindChangedField(linksItem, field) }
  }
}
