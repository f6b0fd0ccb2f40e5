/*
 * Tells DiffUtil how to compare FontItem lists. Rows match by id and count as unchanged only when
 * the whole data class is equal. Otherwise the differing fields are reported as a set of
 * FontPayload flags, so a row can be updated without a full rebind.
 */
package fontpicker

import androidx.recyclerview.widget.DiffUtil

class FontDiffCallback : DiffUtil.ItemCallback<FontItem>() {

    override fun areItemsTheSame(oldItem: FontItem, newItem: FontItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: FontItem, newItem: FontItem): Boolean {
        return oldItem == newItem
    }

    // Collects the changed fields so the holder can rebind partially
    override fun getChangePayload(oldItem: FontItem, newItem: FontItem): Any? {
        // For example, if only isSelected flips from false to true, the set is {IS_SELECTED}.
        val ret = mutableSetOf<FontPayload>()

        when {
            oldItem is FontItem.Font && newItem is FontItem.Font -> {
                if (oldItem.name != newItem.name) ret.add(FontPayload.NAME)
                if (oldItem.resId != newItem.resId) ret.add(FontPayload.RESID)
                if (oldItem.extra != newItem.extra) ret.add(FontPayload.EXTRA)
                if (oldItem.isSelected != newItem.isSelected) ret.add(FontPayload.IS_SELECTED)
            }
        }

        // An empty set falls back to the base callback, which returns null, meaning no partial
        // payload.
        return if (ret.isEmpty()) {
            super.getChangePayload(oldItem, newItem)
        } else {
            ret
        }
    }
}
