package app.audio

import app.dhikr.DhikrCategoryType
import app.dhikr.NavigatedDhikr

/**
 * UI state with navigation details
 */
data class ListModeAndNavigateTo(
    val listMode: DhikrCategoryType,
    val navigateTo: NavigatedDhikr?
)
