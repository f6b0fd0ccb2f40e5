/*
 * Tells DiffUtil how icon items relate: identity comes from itemId, content from data-class
 * equality, and partial updates from a set of changed fields.
 */
package app.launcher

import androidx.recyclerview.widget.DiffUtil

class IconItemDiffCallback : DiffUtil.ItemCallback<IconItem>() {

    override fun areItemsTheSame(oldItem: IconItem, newItem: IconItem): Boolean {
        return oldItem.itemId== newItem.itemId
    }

    override fun areContentsTheSame(oldItem: IconItem, newItem: IconItem): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(
        oldItem: IconItem,
        newItem: IconItem
    ): Any? {
        val diff = mutableSetOf<IconState?>()
        if (oldItem.icon != newItem.icon) {
            diff.add(IconState.ICON)
        }
        if (oldItem.isCurrent != newItem.isCurrent) {
            diff.add(IconState.IS_CURRENT)
        }
        if (oldItem.isPlusEnabled != newItem.isPlusEnabled) {
            diff.add(IconState.IS_PLUS_ENABLED)
        }
        // If no tracked field changed, the superclass payload is used. When only isCurrent flips,
        // the payload is {IS_CURRENT}.
        return diff.ifEmpty {
            super.getChangePayload(oldItem, newItem)
        }
    }

}
