package wallpaper

import com.beltero.android.sajde.R

/** Colour ids of the layers drawn over a background image. */
object WallpaperColors {
    val shadow = R.color.wallpaper_shadow
    val darkBackground = R.color.wallpaper_dark_background
}
