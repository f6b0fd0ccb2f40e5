package app.ui.state

import fontpicker.FontItem

/**
 * Font list state: Pending, the loaded items, or an errorRes value.
 */
sealed class ListState {
    object Pending : ListState()
    data class Success(val items: List<FontItem>) : ListState()
    data class Error(val errorRes: Int) : ListState()
}
