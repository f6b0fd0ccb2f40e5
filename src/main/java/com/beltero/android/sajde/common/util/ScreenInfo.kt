/*
 * Measures the physical screen diagonal in inches from the display's real metrics and classifies
 * the screen as medium or large. updateScreenMetrics must run first, because until then the
 * diagonal is 0.0 and both checks read false.
 */
package com.beltero.android.sajde.common.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import timber.log.Timber
import kotlin.math.sqrt

object ScreenInfo {
    private var screenDiagonal: Double = 0.0
    var densityDpi: Int = 0
        private set

    private fun DisplayMetrics.computeDiagonalInches(width: Int, height: Int): Double {
        // Here densityDpi resolves to the DisplayMetrics receiver's field, not the object's
        // property; for example, 1080x2400 at 420 dpi gives 2632 / 420 ≈ 6.27 inches, which is
        // medium but not large.
        return sqrt((width * width + height * height).toDouble()) / densityDpi
    }

    fun updateScreenMetrics(context: Context) {
        val dm = DisplayMetrics()
        val windowManager  = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // With no WindowManager, the app's own display metrics are used instead, and these may
        // exclude system bars.
        windowManager?.defaultDisplay?.getRealMetrics(dm) ?: dm.setTo(context.resources.displayMetrics)
        screenDiagonal = dm.computeDiagonalInches(dm.widthPixels, dm.heightPixels)
        Timber.v("screenSize: $screenDiagonal")
        densityDpi = context.resources.configuration.densityDpi
    }

    val isLargeScreen: Boolean get() = screenDiagonal >= 8.0

    val isMediumScreen: Boolean get() = screenDiagonal >= 5.75
}
