/*
 * Supplies DiffUtil's comparison for detailed name items: rows match by id and their contents by
 * full equality. When a matched item changes, a set of DetailedNameField values records which
 * shown properties differ, so that part can be rebound alone.
 */
package app.rendator

import androidx.recyclerview.widget.DiffUtil
import app.names.model.DetailedNameField
import app.names.model.DetailedNameItem

class DetailedNameDiffCallback : DiffUtil.ItemCallback<DetailedNameItem>() {

  override fun areItemsTheSame(oldItem: DetailedNameItem, newItem: DetailedNameItem): Boolean {
    return oldItem.id == newItem.id
  }

  override fun areContentsTheSame(oldItem: DetailedNameItem, newItem: DetailedNameItem): Boolean {
    return oldItem == newItem
  }

  /**
   * DiffUtil calls this only for items with the same id whose contents differ; e.g. flipping
   * isFavorite alone yields {IS_FAVORITE}.
   */
  override fun getChangePayload(oldItem: DetailedNameItem, newItem: DetailedNameItem): Any? {
    val fieldsChanged = mutableSetOf<DetailedNameField>()
    if (oldItem.localizedName != newItem.localizedName) fieldsChanged.add(DetailedNameField.LOCALIZED_NAME)
    if (oldItem.arabicName != newItem.arabicName) fieldsChanged.add(DetailedNameField.ARABIC_NAME)
    if (oldItem.localizedMeaning != newItem.localizedMeaning) {
      fieldsChanged.add(DetailedNameField.LOCALIZED_MEANING)
    }
    if (oldItem.isFavorite != newItem.isFavorite) fieldsChanged.add(DetailedNameField.IS_FAVORITE)
    if (oldItem.description != newItem.description) fieldsChanged.add(DetailedNameField.DESCRIPTION)
    // An empty set means the difference lies in a property not checked here, so the base payload
    // is returned.
    return if (fieldsChanged.isEmpty()) super.getChangePayload(oldItem, newItem) else fieldsChanged
  }

}
