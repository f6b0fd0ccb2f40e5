/*
 * Pager content and selected page, where -1 means no page is selected.
 */
package app.wallpaper.gallery

data class WallpaperItemState(val items: List<WallpaperPagerItem>, val currentPage: Int)
