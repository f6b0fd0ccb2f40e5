/*
 * Result of the font list load: items, Loading or Empty.
 */
package app.ui.state

import fontpicker.FontItem

sealed interface ListResult {
    data class Data(val items: List<FontItem>) : ListResult
    object Loading : ListResult
    object Empty : ListResult
}
