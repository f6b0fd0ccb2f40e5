/*
 * Holds one transcription text row for a book and index, with modification time.
 */
package app.quran

data class TranscriptionText(
    val rowId: Int,
    val bookId: Int,
    val index: Int,
    val text: String,
    val modified: Long,
)
