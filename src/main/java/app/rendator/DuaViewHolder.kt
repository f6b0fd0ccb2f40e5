/*
 * Renders a dua row's text into the binding's root view and tints each literal occurrence of the
 * item's selected text. Both a full bind and a partial bind record the item and end in bindText,
 * but a partial bind runs it only when the payload holds DuaField.TEXT.
 */
package app.rendator

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.adapter.BindingViewHolder
import app.names.model.ContentItem
import app.names.model.DuaField
import app.ui.binding.DuaItemBinding

class DuaViewHolder(private val binding: DuaItemBinding) : BindingViewHolder<ContentItem>(binding) {
  lateinit var item: ContentItem.ContentDuaItem

  override fun bind(item: ContentItem) {
    // Throws ClassCastException if the adapter hands over any other ContentItem kind.
    val data = item as ContentItem.ContentDuaItem
    this.item = data
    bindText(data)
  }

  override fun bindPartial(item: ContentItem, fields: Set<Any>) {
    val data = item as ContentItem.ContentDuaItem
    this.item = data
    fields.forEach { field -> bindChangedField(data, field) }
  }

  private fun bindChangedField(item: ContentItem.ContentDuaItem, field: Any) {
    // Payload entries other than DuaField.TEXT match no branch and are ignored.
    when (field) {
      DuaField.TEXT -> bindText(item)
    }
  }

  // Highlights every match of the selected text inside the dua
  private fun bindText(item: ContentItem.ContentDuaItem) {
    // A null, blank or absent selection skips all span work and shows the plain text.
    binding.root.text =
        if (item.selectedText.isNullOrBlank() || !item.text.contains(item.selectedText)) {
          item.text
        } else {
          val text = SpannableString(item.text)
          val spanColor = Color.parseColor("#F8A060")
          // selectedText is matched as literal text.
          Regex.fromLiteral(item.selectedText)
              .findAll(item.text)
              .map { it.range }
              .toList()
              .forEach { range ->
                text.setSpan(
                    ForegroundColorSpan(spanColor),
                    range.first,
                    range.last + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
              }
          text
        }
  }
}
