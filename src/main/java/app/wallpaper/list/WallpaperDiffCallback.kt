/*
 * Compares wallpaper pager items for DiffUtil. Items with the same resource id are the same item,
 * and equal items need no rebind. Otherwise the payload names which of the wallpaper, the current
 * flag and the plus flag changed.
 */
package app.wallpaper.list

import androidx.recyclerview.widget.DiffUtil
import app.wallpaper.gallery.WallpaperChange
import app.wallpaper.gallery.WallpaperPagerItem

class WallpaperDiffCallback : DiffUtil.ItemCallback<WallpaperPagerItem>() {

    override fun areItemsTheSame(oldItem: WallpaperPagerItem, newItem: WallpaperPagerItem): Boolean {
        return oldItem.wallpaper.resourceId == newItem.wallpaper.resourceId
    }


    override fun areContentsTheSame(oldItem: WallpaperPagerItem, newItem: WallpaperPagerItem): Boolean {
        return oldItem == newItem
    }


    /**
     * For example, when only isCurrent flips, the payload is IS_CURRENT alone. When equality fails
     * on some other field, the empty set yields the base payload.
     */
    override fun getChangePayload(oldItem: WallpaperPagerItem, newItem: WallpaperPagerItem): Any? {
        val diff = LinkedHashSet<WallpaperChange>()
        if (oldItem.wallpaper != newItem.wallpaper) diff += WallpaperChange.WALLPAPER
        if (oldItem.isCurrent != newItem.isCurrent) diff += WallpaperChange.IS_CURRENT
        if (oldItem.isPlusEnabled != newItem.isPlusEnabled) diff += WallpaperChange.IS_PLUS_ENABLED
        return diff.ifEmpty {
            super.getChangePayload(oldItem, newItem)
        }
    }
}
