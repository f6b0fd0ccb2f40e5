/*
 * Pairs one surah's titles, search titles and optional notes in one language with its shared
 * SurahBase record.
 */
package app.quran.model

data class Surah(
    val id: Int,
    val languageCode: String,
    val title: String,
    val titleSearch: String,
    val titleTranslation: String?,
    val titleTranslationSearch: String?,
    val notes: String?,
    val surahBase: SurahBase,
    val modified: Long
)
