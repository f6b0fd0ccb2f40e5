/*
 * Exposes the favorites list as a StateFlow of ItemsState that is rebuilt whenever the selection
 * or the theme changes. select and setTheme write into two MutableStateFlows. A selection change
 * makes flatMapLatest cancel the previous items flow and start a new combine of the interactor's
 * items with the theme. Each combined list becomes a Content state, and any failure is logged and
 * turned into an Error state.
 */
package com.beltero.android.sajde.dhikr.ui.viewmodel

import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.beltero.android.sajde.R
import interactor.FavoritesInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import model.Selection
import model.ThemeMode
import storage.Preferences
import timber.log.Timber

class FavListViewModel(
    private val interactor: FavoritesInteractor,
    private val preferences: Preferences
) : BaseViewModel() {

    private val selection = MutableStateFlow<Selection?>(null)
    /**
     * The theme is read from preferences only once, at construction; later changes arrive only
     * through setTheme.
     */
    private val theme = MutableStateFlow(SettingsViewModel.mapTheme(preferences.themeMode))

    private val state = selection
        .flatMapLatest { createItemsFlow(it) }
        .map { items -> ItemsState.Content(items) }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .catch<ItemsState> { e ->
            Timber.d(e)
            // catch ends the upstream, so after an error, Error stays the state's last value.
            emit(ItemsState.Error(R.string.quran_extract_error))
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = ItemsState.Empty
        )

    // Items are numbered starting from 1.
    private fun createItemsFlow(selection: Selection?) =
        combine(interactor.getAll(), theme) { items, mode ->
            items.mapIndexed { index, item ->
                ListViewModel.toItem(index + 1, item, selection, mode)
            }
        }

    fun getState() = state

    fun select(selection: Selection?) {
        this.selection.update { selection }
    }

    /**
     * Changes the theme used for the list items.
     */
    fun setTheme(mode: ThemeMode) {
        theme.update { mode }
    }
}
