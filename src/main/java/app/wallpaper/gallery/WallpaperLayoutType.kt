package app.wallpaper.gallery

/** How a gallery row draws its wallpapers: round swatches or portrait cards. */
enum class WallpaperLayoutType { CIRCLE, RECTANGULAR }
