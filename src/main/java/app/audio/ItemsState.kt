/*
 * Models home items as empty, failed with a string resource id, or loaded.
 */
package app.audio

import app.dhikr2.HomeItem

import androidx.annotation.StringRes

sealed class ItemsState {
    object ItemsEmptyState : ItemsState()

    data class Error(@StringRes val error: Int) : ItemsState()

    data class Success(
        val items: List<HomeItem>
    ) : ItemsState()
}
