/*
 * Shows one detailed name by writing the Arabic name, localized name, meaning and description to
 * their own views. bind fills all four, while bindPartial redraws only the fields named in the
 * payload set. A new field therefore needs a setter here and a branch in bindChangedField.
 */
package app.rendator

import app.adapter.BindingViewHolder
import app.names.model.DetailedNameField
import app.names.model.DetailedNameItem
import app.ui.binding.DetailedNameItemBinding

class NameViewHolder(private val binding: DetailedNameItemBinding) :
    BindingViewHolder<DetailedNameItem>(binding) {
  /**
   * Set by both bind paths before any view is written; reading it before the first bind throws.
   */
  lateinit var item: DetailedNameItem

  override fun bind(item: DetailedNameItem) {
    this.item = item
    bindArabicName(item)
    bindLocalizedName(item)
    bindLocalizedMeaning(item)
    bindDescription(item)
  }

  override fun bindPartial(item: DetailedNameItem, fields: Set<Any>) {
    this.item = item
    fields.forEach { field ->
      bindChangedField(item, field)
    }
  }

  private fun bindChangedField(item: DetailedNameItem, field: Any) {
    // Payload entries that are not DetailedNameField values match no branch and change nothing.
    when (field) {
      DetailedNameField.ARABIC_NAME -> bindArabicName(item)
      DetailedNameField.LOCALIZED_NAME -> bindLocalizedName(item)
      DetailedNameField.LOCALIZED_MEANING -> bindLocalizedMeaning(item)
      DetailedNameField.DESCRIPTION -> bindDescription(item)
    }
  }

  private fun bindArabicName(item: DetailedNameItem) {
    binding.arabicName.text = item.arabicName
  }

  private fun bindLocalizedName(item: DetailedNameItem) {
    binding.localizedName.text = item.localizedName
  }

  private fun bindLocalizedMeaning(item: DetailedNameItem) {
    binding.localizedMeaning.text = item.localizedMeaning
  }

  private fun bindDescription(item: DetailedNameItem) {
    binding.description.text = item.description
  }
}
