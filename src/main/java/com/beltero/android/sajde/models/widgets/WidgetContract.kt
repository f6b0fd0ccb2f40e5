/*
 * Describes the settings every widget keeps: type, opacity, update time and a font size factor.
 * The effective font size is the factor times a base that grows with screen size. The companion
 * maps a three-step slider progress (0, 1, 2) to factors 0.8, 1 and 1.2, and back again.
 */
package com.beltero.android.sajde.models.widgets

import android.os.Parcelable

import com.beltero.android.sajde.common.util.ScreenInfo

import widgettype.WidgetType

/**
 * The constants here live in Companion.
 */
interface WidgetContract : Parcelable {
    var widgetType: WidgetType?

    var opacity: Int

    var updateTime: Long

    var fontSizeFactor: Float

    /**
     * Worked example: a factor of 1.2 gives 24 on a large screen, 20.4 on a medium one and 16.8 on
     * a small one.
     */
    val fontSize: Float
        get() = fontSizeFactor * (if (ScreenInfo.isLargeScreen) 20 else if (ScreenInfo.isMediumScreen) 17 else 14)

    companion object {
        const val OPACITY_MIN = 0x0L
        const val OPACITY_MAX = 0xFFL

        const val OPACITY_INTERNAL_MAX = 0x33
        const val OPACITY_INTERNAL_STEP = 5

        // The highest slider progress that toFontSizeFactor and toFontSizeProgress handle.
        const val FONT_SIZE_MAX_PROGRESS = 2
        const val DATE_FONT_SIZE_FACTOR = 0.825f
        const val CITY_FONT_SIZE_FACTOR = 1f

        const val FONT_SIZE_FACTOR_MIN = 0.8
        const val FONT_SIZE_FACTOR_MAX = 1.2

        // Progress outside 0 to 2 keeps the initial 0.8f, the same as the minimum.
        fun toFontSizeFactor(progress: Int): Float {
            var result = 0.8f
            when (progress) {
                0 -> result = FONT_SIZE_FACTOR_MIN.toFloat()
                1 -> result = 1f
                2 -> result = FONT_SIZE_FACTOR_MAX.toFloat()
            }
            return result
        }

        // Any factor other than the three known ones falls back to progress 1, the middle step.
        fun toFontSizeProgress(factor: Float): Int {
            var result = 1
            // Exact float equality works because both sides use the same toFloat() that
            // toFontSizeFactor returns.
            if (factor == FONT_SIZE_FACTOR_MAX.toFloat()) {
                result = 2
            } else if (factor == 1f) {
                result = 1
            } else if (factor == FONT_SIZE_FACTOR_MIN.toFloat()) {
                result = 0
            }
            return result
        }

        // Label size depends only on screen size and ignores fontSizeFactor.
        val labelFontSize: Float
            get() = if (ScreenInfo.isLargeScreen) 17f else if (ScreenInfo.isMediumScreen) 14f else 11.5f
    }
}
