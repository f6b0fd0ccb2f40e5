/*
 * Inputs for rendering one page; defaults give the white theme, no annotations and text size 15.
 */
package app.quran.model

import app.quran.menu.ReadingTheme

data class ReadPageItemContainer(
    val page: Int,
    val colorSettings: String = ReadingTheme.WHITE.name,
    val bookmarks: List<Bookmark> = listOf(),
    val favorites: List<Favorite> = listOf(),
    val notes: List<Note> = listOf(),
    val translationTextSize: Int = 15
)
