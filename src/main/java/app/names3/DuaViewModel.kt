/*
 * Builds one content list for a dua screen: an intro item, a dua item per loaded text, then a link
 * item. It publishes the list as a StateFlow computed on the default dispatcher.
 */
package app.names3

import androidx.lifecycle.viewModelScope
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import app.dua.DuaRepository
import ui.base.BaseViewModel
import app.names.model.ContentItem
import app.names.model.ContentItem.ContentDuaItem
import app.names.model.ContentItem.ContentIntroItem
import app.names.model.ContentItem.ContentLinkItem

class DuaViewModel(private val duaProvider: DuaRepository) : BaseViewModel() {
    val uiState: StateFlow<NameListState> = flow<NameListState> {
        val items = mutableListOf<ContentItem>()
        items.add(ContentIntroItem())
        // Each dua is numbered by its position from mapIndexed, starting at 0.
        val duaItems = duaProvider.loadItems().mapIndexed { index, dua ->
            ContentDuaItem(index, dua.text, dua.selectedText)
        }
        items.addAll(duaItems)
        items.add(ContentLinkItem())
        emit(NameListState.Data(items))
    }.catch { exception ->
        Logger.d(exception)
        // A loading failure is logged and replaces the state with Idle; before any emission,
        // collectors see an empty Data list.
        emit(NameListState.Idle)
    }.flowOn(Dispatchers.Default).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = NameListState.Data(listOf())
    )
}
