/*
 * Compares intro cards for list updates. The same id means the same card, and data-class equality
 * means nothing changed. Otherwise a set of markers names the differing fields, so the holder can
 * redraw just those.
 */
package app.items

import androidx.recyclerview.widget.DiffUtil

class CardDiffCallback : DiffUtil.ItemCallback<PlusIntroItem>() {

    override fun areItemsTheSame(
        oldItem: PlusIntroItem, newItem: PlusIntroItem
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: PlusIntroItem, newItem: PlusIntroItem
    ): Boolean = oldItem == newItem

    override fun getChangePayload(
        oldItem: PlusIntroItem, newItem: PlusIntroItem
    ): Any? {
        // The linked set keeps check order, so a new title and background color give {TITLE,
        // BG_COLOR}. If only other fields differ, such as the icon, the set is empty and the base
        // callback's payload is returned instead.
        return linkedSetOf<Any>().apply {
            if (oldItem.title != newItem.title) this += BackgroundTheme.TITLE
            if (oldItem.message != newItem.message) this += BackgroundTheme.MESSAGE
            if (oldItem.bgColor != newItem.bgColor) this += BackgroundTheme.BG_COLOR
            if (oldItem.showButton != newItem.showButton) this += BackgroundTheme.SHOW_BUTTON
        }.takeIf { it.isNotEmpty() } ?: super.getChangePayload(oldItem, newItem)
    }
}
