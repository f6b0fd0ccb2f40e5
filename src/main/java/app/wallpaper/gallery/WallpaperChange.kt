package app.wallpaper.gallery

/** Which fields of a pager wallpaper item changed; diff payloads carry a set of these. */
enum class WallpaperChange { WALLPAPER, IS_CURRENT, IS_PLUS_ENABLED }
