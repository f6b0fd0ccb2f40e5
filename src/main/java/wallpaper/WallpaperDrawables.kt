/*
 * Drawable resource ids as named constants by family: eight classic, five gradient, seven mecca,
 * three aqsa and five digital presets, then an overlay and a fallback. They are plain vals rather
 * than const, so each is read from R when the object is first used.
 */
package wallpaper

import com.beltero.android.sajde.R

/** Drawable ids of the screen backgrounds (presets) and their overlay and fallback. */
object WallpaperDrawables {
    /**
     * classic1 refers to the resource named kaaba1 rather than one named after its family, so
     * renaming resources must include this one.
     */
    val classic1 = R.drawable.kaaba1
    val classic2 = R.drawable.wallpaper_classic2
    val classic3 = R.drawable.wallpaper_classic3
    val classic4 = R.drawable.wallpaper_classic4
    val classic5 = R.drawable.wallpaper_classic5
    val classic6 = R.drawable.wallpaper_classic6
    val classic7 = R.drawable.wallpaper_classic7
    val classic8 = R.drawable.wallpaper_classic8
    val gradient1 = R.drawable.wallpaper_gradient1
    val gradient2 = R.drawable.wallpaper_gradient2
    val gradient3 = R.drawable.wallpaper_gradient3
    val gradient4 = R.drawable.wallpaper_gradient4
    val gradient5 = R.drawable.wallpaper_gradient5
    val mecca1 = R.drawable.wallpaper_mecca1
    val mecca2 = R.drawable.wallpaper_mecca2
    val mecca3 = R.drawable.wallpaper_mecca3
    val mecca4 = R.drawable.wallpaper_mecca4
    val mecca5 = R.drawable.wallpaper_mecca5
    val mecca6 = R.drawable.wallpaper_mecca6
    val mecca7 = R.drawable.wallpaper_mecca7
    val aqsa1 = R.drawable.wallpaper_aqsa1
    val aqsa2 = R.drawable.wallpaper_aqsa2
    val aqsa3 = R.drawable.wallpaper_aqsa3
    val digital1 = R.drawable.wallpaper_digital1
    val digital2 = R.drawable.wallpaper_digital2
    val digital3 = R.drawable.wallpaper_digital3
    val digital4 = R.drawable.wallpaper_digital4
    val digital5 = R.drawable.wallpaper_digital5
    val blurredOverlay = R.drawable.wallpaper_blurred_overlay
    val fallbackBackground = R.drawable.wallpaper_fallback_background
}
