/*
 * Rows of the feature list. Each has an id plus a string-resource title and message. Feature adds
 * an icon and Footer has none. Being sealed lets adapters switch on the subclass without an else
 * branch.
 */
package app.items

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class ListItem {
    abstract val id: Int
    @get:StringRes
    abstract val title: Int
    @get:StringRes
    abstract val message: Int
    data class Feature(
        override val id: Int,
        @StringRes override val title: Int,
        @StringRes override val message: Int,
        @DrawableRes val icon: Int
    ) : ListItem()
    data class Footer(
        override val id: Int,
        @StringRes override val title: Int,
        @StringRes override val message: Int
    ) : ListItem()
}
