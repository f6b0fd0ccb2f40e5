/*
 * Tells the list's differ how wallpaper items match: identity by resourceId, contents by equals,
 * and on a content change a set naming which fields changed, so holders can redo only those parts.
 */
package app.wallpaper.list

import androidx.recyclerview.widget.DiffUtil

import app.wallpaper.gallery.WallpaperItem
import app.wallpaper.gallery.WallpaperItemChange

class ItemDiffCallback : DiffUtil.ItemCallback<WallpaperItem>() {

    private fun isSameItem(oldItem: WallpaperItem, newItem: WallpaperItem): Boolean {
        return oldItem.wallpaper.resourceId == newItem.wallpaper.resourceId
    }

    private fun isSameContent(oldItem: WallpaperItem, newItem: WallpaperItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Example: if only isCurrent flipped, the set is {IS_CURRENT}; if wallpaper and isCurrent both
     * changed, it has two entries. If equals differs on none of these three fields, the set is
     * empty and the default null payload asks for a full rebind.
     */
    private fun buildChangePayload(oldItem: WallpaperItem, newItem: WallpaperItem): Any? {
        val payloadSet = mutableSetOf<WallpaperItemChange>()

        if (oldItem.wallpaper != newItem.wallpaper) {
            payloadSet += WallpaperItemChange.WALLPAPER
        }

        if (oldItem.isCurrent != newItem.isCurrent) {
            payloadSet += WallpaperItemChange.IS_CURRENT
        }

        if (oldItem.isPlusEnabled != newItem.isPlusEnabled) {
            payloadSet += WallpaperItemChange.IS_PLUS_ENABLED
        }

        return payloadSet.takeIf { it.isNotEmpty() } ?: super.getChangePayload(oldItem, newItem)
    }

    override fun areItemsTheSame(oldItem: WallpaperItem, newItem: WallpaperItem): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: WallpaperItem, newItem: WallpaperItem): Boolean {
        return isSameContent(oldItem, newItem)
    }

    override fun getChangePayload(oldItem: WallpaperItem, newItem: WallpaperItem): Any? {
        return buildChangePayload(oldItem, newItem)
    }
}
