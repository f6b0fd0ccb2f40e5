package app.quran.model

import app.quran.menu.ReadingTheme

/**
 * Defaults give the white theme, no markers and text size 15.
 */
data class ReadPageItemContainer(
    val page: Int,
    val colorSettings: String = ReadingTheme.WHITE.name,
    val bookmarks: List<*> = listOf<Any>(),
    val favorites: List<*> = listOf<Any>(),
    val notes: List<*> = listOf<Any>(),
    val translationTextSize: Int = 15
)
