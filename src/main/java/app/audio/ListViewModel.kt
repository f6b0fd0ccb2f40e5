/*
 * Builds the dhikr list screen state by watching the stored dhikr for the current selection and
 * theme, then numbering the items and wrapping them as Success. setSelection and setTheme are the
 * only inputs. A new selection restarts the observation, while a theme change re-maps the current
 * list.
 */
package app.audio

import androidx.lifecycle.viewModelScope
import app.dhikr.DhikrTheme
import app.dhikr.NavigatedDhikr
import app.dhikr2.DhikrListItem
import com.beltero.android.sajde.R
import dhikr.DhikrInteractor
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import settings.prefs.AppPreferences
import ui.base.BaseViewModel

/**
 * ViewModel for the Dhikr list screen
 */
class ListViewModel(
    private val interactor: DhikrInteractor,
    private val preferences: AppPreferences
) : BaseViewModel() {

    private val selection = MutableStateFlow<NavigatedDhikr?>(null)
    /**
     * Seeded once from the dark-mode preference; later changes come only through setTheme.
     */
    private val theme = MutableStateFlow(SettingsViewModel.toThemeState(preferences.isDarkMode()))

    /**
     * flatMapLatest cancels the previous observation on each selection change. flowOn moves
     * everything above it to IO, and the state is kept for 5 seconds after the last collector
     * leaves.
     */
    val uiState: StateFlow<DhikrListState> = selection
        .flatMapLatest { navigated -> observeItems(navigated) }
        .map<List<DhikrListItem>, DhikrListState> { DhikrListState.Success(it) }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .catch {
            // catch ends the flow after this emission, so later selection or theme changes no
            // longer update uiState.
            Logger.d(it)
            emit(DhikrListState.Error(R.string.quran_extract_error))
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = DhikrListState.LoadingState
        )

    /**
     * Updates the selected dhikr
     */
    fun setSelection(navigated: NavigatedDhikr?) {
        selection.value = navigated
    }

    fun setTheme(theme: DhikrTheme) {
        this.theme.value = theme
    }

    private fun observeItems(navigated: NavigatedDhikr?): Flow<List<DhikrListItem>> {
        // combine re-emits when either the dhikr list or the theme changes. Each pass numbers the
        // items from 1, so three items become 1, 2 and 3.
        return interactor.observeDhikr()
            .combine(theme) { dhikr, theme ->
                // Item numbers start at 1
                dhikr.mapIndexed { index, item ->
                    QuranExtractsViewModel.toItem(index + 1, item, navigated, theme)
                }
            }
    }
}
