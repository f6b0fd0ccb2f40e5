/*
 * Exposes the language list with the current choice marked, and records a new choice. items
 * combines a single emission of the provider's languages with languageState, so a new selection
 * rebuilds rows with fresh isSelected flags without reading the list again. selectLanguage writes
 * the provider first, then updates both flows; selectedLanguage stays set until onLanguageApplied
 * clears it.
 */
package app.ui.base

import androidx.lifecycle.viewModelScope
import app.language.LanguageManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers

class LanguageViewModel(
    private val languageProvider: LanguageManager
) : BaseViewModel() {
    /**
     * Seeded from the provider, so the row already in use is marked before any selection.
     */
    private val languageState = MutableStateFlow(
        languageProvider.currentLanguage
    )

    /**
     * Starts as an empty list, builds rows on the IO dispatcher and keeps the upstream running for
     * 5 seconds after the last collector stops.
     */
    val items: StateFlow<List<LanguageItem>> = flow {
        emit(languageProvider.languages)
    }
        .combine(languageState) { sortOrders, selectedSortOrder ->
            sortOrders.map { value ->
                LanguageItem(
                    value.id,
                    value.name,
                    value.id == selectedSortOrder
                )
            }
        }
        .flowOn(Dispatchers.IO)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList()
        )

    /**
     * Null means no choice is waiting to be applied.
     */
    private val selectedLanguageState = MutableStateFlow<String?>(null)
    val selectedLanguage: StateFlow<String?> = selectedLanguageState.asStateFlow()

    /**
     * Called once the choice has been applied (the activity is recreated): the view model outlives
     * the recreate, and a choice still pending would recreate the new activity again.
     */
    fun onLanguageApplied() = selectedLanguageState.update { null }

    fun getCurrentLanguage(): String {
        return languageProvider.currentLanguage
    }

    /**
     * Storing in the provider before updating the flows means collectors that react read the new
     * language from the provider.
     */
    fun selectLanguage(language: String) {
        languageProvider.currentLanguage = language
        languageState.update { language }
        selectedLanguageState.update { language }
    }
}
