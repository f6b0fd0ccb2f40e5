package app.ui.state

import app.list.ListItem

/**
 * Book list state: Pending, the loaded items, or an errorRes value.
 */
sealed class ListState {
    object Pending : ListState()
    data class Loaded(val items: List<ListItem>) : ListState()
    data class ErrorState(val errorRes: Int) : ListState()
}
