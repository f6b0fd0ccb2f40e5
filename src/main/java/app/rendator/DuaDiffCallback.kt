/*
 * Tells DiffUtil how ContentItem rows match and change: rows match by id and differ by full
 * equality, and a changed dua text yields a payload set so that only the text is redrawn.
 */
package app.rendator

import androidx.recyclerview.widget.DiffUtil
import app.names.model.ContentItem
import app.names.model.ContentItem.ContentDuaItem
import app.names.model.DuaField

class DuaDiffCallback : DiffUtil.ItemCallback<ContentItem>() {
  override fun areItemsTheSame(oldItem: ContentItem, newItem: ContentItem) =
      oldItem.id == newItem.id

  override fun areContentsTheSame(oldItem: ContentItem, newItem: ContentItem) =
      oldItem == newItem

  override fun getChangePayload(oldItem: ContentItem, newItem: ContentItem): Any? =
      mutableSetOf<DuaField>()
          .apply {
            // An empty set falls through to the superclass result, which is null and asks for a
            // full rebind; a change to selectedText alone takes that path.
            if ((oldItem is ContentDuaItem) &&
                (newItem is ContentDuaItem) &&
                (oldItem.text != newItem.text)) {
              add(DuaField.TEXT)
            }
          }
          .takeIf { it.isNotEmpty() }
          ?: super.getChangePayload(oldItem, newItem)
}
