/*
 * Carries the translated surah list and the favorites together as one value.
 */
package app.quran.model

data class TranslationSurahsAndFavorites(
    val translationSurahs: List<Surah>,
    val favorites: List<Favorite>
)
