/*
 * Supplies the name detail screen with a recent-names list and the detail of one selected name,
 * both read from LocalDataSource on the IO dispatcher. setSelectedName stores the id in
 * SettingsStore and pushes it into selectedNameState, and selectedNameDetail switches to that id's
 * query. Both flows are shared with stateIn and stop five seconds after their last collector
 * leaves.
 */
package app.names3

import androidx.lifecycle.viewModelScope
import app.welrodor.NameItem
import app.json2.JsonKeyLookup
import app.names.model.DetailedNameItem
import app.settings.SettingsStore
import app.storage.LocalDataSource
import com.beltero.android.sajde.common.data.model.local.Name
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import ui.base.BaseViewModel

class NameDetailViewModel(
        namesLocalRepository: LocalDataSource,
    private val preferences: SettingsStore,
) : BaseViewModel() {

    /**
     * Starts at id 0 until setSelectedName runs; selectedNameDetail loads whatever id this flow
     * holds.
     */
    private val selectedNameState = MutableStateFlow(NameItem(0, false))

    /**
     * Starts as an empty Loaded list; an error in the recent-names query is logged and the state
     * becomes Loading.
     */
    private val namesState: Flow<FavoritesUiState> = namesLocalRepository.loadRecent()
        .map { list ->
            toNameList(list)
        }
        .catch { e ->
            Timber.w(e)
            emit(FavoritesUiState.Loading)
        }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), FavoritesUiState.Loaded(names = emptyList()))

    /**
     * flatMapLatest cancels the query for the previous id when a new id arrives, so an old result
     * cannot replace the newly selected name.
     */
    val selectedNameDetail: StateFlow<DetailedNameItem?> = selectedNameState
        .flatMapLatest { item -> namesLocalRepository.loadFirst(item.id) }
        .map {
            it?.let {
                // A null row from loadFirst, meaning no name with that id, stays null instead of
                // being mapped.
                toNameItem(it)
            }
        }
        .catch { ex ->
            Timber.w(ex)
            // An error leaves the detail null, the same as no matching name.
            emit(null)
        }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)


    fun getNames() = namesState

    fun getSelectedName() = selectedNameState.value

    fun setSelectedName(selectedName: NameItem) {
        preferences.selectedName = selectedName.id
        selectedNameState.value = selectedName
    }

    /**
     * Missing translation keys become empty strings, never null.
     */
    private fun toNameItem(name: Name): DetailedNameItem {
        return DetailedNameItem(
            name.id,
            JsonKeyLookup.getValue("name", name.translations, null) ?: "",
            JsonKeyLookup.getValue("meaning", name.translations, null) ?: "",
            name.arabic,
            name.isFavorite,
            JsonKeyLookup.getValue("description", name.translations, null) ?: ""
        )
    }

    private fun toNameList(list: List<Name>): FavoritesUiState {
        return FavoritesUiState.Loaded(
            list.map { n: Name ->
                toNameItem(n)
            }
        )
    }

}
