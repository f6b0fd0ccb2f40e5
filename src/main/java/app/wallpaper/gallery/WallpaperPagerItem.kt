/*
 * Pager page data, locked only for a Plus wallpaper when Plus is not enabled.
 */
package app.wallpaper.gallery

import app.wallpaper2.Wallpaper

data class WallpaperPagerItem(val wallpaper: Wallpaper, val isPlusEnabled: Boolean, val isCurrent: Boolean) {

    val isLocked: Boolean

        get() = wallpaper.isPlus && !isPlusEnabled
}
