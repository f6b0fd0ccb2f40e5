/*
 * Shows the available languages as a checked list and applies the user's choice through
 * LanguageProvider. currentLanguage is read from the provider once, at construction. items
 * combines it with the provider's language list on Dispatchers.Default. selectLanguage writes to
 * the provider first and then updates both flows, so items re-emits with the new check mark and
 * selectedLanguage reports the pick.
 */
package com.beltero.android.sajde.preferences.language

import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import languages.Language
import languages.LanguageProvider
import listitems.LanguageItem

class LanguageViewModel(
    private val languageProvider: LanguageProvider
) : BaseViewModel() {
    private val currentLanguage = MutableStateFlow(languageProvider.getLanguage())
    /**
     * Stays null until selectLanguage runs, so observers can tell a real pick from the initial
     * state.
     */
    private val selectedLanguageInput = MutableStateFlow<String?>(null)

    /**
     * Reads the provider on every access, while currentLanguage changes only through
     * selectLanguage.
     */
    val language: String get() = languageProvider.getLanguage()

    val selectedLanguage: StateFlow<String?> = selectedLanguageInput.asStateFlow()

    // Available languages, each marked as checked when it matches the current language
    val items: StateFlow<List<LanguageItem>> = flow { emit(languageProvider.languages) }
        .combine(currentLanguage) { languages: List<Language>, language: String ->
            languages.map { item ->
                LanguageItem(
                    id = item.code,
                    label = item.label,
                    isChecked = item.code == language
                )
            }
        }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList()
        )

    fun selectLanguage(language: String) {
        languageProvider.setLanguage(language)
        currentLanguage.update { language }
        selectedLanguageInput.update { language }
    }
}
