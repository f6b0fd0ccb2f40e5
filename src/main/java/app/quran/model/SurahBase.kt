/*
 * Holds a surah's fixed facts: name, verse and ruku counts, start index, revelation order and
 * city.
 */
package app.quran.model

data class SurahBase(
    val surahId: Int,
    val name: String,
    val ayatCount: Int,
    val rukuCount: Int,
    val startIndex: Int,
    val revealedOrder: Int,
    val revealedCity: String
)
