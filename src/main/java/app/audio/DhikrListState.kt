/*
 * Three states for a dhikr list: loaded items, an error string resource, or loading.
 */
package app.audio

import app.dhikr2.DhikrListItem

sealed class DhikrListState {

    data class Success(val items: List<DhikrListItem>) : DhikrListState()

    data class Error(val errorResId: Int) : DhikrListState()

    object LoadingState : DhikrListState()
}
