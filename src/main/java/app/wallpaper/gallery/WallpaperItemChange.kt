package app.wallpaper.gallery

/** Which fields of a gallery wallpaper item changed; diff payloads carry a set of these. */
enum class WallpaperItemChange { WALLPAPER, IS_CURRENT, IS_PLUS_ENABLED }
