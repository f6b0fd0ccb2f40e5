/*
 * Diffs link categories for the horizontal link row. For a changed category it reports which of
 * the icon, title and subtitle resources differ as LinkField values, and LinkViewHolder rebinds
 * those one by one.
 */
package app.rendator

import androidx.recyclerview.widget.DiffUtil

class LinkDiffCallback : DiffUtil.ItemCallback<Category>() {

  override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean = oldItem == newItem

  override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean =
    oldItem.ordinal == newItem.ordinal

  override fun getChangePayload(oldItem: Category, newItem: Category): Any? {
    val fieldsChanged = mutableSetOf<LinkField>()

    if (oldItem.iconRes() != newItem.iconRes()) fieldsChanged.add(LinkField.ICON)
    if (oldItem.titleRes() != newItem.titleRes()) fieldsChanged.add(LinkField.TITLE)
    if (oldItem.subtitleRes() != newItem.subtitleRes()) fieldsChanged.add(LinkField.SUBTITLE)

    // When no resource differs, the base payload is returned in place of an empty set.
    return if (fieldsChanged.isEmpty()) super.getChangePayload(oldItem, newItem) else fieldsChanged
  }
}
