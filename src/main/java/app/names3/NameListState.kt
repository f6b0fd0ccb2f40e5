package app.names3

import app.names.model.ContentItem

/**
 * Only Data carries rows; Idle and Done carry nothing.
 */
sealed interface NameListState {
    data class Data(val items: List<ContentItem>) : NameListState
    object Idle : NameListState
    object Done : NameListState
}
