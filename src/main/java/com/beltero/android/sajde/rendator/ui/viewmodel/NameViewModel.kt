/*
 * Supplies the detail screen with all names and one selected name, each mapped from the
 * repository's Name records into a NameItem with translated name, meaning and description. The
 * selection lives in a MutableStateFlow. selectName stores its id in preferences and updates that
 * flow, which makes the selected-name flow query the repository for the new id. Both outputs are
 * computed on Dispatchers.Default and shared as StateFlows that stay active 5 seconds after the
 * last collector leaves.
 */
package com.beltero.android.sajde.rendator.ui.viewmodel

import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.beltero.android.sajde.rendator.data.model.local.Name
import com.beltero.android.sajde.rendator.data.preferences.RendaTorPreferences
import com.beltero.android.sajde.rendator.data.repository.NamesLocalRepository
import com.beltero.android.sajde.rendator.ui.model.NameItem
import com.beltero.android.sajde.rendator.ui.model.SelectedName
import logging.Logger
import com.beltero.android.sajde.rendator.util.Translator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class NameViewModel(
    namesLocalRepository: NamesLocalRepository,
    private val preferences: RendaTorPreferences,
) : BaseViewModel() {

    /**
     * Starts at id 0 and not a dialog until selectName is called. A null record returned for an id
     * becomes a null item.
     */
    private val selectedNameState: MutableStateFlow<SelectedName> =
        MutableStateFlow(SelectedName(id = 0, isDialog = false))

    private val names: Flow<NamesState> = namesLocalRepository.getNames()
        .map<List<Name>, NamesState> {
            NamesState.Success(
                it.map {
                    NameItem(
                        id = it.id,
                        name = Translator.translate("name", it.translations, null) ?: "",
                        meaning = Translator.translate("meaning", it.translations, null) ?: "",
                        arabic = it.arabic,
                        isFavorite = it.isFavorite,
                        description = Translator.translate("description", it.translations, null) ?: "",
                    )
                }
            )
        }
        .catch { throwable ->
            Logger.d(throwable)
            // An error replaces the list with Error and ends this flow until sharing restarts.
            emit(NamesState.Error)
        }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), NamesState.Success(emptyList()))

    /**
     * flatMapLatest cancels the lookup for the previous id when a new selection arrives, so only
     * the latest id's record is emitted.
     */
    private val selectedNameFlow: StateFlow<NameItem?> = selectedNameState.flatMapLatest { selectedNameState ->
        namesLocalRepository.getNameById(selectedNameState.id)
    .map { name ->
        name?.let {
            NameItem(
                id = it.id,
                name = Translator.translate("name", it.translations, null) ?: "",
                meaning = Translator.translate("meaning", it.translations, null) ?: "",
                arabic = it.arabic,
                isFavorite = it.isFavorite,
                description = Translator.translate("description", it.translations, null) ?: "",
            )
        }
    }.catch { throwable ->
        Logger.d(throwable)
        // Catching inside the inner flow keeps the outer selection flow alive. A failed lookup
        // yields null, and a later selection still starts a new lookup.
        emit(null)
    }
    }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    fun getSelectedNameFlow(): StateFlow<NameItem?> = selectedNameFlow

    fun getNamesFlow(): Flow<NamesState> = names

    fun getSelectedName() = selectedNameState.value

    fun selectName(selectedName: SelectedName) {
        // The id is saved before the state changes, so preferences already hold it when the lookup
        // for that id begins.
        preferences.saveSelectedNameId(selectedName.id)
        selectedNameState.value = selectedName
    }


}
