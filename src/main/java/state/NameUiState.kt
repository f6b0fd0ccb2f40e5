package state

/**
 * One of the 99 names as the reminder shows it: its id, Arabic text, and name and meaning in the
 * app language.
 */
data class NameUiState(
    val id: Int,
    val arabic: String,
    val name: String,
    val meaning: String,
)
