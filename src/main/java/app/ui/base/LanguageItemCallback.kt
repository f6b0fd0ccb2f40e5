/*
 * Tells the list differ how language rows change: rows match by id, contents compare by full
 * equality, and changed fields are reported as a set of ListSortKey payloads so the holder rebinds
 * only those.
 */
package app.ui.base

import androidx.recyclerview.widget.DiffUtil

class LanguageItemCallback :
    DiffUtil.ItemCallback<LanguageItem>() {

    // Compares the whole items
    override fun areContentsTheSame(
        oldItem: LanguageItem,
        newItem: LanguageItem
    ): Boolean {
        return oldItem == newItem
    }

    // Compares only the language ids
    override fun areItemsTheSame(
        oldItem: LanguageItem,
        newItem: LanguageItem
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun getChangePayload(
        oldItem: LanguageItem,
        newItem: LanguageItem
    ): Any? {
        val set = mutableSetOf<Any>()

        if (oldItem.name != newItem.name) {
            set.add(ListSortKey.NAME)
        }

        if (oldItem.isSelected != newItem.isSelected) {
            set.add(ListSortKey.IS_SELECTED)
        }

        // For example, a row whose selection flips yields a set holding only IS_SELECTED; an empty
        // set falls back to the base class payload.
        return set.ifEmpty {
            super.getChangePayload(oldItem, newItem)
        }
    }
}
