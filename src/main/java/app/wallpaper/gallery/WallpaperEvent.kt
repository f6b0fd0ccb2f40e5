package app.wallpaper.gallery

/** The gallery's rows (headers and wallpaper lists) as one list for the adapter. */
data class WallpaperEvent(val items: List<WallpaperRow>)
