/*
 * Holds one stored Quran text row, with optional notes and modification time.
 */
package app.quran

data class QuranText(
    val textId: Int,
    val index: Int,
    val ayatNumber: Int,
    val bookId: Int,
    val surahNumber: Int,
    val text: String,
    val notes: String?,
    val modified: Long,
)
