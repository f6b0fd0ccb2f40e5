/*
 * Holds one language row: its id, display name and whether it is the selected language.
 */
package app.ui.base

data class LanguageItem(
    val id: String,
    val name: String,
    val isSelected: Boolean
)
