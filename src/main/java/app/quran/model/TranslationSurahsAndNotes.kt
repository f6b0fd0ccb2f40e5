/*
 * Carries the translated surah list and the notes together as one value.
 */
package app.quran.model

data class TranslationSurahsAndNotes(
    val translationSurahs: List<Surah>,
    val notes: List<Note>
)
