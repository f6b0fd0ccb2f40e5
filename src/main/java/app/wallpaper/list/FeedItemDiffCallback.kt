/*
 * Tells DiffUtil how wallpaper feed rows compare: rows with the same id are the same row, equal
 * rows need no rebind, and a changed row gets a set naming which fields changed, used as its bind
 * payload.
 */
package app.wallpaper.list

import androidx.recyclerview.widget.DiffUtil
import app.wallpaper.gallery.FeedItemChange
import app.wallpaper.gallery.WallpaperRow

class FeedItemDiffCallback : DiffUtil.ItemCallback<WallpaperRow>() {

    override fun areItemsTheSame(oldItem: WallpaperRow, newItem: WallpaperRow): Boolean {
        return oldItem.id == newItem.id
    }


    override fun areContentsTheSame(oldItem: WallpaperRow, newItem: WallpaperRow): Boolean {
        return oldItem == newItem
    }


    /**
     * Only pairs of the same kind are inspected; for example, two ListItems whose items and type
     * both differ yield LIST then TYPE. An empty set falls back to the base payload.
     */
    override fun getChangePayload(oldItem: WallpaperRow, newItem: WallpaperRow): Any? {
        val diff = LinkedHashSet<FeedItemChange>()
        if (oldItem is WallpaperRow.ListItem && newItem is WallpaperRow.ListItem) {
            if (oldItem.items != newItem.items) diff += FeedItemChange.LIST
            if (oldItem.type != newItem.type) diff += FeedItemChange.TYPE
        }

        if (oldItem is WallpaperRow.HeaderItem && newItem is WallpaperRow.HeaderItem) {
            if (oldItem.title != newItem.title) diff += FeedItemChange.HEADER
        }

        return diff.ifEmpty {
            super.getChangePayload(oldItem, newItem)
        }
    }
}
