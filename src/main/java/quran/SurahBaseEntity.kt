/*
 * Plain value holder for one surah's counts, start index and revelation details.
 */
package quran

data class SurahBaseEntity(
    val surahId: Int,
    val name: String,
    val ayatsCount: Int,
    val rukuCount: Int,
    val startIndex: Int,
    val revealedOrder: Int,
    val revealedCity: String
) {
    companion object {

    }
}
