/*
 * Carries the translated surah list and the bookmarks together as one value.
 */
package app.quran.model

data class TranslationSurahsAndBookmarks(
    val translationSurahs: List<Surah>,
    val bookmarks: List<Bookmark>
)
