package app.audio

import androidx.annotation.StringRes

/**
 * This matches ListState's cases but carries no scroll position.
 */
sealed class ItemsState {
    object ItemsEmptyState : ItemsState()

    data class Error(@StringRes val error: Int) : ItemsState()

    data class Success(
        val items: List<Any?>
    ) : ItemsState()
}
