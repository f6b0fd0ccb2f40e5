/*
 * Builds the dhikr list screen state from the interactor's progress and dhikr streams, a selected
 * id, a selection and a colour theme held in state flows. Changing the id or the selection
 * restarts the inner stream through flatMapLatest. Theme changes flow through the inner combine
 * without a restart. Every emitted list starts with one progress Section followed by numbered
 * Dhikr rows, wrapped in UiState and shared through stateIn. The companion Mapper holds the row
 * builders that need no view model state.
 */
package com.beltero.android.sajde.dhikr.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.beltero.android.sajde.Functions
import com.beltero.android.sajde.R
import ui.base.BaseViewModel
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
import domain.DhikrItem
import domain.DhikrProgress
import domain.Selection
import domain.ThemeMode
import prefs.Preferences2
import interactor.DhikrInteractor
import presentation.DhikrListModel
import presentation.DhikrRow

class ListViewModel(
    private val interactor: DhikrInteractor,
    private val preferences: Preferences2
) : BaseViewModel() {

    private val selectedId = MutableStateFlow<Int?>(null)
    private val selected = MutableStateFlow<Selection?>(null)
    /**
     * Seeded once from the stored theme id; after that it changes only through setTheme.
     */
    private val theme = MutableStateFlow(SettingsViewModel.themeFor(preferences.getThemeId()))

    /**
     * Starts as Loading. WhileSubscribed(5_000) keeps the upstream running for five seconds after
     * the last collector leaves. flowOn runs everything above it on IO, and distinctUntilChanged
     * drops a state equal to the previous one.
     */
    val state: StateFlow<UiState<List<DhikrListModel>>> = combine(selectedId, selected) { id,
                                                                                          selected ->
        Pair(id, selected)
    }
        .flatMapLatest { (id, selected) ->
            observeItems(id, selected)
        }
        .map { UiState.Success(it) as UiState<List<DhikrListModel>> }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .catch {
            // An upstream failure is logged and replaced by a single Error, after which the flow
            // completes. State therefore stays Error, and setter calls produce no new list until
            // sharing restarts after all subscribers have left.
            Logger.d(it)
            emit(UiState.Error(R.string.quran_extract_error))
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = UiState.Loading
        )

    fun setSelectedId(id: Int?) { selectedId.value = id }

    fun setSelected(v: Selection?) { selected.value = v }

    fun setTheme(theme: ThemeMode) { this.theme.value = theme }

    /**
     * Built again for each (id, selection) pair; it emits whenever progress, the dhikrs for id, or
     * the theme changes.
     */
    private fun observeItems(
        id: Int?,
        selected: Selection?
    ): Flow<List<DhikrListModel>> = combine(
        interactor.progress(),
        interactor.dhikrs(id),
        theme
    ) { progress, dhikrs, colorTheme ->
        listOf(toSection(items = progress, selected = selected, colorTheme = colorTheme)) +
                dhikrs.toItems(
                    selected = selected,
                    colorTheme = colorTheme
                )
    }

    /**
     * Positions start at 1, so the first dhikr gets position 1 and the third gets position 3.
     */
    private fun List<DhikrItem>.toItems(
        selected: Selection?,
        colorTheme: ThemeMode
    ): List<DhikrListModel> = mapIndexed { index, item ->
        toItem(
            position = index + 1,
            dhikr = item,
            selected = selected,
            colorTheme = colorTheme
        )
    }

    companion object Mapper {
        /**
         * A dhikr row is selected only when the selection has its id and is not completed, while
         * toSection covers the completed case. With selection id 7 and completed=false, only dhikr
         * row 7 is highlighted; with completed=true, only progress row 7 is.
         */
        fun toItem(
            position: Int,
            dhikr: DhikrItem,
            selected: Selection?,
            colorTheme: ThemeMode
        ): DhikrListModel.Dhikr = DhikrListModel.Dhikr(
            id = dhikr.info.id,
            position = position,
            title = dhikr.info.arabic,
            text = dhikr.info.translation,
            start = dhikr.startTime,
            end = dhikr.endTime,
            count = dhikr.count,
            audioId = dhikr.info.audioId,
            isFavorite = dhikr.isFavorite,
            isPremium = dhikr.info.isPremium,
            isSelected = selected?.id == dhikr.info.id && selected.isCompleted.not(),
            colorTheme = colorTheme.name
        )

        fun toSection(
            items: List<DhikrProgress>,
            selected: Selection?,
            colorTheme: ThemeMode
        ): DhikrListModel.Section {
            // An empty progress list still yields a Section with index 0 and no rows, so the
            // header element stays first in the list.
            return items.map {
                // Falls back to the Arabic text when the title is blank
                val title = it.info.title.trim().takeIf { title -> title.isNotBlank() }
                    ?: it.dhikr.info.arabic.trim()

                // Completed entries show info.count and other entries show progressCount. Both are
                // passed through formatNumber and then localize.
                val count = if (it.isCompleted) {
                    Functions.localize(Functions.formatNumber(it.info.count.toString(), false))
                } else {
                    Functions.localize(
                        Functions.formatNumber(
                            it.progressCount.toString(),
                            false
                        )
                    )
                }
                DhikrRow(
                    id = it.info.id,
                    title = title,
                    count = count,
                    note = it.note,
                    updatedAt = it.info.updatedAt,
                    isCompleted = it.isCompleted,
                    isSelected = selected?.id == it.info.id && selected.isCompleted,
                    colorTheme = colorTheme.name
                )
            }.run { DhikrListModel.Section(0, this) }
        }
    }
}
