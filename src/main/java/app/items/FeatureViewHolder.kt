/*
 * Binds a Feature row of the feature list. A full bind sets title, message and icon, and a partial
 * bind redraws only the fields named by the FeatureChange markers from ListItemDiffCallback. Items
 * must be Feature instances, because the cast fails for anything else.
 */
package app.items

import app.adapter.BindingViewHolder
import androidx.appcompat.content.res.AppCompatResources
import app.ui.binding.ItemPlusFeatureBinding
import app.items.ListItem.Feature

class FeatureViewHolder(
    private val binding: ItemPlusFeatureBinding,
) : BindingViewHolder<ListItem>(binding) {
    override fun bind(item: ListItem) {
        // After this cast Kotlin treats item as a Feature, so the Feature-typed bind steps accept
        // it.
        this.item = item as Feature
        bindTitle(item)
        bindMessage(item)
        bindIcon(item)
    }

    override fun bindPartial(item: ListItem, fields: Set<Any>) {
        this.item = item as Feature
        for (field in fields) applyChange(item, field)
    }

    lateinit var item: ListItem

    private fun applyChange(item: Feature, change: Any?) {
        when (change) {
            FeatureChange.TITLE -> bindTitle(item)
            FeatureChange.MESSAGE -> bindMessage(item)
            FeatureChange.ICON -> bindIcon(item)
        }
    }

    private fun bindTitle(item: Feature) {
        binding.title.setText(item.title)
    }

    private fun bindMessage(item: Feature) {
        binding.message.setText(item.message)
    }

    private fun bindIcon(item: Feature) {
        // A missing drawable is passed on as null, which clears the icon.
        val drawable = AppCompatResources.getDrawable(binding.title.context, item.icon)
        binding.icon.setImageDrawable(drawable)
    }
}
