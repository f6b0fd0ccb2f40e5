package wallpaper

import com.beltero.android.sajde.R

/** The preset wallpaper images and the layers drawn over them. */
object WallpaperDrawables {
    val classic1 = R.drawable.classic1
    val classic2 = R.drawable.classic2
    val classic3 = R.drawable.classic3
    val classic4 = R.drawable.classic4
    val classic5 = R.drawable.classic5
    val classic6 = R.drawable.classic6
    val classic7 = R.drawable.classic7
    val classic8 = R.drawable.classic8
    val gradient1 = R.drawable.gradient1
    val gradient2 = R.drawable.gradient2
    val gradient3 = R.drawable.gradient3
    val gradient4 = R.drawable.gradient4
    val gradient5 = R.drawable.gradient5
    val mecca1 = R.drawable.kaaba1
    val mecca2 = R.drawable.kaaba2
    val mecca3 = R.drawable.kaaba3
    val mecca4 = R.drawable.kaaba4
    val mecca5 = R.drawable.kaaba5
    val mecca6 = R.drawable.kaaba6
    val mecca7 = R.drawable.kaaba7
    val aqsa1 = R.drawable.aqsa1
    val aqsa2 = R.drawable.aqsa2
    val aqsa3 = R.drawable.aqsa3
    val digital1 = R.drawable.digital1
    val digital2 = R.drawable.digital2
    val digital3 = R.drawable.digital3
    val digital4 = R.drawable.digital4
    val digital5 = R.drawable.digital5
    val blurredOverlay = R.drawable.bg_wallpaper_blurred_overlay
    val fallbackBackground = R.drawable.kaaba
}

/** The colours of the layers drawn over a wallpaper. */
object WallpaperColors {
    val darkBackground = R.color.wallpaper_dark_background
    val shadow = R.color.wallpaper_shadow
}
