/*
 * Carries the translated surah list and the juz list together as one value.
 */
package app.quran.model

data class TranslationSurahsAndJuzs(
    val translationSurahs: List<Surah>,
    val juzs: List<Juz>
)
