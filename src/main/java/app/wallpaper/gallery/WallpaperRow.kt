/*
 * Gallery list rows, each with an id: a titled header, or a group of wallpaper items drawn in one
 * layout type.
 */
package app.wallpaper.gallery

sealed class WallpaperRow {

    abstract val id: Int

    data class HeaderItem(
        override val id: Int,
        val title: String
    ) : WallpaperRow()

    data class ListItem(
        override val id: Int,
        val items: List<WallpaperItem>,
        val type: WallpaperLayoutType
    ) : WallpaperRow()
}
