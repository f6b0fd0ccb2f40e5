/*
 * Builds the list screen's rows from stored names and tracks a scroll position kept in
 * preferences. Names, the intro flag and the current id are combined into one ListState on
 * Dispatchers.Default and shared as a StateFlow. That flow starts as an empty Success and stays
 * active 5 seconds after the last collector leaves. The main list may start with intro and dua
 * rows, while the favorites list holds name rows only. persistPosition writes the position, and
 * saveScrollState loads it into savedIndex and savedOffset.
 */
package com.beltero.android.sajde.rendator.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.beltero.android.sajde.rendator.data.model.local.Name
import com.beltero.android.sajde.rendator.data.preferences.RendaTorPreferences
import com.beltero.android.sajde.rendator.data.repository.DuaProvider
import com.beltero.android.sajde.rendator.data.repository.NamesLocalRepository
import com.beltero.android.sajde.rendator.ui.model.ListItem
import logging.Logger
import com.beltero.android.sajde.rendator.util.Translator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

class ListViewModel(
    savedStateHandle: SavedStateHandle,
    namesLocalRepository: NamesLocalRepository,
    private val rendaTorPreferences: RendaTorPreferences,
    private val duaProvider: DuaProvider,
) : BaseViewModel() {

    /**
     * A missing argument means the full list. The choice is read once, so the names source below
     * never switches for this instance.
     */
    private val isFavoritesScreen: Boolean = savedStateHandle["isFavoritesScreen"] ?: false

    /**
     * The intro row appears while this is false, so it starts as the negation of shouldShowIntro.
     * markIntroShown sets it true, which drops the row on the next combine.
     */
    private val showIntro: MutableStateFlow<Boolean> = MutableStateFlow(!rendaTorPreferences.shouldShowIntro())

    /**
     * Holds a name id, not a list position: a row is marked current when its Name.id equals this
     * value.
     */
    private val currentIndex: MutableStateFlow<Int> = MutableStateFlow(0)

    var savedIndex: Int? = null
        private set

    var savedOffset: Int? = null
        private set

    private val itemsFlow: Flow<ListState> = run {
        val namesFlow: Flow<List<Name>> = if (!isFavoritesScreen) {
            namesLocalRepository.getNames()
        } else {
            namesLocalRepository.getFavoriteNames()
        }

        // Rebuilds every row whenever the names, the intro flag or the current id change. For
        // example, a full list with the intro pending, dua available and 3 names gives 5 rows.
        combine<List<Name>, Boolean, Int, ListState>(namesFlow, showIntro, currentIndex) { names, showIntroState, currentIndex ->

            val res = mutableListOf<ListItem>()
            if (!isFavoritesScreen) {
                if (!showIntroState) {
                    res.add(ListItem.IntroItem())
                }

                if (duaProvider.isAvailable) {
                    res.add(ListItem.DuaItem())
                }
            }

            res.addAll(names
                .map {
                    ListItem.NameItem(
                        position = it.id,
                        name = Translator.translate("name", it.translations, null) ?: "",
                        meaning = Translator.translate("meaning", it.translations, null) ?: "",
                        arabic = it.arabic,
                        isFavorite = it.isFavorite,
                        isCurrentItem = (it.id == currentIndex)
                    )
                }
            )

            ListState.Success(res)
        }
            .catch { throwable ->
                Logger.d(throwable)
                // The combined flow ends after an error, so the state stays Error until sharing
                // restarts.
                emit(ListState.Error)
            }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ListState.Success(emptyList()))
    }

    fun getCurrentIndex() = currentIndex.value

    fun getItemsFlow(): Flow<ListState> = itemsFlow

    fun getSavedIndex() = rendaTorPreferences.savedIndex()

    fun setCurrentIndex(id: Int) {
        currentIndex.value = id
    }

    fun markIntroShown() {
        rendaTorPreferences.setIntroShown(true)
        showIntro.value = true
    }

    /**
     * A null bundle means there is no instance state, so the persisted index and offset are
     * loaded. A non-null bundle clears both.
     */
    fun saveScrollState(state: Bundle?) {
        if (state == null) {
            // no saved instance state -- restore the position persisted in preferences
            savedIndex = getSavedIndex()
            savedOffset = rendaTorPreferences.savedOffset()
        } else {
            savedIndex = null
            savedOffset = null
        }
    }

    /**
     * Both values are written before saveScrollState(null) reads them back into savedIndex and
     * savedOffset.
     */
    fun persistPosition(index: Int, offset: Int) {
        rendaTorPreferences.saveIndex(index)
        rendaTorPreferences.saveOffset(offset)
        saveScrollState(null)
    }

}
