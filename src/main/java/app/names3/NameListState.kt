package app.names3

/**
 * Only Data carries labels; Idle and Done carry nothing.
 */
sealed interface NameListState {
    data class Data(val items: List<String>) : NameListState
    object Idle : NameListState
    object Done : NameListState
}
