/*
 * Tells DiffUtil how rows of the name list match and change. Rows match by id and differ by full
 * equality. When two name rows or two link rows differ, getChangePayload lists each changed
 * NameListField, so a holder can redraw just those parts.
 */
package app.rendator

import androidx.recyclerview.widget.DiffUtil
import app.names.model.NameListField
import app.names.model.NameListItem
import app.names.model.NameListItem.NameListLinksItem
import app.names.model.NameListItem.NameListNameItem

class NameDiffCallback : DiffUtil.ItemCallback<NameListItem>() {
  override fun areItemsTheSame(oldItem: NameListItem, newItem: NameListItem) =
      oldItem.id == newItem.id

  override fun areContentsTheSame(oldItem: NameListItem, newItem: NameListItem) =
      oldItem == newItem

  override fun getChangePayload(oldItem: NameListItem, newItem: NameListItem): Any? =
      mutableSetOf<NameListField>().apply {
        // Each property is checked on its own, so a name row whose name and favorite flag both
        // change gets a set of two fields.
        if ((oldItem is NameListNameItem) && (newItem is NameListNameItem)) {
          if (oldItem.localizedName != newItem.localizedName) {
            add(NameListField.LOCALIZED_NAME)
          }
          if (oldItem.arabicName != newItem.arabicName) {
            add(NameListField.ARABIC_NAME)
          }
          if (oldItem.localizedMeaning != newItem.localizedMeaning) {
            add(NameListField.LOCALIZED_MEANING)
          }

          if (oldItem.isFavorite != newItem.isFavorite) {
            add(NameListField.IS_FAVORITE)
          }
          if (oldItem.isHighlighted != newItem.isHighlighted) {
            add(NameListField.IS_HIGHLIGHTED)
          }
        }

        // Link rows carry one field for the whole list, so any change inside items marks
        // LINK_LIST.
        if ((oldItem is NameListLinksItem) &&
            (newItem is NameListLinksItem) &&
            (oldItem.items != newItem.items)) {
          add(NameListField.LINK_LIST)
        }
      }.takeIf { it.isNotEmpty() } ?: super.getChangePayload(oldItem, newItem)
}
