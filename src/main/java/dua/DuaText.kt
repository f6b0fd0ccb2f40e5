package dua

/**
 * One part of a dua: the Arabic, its transcription and its translation.
 */
data class DuaText(
    val arabic: String,
    val transcript: String,
    val translation: String,
)
