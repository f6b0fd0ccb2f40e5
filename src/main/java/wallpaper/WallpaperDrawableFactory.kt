/*
 * Builds the screen background drawable for the selected preset as one of four layer stacks. Each
 * createDrawable call rereads the preset from PresetRepository and builds fresh layers, so it
 * follows the latest selection. When the preset's drawable cannot be loaded, a fixed fallback
 * drawable is returned whatever the mode.
 */
package wallpaper

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.beltero.android.sajde.common.util.StorageHelper.getDrawableOrNull

class WallpaperDrawableFactory(
        private val context: Context,
        private val wallpaperProvider: PresetRepository,
) {


    enum class Mode {
        IMAGE,
        IMAGE_WITH_SHADOW,
        WITH_DARK_BG,
        WITH_DARK_AND_BLURRED_BG
    }

    /**
     * A plain rectangle with no size of its own, so it fills whatever bounds the LayerDrawable
     * gives it.
     */
    private fun darkBackground(): Drawable {
        return ShapeDrawable(RectShape()).apply {
            paint.color = ContextCompat.getColor(context, WallpaperColors.darkBackground)
        }
    }

    private fun blurredBackground(): Drawable? {
        return ContextCompat.getDrawable(context, WallpaperDrawables.blurredOverlay)
    }

    fun createDrawable(mode: Mode): Drawable? {
        val image = loadWallpaper() ?: return context.getDrawableOrNull(WallpaperDrawables.fallbackBackground)

        // LayerDrawable draws its array in order, so later entries sit on top: the shadow is
        // painted over the image, and the dark or blurred layer over both.
        return when (mode) {
            Mode.IMAGE -> LayerDrawable(arrayOf(image))
            Mode.IMAGE_WITH_SHADOW -> LayerDrawable(arrayOf(image, shadowLayer()))
            Mode.WITH_DARK_BG -> LayerDrawable(arrayOf(image, shadowLayer(), darkBackground()))
            Mode.WITH_DARK_AND_BLURRED_BG -> LayerDrawable(
                    arrayOf(
                            image,
                            shadowLayer(),
                            blurredBackground(),
                    )
            )
        }
    }

    private fun loadWallpaper(): Drawable? {
        // A resource id that does not resolve raises NotFoundException, which becomes null here so
        // that createDrawable uses the fallback.
        return try {
            ResourcesCompat.getDrawable(
                    context.resources,
                    wallpaperProvider.getCurrentPreset().resourceId,
                    null
            )
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    private fun shadowLayer(): Drawable {
        return ShapeDrawable(RectShape()).apply {
            paint.color = ContextCompat.getColor(context, WallpaperColors.shadow)
        }
    }
}
