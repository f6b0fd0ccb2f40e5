/*
 * Holds one intro card's string, drawable and color resources plus a theme flag, and exposes them
 * again under a second set of property names.
 */
package app.items

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PlusIntroItem(
    val id: Int,
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    @DrawableRes val imageRes: Int,
    @ColorInt val titleColor: Int,
    @ColorInt val backgroundColor: Int,
    val useLightTheme: Boolean
) {
    /**
     * Each of these getters only returns a constructor field; showButton, for example, is true
     * exactly when useLightTheme is.
     */
    val title: Int get() = titleRes
    val message: Int get() = messageRes
    val iconRes: Int get() = imageRes
    val iconTint: Int get() = titleColor
    val bgColor: Int get() = backgroundColor
    val showButton: Boolean get() = useLightTheme
}
