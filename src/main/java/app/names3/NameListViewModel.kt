/*
 * Drives a names list screen that shows either recent names or favorites. The names flow, the
 * intro-dismissed flag and the highlighted id are combined, and any change rebuilds the whole item
 * list off the main thread. Scroll position is stored in SettingsStore and handed to the view as a
 * pending index and offset.
 */
package app.names3

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.beltero.android.sajde.common.data.model.local.Name
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import app.json2.JsonKeyLookup
import app.settings.SettingsStore
import app.dua.DuaRepository
import app.storage.LocalDataSource
import app.rendator.Category
import ui.base.BaseViewModel
import app.names.model.NameListItem
import app.names.model.NameListItem.NameListIntroItem
import app.names.model.NameListItem.NameListLinksItem
import app.names.model.NameListItem.NameListNameItem

@Suppress("RedundantVisibilityModifier")
public class NameListViewModel(
    savedStateHandle: SavedStateHandle,
    namesLocalRepository: LocalDataSource,
    private val rendaTorPreferences: SettingsStore,
    private val duaProvider: DuaRepository,
) : BaseViewModel() {
    /**
     * Read once at construction, so this instance never switches between recent and favorite
     * names; a missing key means recent.
     */
    private val isFavoritesScreen: Boolean = savedStateHandle["isFavoritesScreen"] ?: false

    /**
     * Despite its name, this holds whether the intro item was dismissed, seeded from the stored
     * preference.
     */
    private val favoritesFlag: MutableStateFlow<Boolean> = MutableStateFlow(rendaTorPreferences.introItemDismissed)
    /**
     * Holds a name id, not a list position: the name whose id equals it is highlighted.
     */
    private val selectedIndex = MutableStateFlow(0)
    private var savedIndex: Int? = null
    private var savedOffset: Int? = null

    public fun getSelectedIndex(): Int = selectedIndex.value

    val uiState: Flow<NamesUiState> = combine(
        if (!isFavoritesScreen) namesLocalRepository.loadRecent() else namesLocalRepository.loadFavorites(),
        favoritesFlag,
        selectedIndex
    ) { names, introItemDismissed, selectedId ->
        buildNamesState(names, introItemDismissed, selectedId)
    }.catch { exception ->
        Logger.d(exception)
        // An upstream error is logged and turns the state into Loading, after which the flow
        // completes.
        emit(NamesUiState.Loading)
    }.flowOn(Dispatchers.Default).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = NamesUiState.Data(listOf())
        )

    public fun getLastIndex(): Int = rendaTorPreferences.scrolledName

    public fun setSelectedIndex(index: Int) {
        selectedIndex.value = index
    }

    public fun getSavedIndex(): Int? {
        return savedIndex
    }

    public fun getSavedOffset(): Int? {
        return savedOffset
    }

    /**
     * Stores the dismissal, then sets the flag so the next rebuild drops the intro item.
     */
    public fun showFavorites() {
        rendaTorPreferences.introItemDismissed = true
        favoritesFlag.value = true
    }

    private fun buildNamesState(
        names: List<Name>,
        isFavoritesState: Boolean,
        selectedId: Int,
    ): NamesUiState {
        val itemList = mutableListOf<NameListItem>()
        // Only the recent screen gets the links header and intro. Example: with dua texts present
        // and the intro not dismissed, the list is links [GAME, DUA], intro, then names.
        if (!isFavoritesScreen) {
            val categories = mutableListOf<Category>()
            categories.add(Category.GAME)
            if (duaProvider.hasTexts()) {
                categories.add(Category.DUA)
            }
            itemList.add(NameListLinksItem(items = categories))
            if (!isFavoritesState) {
                itemList.add(NameListIntroItem())
            }
        }
        val nameListItems = names.map {
            // Missing translations become empty strings.
            NameListNameItem(
                id = it.id,
                localizedName = JsonKeyLookup.getValue("name", it.translations, null) ?: "",
                localizedMeaning = JsonKeyLookup.getValue("meaning", it.translations, null) ?: "",
                arabicName = it.arabic,
                isFavorite = it.isFavorite,
                isHighlighted = it.id == selectedId
            )
        }
        itemList.addAll(nameListItems)
        return NamesUiState.Data(itemList)
    }

    /**
     * A null bundle makes the stored index and offset pending; a non-null bundle clears both
     * pending values.
     */
    public fun restoreScrollState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            savedIndex = getLastIndex()
            savedOffset = rendaTorPreferences.scrolledNameOffset
        } else {
            savedIndex = null
            savedOffset = null
        }
    }

    /**
     * Persists the position; getSavedIndex and getSavedOffset then return these same values.
     */
    public fun updateScrollPosition(index: Int, offset: Int) {
        rendaTorPreferences.scrolledName = index
        rendaTorPreferences.scrolledNameOffset = offset
        // Reload the pending scroll position from the stored values
        restoreScrollState(null)
    }
}
