/*
 * Gallery cell data: a wallpaper, its subscription and current flags, and its row id.
 */
package app.wallpaper.gallery

import app.wallpaper2.Wallpaper

data class WallpaperItem(val wallpaper: Wallpaper, val isPlusEnabled: Boolean, val isCurrent: Boolean, val row: Int)
