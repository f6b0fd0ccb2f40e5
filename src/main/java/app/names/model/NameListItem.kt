/*
 * Models the rows of a list of names as a closed set of kinds: name rows with favorite and
 * highlight flags, an intro row, and a links row holding categories.
 */
package app.names.model

import app.rendator.Category

sealed class NameListItem {
    abstract val id: Int

    data class NameListNameItem(
        override val id: Int,
        val localizedName: String,
        val localizedMeaning: String,
        val arabicName: String,
        val isFavorite: Boolean,
        val isHighlighted: Boolean,
    ): NameListItem()

    data class NameListIntroItem(
        override val id: Int = -1,
    ) : NameListItem()

    /**
     * Default id -2 differs from NameListIntroItem's -1; equality also compares items element by element.
     */
    data class NameListLinksItem(
        override val id: Int = -2,
        val items: List<Category>,
    ) : NameListItem()

}
