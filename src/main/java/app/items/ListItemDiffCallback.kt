/*
 * Diffs feature-list rows by id and by equality. For changed rows it builds a set of FeatureChange
 * markers that both row holders understand.
 */
package app.items

import androidx.recyclerview.widget.DiffUtil
import app.items.ListItem.Feature

class ListItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? {
        return linkedSetOf<Any>().apply {
            if (oldItem.title != newItem.title) this += FeatureChange.TITLE
            if (oldItem.message != newItem.message) this += FeatureChange.MESSAGE
            // The icon is checked only when both rows are Features, so a Feature whose icon alone
            // changed yields {ICON}. If an id switches subclass but keeps its title and message,
            // the set is empty and the base payload is used.
            if (oldItem is Feature && newItem is Feature) {
                if (oldItem.icon != newItem.icon) this += FeatureChange.ICON
            }
        }.takeIf { it.isNotEmpty() } ?: super.getChangePayload(oldItem, newItem)
    }

}
