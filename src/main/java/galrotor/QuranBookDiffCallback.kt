/*
 * Tells DiffUtil how ListItem lists change: items match by id, contents match by equals, and the
 * payload names which fields differ. A header whose title changed yields {HEADER_TITLE}, and a
 * book whose selection flipped yields {IS_SELECTED}, which lets the view holders redraw only those
 * parts.
 */
package galrotor

import androidx.recyclerview.widget.DiffUtil
import quranbookitems.ChangeField
import app.list.ListItem

class QuranBookDiffCallback : DiffUtil.ItemCallback<ListItem>() {

    override fun areItemsTheSame(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean = hasSameId(oldItem, newItem)

    override fun areContentsTheSame(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean = isSameItem(oldItem, newItem)

    override fun getChangePayload(
        oldItem: ListItem,
        newItem: ListItem
    ): Any? = computePayload(
        oldItem = oldItem,
        newItem = newItem
    )

    private fun isSameItem(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean = oldItem == newItem

    private fun hasSameId(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean = oldItem.id == newItem.id

    /**
     * When no tracked field differs, as between items of different types that share an id, the
     * empty set is swapped for the base class payload, which is null.
     */
    private fun computePayload(
        oldItem: ListItem,
        newItem: ListItem
    ): Any? = buildSet {

        if (oldItem is ListItem.HeaderItem && newItem is ListItem.HeaderItem) {
            if (oldItem.titleRes != newItem.titleRes) add(ChangeField.HEADER_TITLE)
            if (oldItem.isFirstItem != newItem.isFirstItem) add(ChangeField.HEADER_IS_FIRST_ITEM)
        }

        if (oldItem is ListItem.BookItem && newItem is ListItem.BookItem) {
            if (oldItem.book != newItem.book) add(ChangeField.BOOK)
            if (oldItem.isSelected != newItem.isSelected) add(ChangeField.IS_SELECTED)
        }

    }.ifEmpty { super.getChangePayload(oldItem, newItem) }
}
