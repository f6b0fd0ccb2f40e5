package app.items

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One Plus intro card; diffed by id, rebound partly by the BackgroundTheme fields.
 */
data class PlusIntroItem(
    val id: Int,
    @StringRes val title: Int,
    @StringRes val message: Int,
    @DrawableRes val iconRes: Int,
    @ColorInt val iconTint: Int,
    @ColorInt val bgColor: Int,
    val showButton: Boolean
)
