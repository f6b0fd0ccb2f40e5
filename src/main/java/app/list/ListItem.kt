/*
 * Models list rows as either a header with a string-resource title or a selectable book, both
 * exposing an integer id.
 */
package app.list

import androidx.annotation.StringRes

import app.quran.model.Book

sealed class ListItem {
    abstract val id: Int

    data class HeaderItem(
        override val id: Int,
        @StringRes val titleRes: Int,
        val isFirstItem: Boolean
    ) : ListItem()

    data class BookItem(
        override val id: Int,
        val book: Book,
        val isSelected: Boolean
    ) : ListItem()
}
