/*
 * Bundles list mode, optional category, display settings and theme into one immutable screen
 * state.
 */
package app.audio

import app.dhikr.DhikrTheme
import app.dhikr.DisplaySettings

/**
 * UI state for the complete list screen
 */
data class ListScreenState(
    val listModeAndNavigateTo: ListModeAndNavigateTo,
    val categoryId: Int?,
    val displaySettings: DisplaySettings,
    val colorTheme: DhikrTheme
) {
    /**
     * Matches the generated format except that the class name is shown as LCS.
     */
    override fun toString(): String =
        "LCS(listModeAndNavigateTo=$listModeAndNavigateTo, categoryId=$categoryId, displaySettings=$displaySettings, colorTheme=$colorTheme)"
}
