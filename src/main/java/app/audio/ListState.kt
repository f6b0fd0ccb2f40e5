/*
 * Models a list as empty, failed with a string resource, or loaded with an optional position to
 * navigate to.
 */
package app.audio

import app.dhikr2.DhikrItem

import androidx.annotation.StringRes

sealed class ListState {
    object EmptyState : ListState()

    data class Error(@StringRes val errorResId: Int) : ListState()

    data class Success(
        val items: List<DhikrItem>,
        val navigateToPosition: Int?
    ) : ListState()
}
