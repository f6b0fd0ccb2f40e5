/*
 * Binds the Footer row. A full bind sets title and message. A partial bind uses the same TITLE and
 * MESSAGE markers that ListItemDiffCallback produces. Any non-Footer item fails the cast.
 */
package app.items

import app.adapter.BindingViewHolder
import app.ui.binding.ItemPlusFooterBinding
import app.items.ListItem.Footer

class FooterViewHolder(
    private val binding: ItemPlusFooterBinding,
) : BindingViewHolder<ListItem>(binding) {
    override fun bind(item: ListItem) {
        this.item = item as Footer
        bindTitle(item)
        bindMessage(item)
    }

    override fun bindPartial(item: ListItem, fields: Set<Any>) {
        this.item = item as Footer
        for (field in fields) applyChange(item, field)
    }

    lateinit var item: Footer

    /**
     * Footer has no icon, so only the title and message markers act here.
     */
    private fun applyChange(item: Footer, change: Any?) {
        when (change) {
            FeatureChange.TITLE -> bindTitle(item)
            FeatureChange.MESSAGE -> bindMessage(item)
        }
    }

    private fun bindTitle(item: Footer) {
        binding.title.setText(item.title)
    }

    private fun bindMessage(item: Footer) {
        binding.message.setText(item.message)
    }
}
