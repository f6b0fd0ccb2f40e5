/*
 * Turns a selected category, a bookmarked dhikr and a colour theme into one list UI state. The
 * position and bookmark flows pick what to load; every change to either restarts loading through
 * `transformLatest`. Loading combines the interactor's jamaat and category streams with the theme,
 * so theme changes only rebuild rows. The Mapper companion converts domain rows into list items
 * and marks the bookmarked one as selected.
 */
package app.audio

import androidx.lifecycle.viewModelScope
import app.dhikr.DhikrAndHistory
import app.dhikr.DhikrTheme
import app.dhikr.JamaatDhikrAndSync
import app.dhikr.NavigatedDhikr
import app.dhikr2.DhikrListItem
import app.dhikr2.JamaatDhikrItem
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import dhikr.DhikrInteractor
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import settings.prefs.AppPreferences
import ui.base.BaseViewModel

class QuranExtractsViewModel(
    private val interactor: DhikrInteractor,
    private val preferences: AppPreferences,
) : BaseViewModel() {
    private val position: MutableStateFlow<Int?> = MutableStateFlow(null)
    private val bookmark: MutableStateFlow<NavigatedDhikr?> = MutableStateFlow(null)
    /**
     * Starts from the stored dark-mode preference; `setTheme` replaces it later without reloading
     * data.
     */
    private val theme = MutableStateFlow(SettingsViewModel.toThemeState(preferences.isDarkMode()))

    /**
     * `transformLatest` cancels the previous inner flow when position or bookmark changes, so a
     * list loaded for an old category stops emitting once a new one is chosen.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val dhikrs = combine(position, bookmark, ::CategorySelection)
        .transformLatest { (categoryId, navigatedDhikr) ->
            emitAll(loadFlow(categoryId, navigatedDhikr))
        }

    /**
     * `catch` sits after `flowOn`, so it also sees failures from the Default-dispatcher work.
     * After an error the upstream ends, and the state stays on Error until collection restarts.
     * `WhileSubscribed(5_000)` keeps loading alive for five seconds after the last collector
     * leaves.
     */
    val uiState = dhikrs
        .map<List<DhikrListItem>, ListUiState>(ListUiState::Success)
        .distinctUntilChanged()
        .flowOn(Dispatchers.Default)
        .catch { cause ->
            Logger.error(cause)
            emit(ListUiState.Error(R.string.quran_extract_error))
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ListUiState.Idle)

    /**
     * Emits again whenever any of the three sources emits. `categoryId` may be null and is passed
     * to the interactor unchanged.
     */
    private fun loadFlow(categoryId: Int?, navigatedDhikr: NavigatedDhikr?) = combine(
        interactor.observeJamaatDhikrs(),
        interactor.observeDhikrs(categoryId),
        theme,
    ) { jamaatList, dhikrList, dhikrTheme ->
        // The jamaat container always comes first, followed by the numbered dhikr items
        listOf<DhikrListItem>(Mapper.toListState(jamaatList, navigatedDhikr, dhikrTheme)) +
            dhikrList.toItems(navigatedDhikr, dhikrTheme)
    }

    /**
     * Positions are 1-based: the row at index 0 gets position 1, index 1 gets 2.
     */
    private fun List<DhikrAndHistory>.toItems(dhikr: NavigatedDhikr?, theme: DhikrTheme) = mapIndexed { index, item ->
        Mapper.toItem(index + 1, item, dhikr, theme)
    }

    /**
     * StateFlow ignores a value equal to the current one, so setting the same position or bookmark
     * again does not reload.
     */
    fun setPosition(value: Int?) = position.update { value }
    fun setBookmark(value: NavigatedDhikr?) = bookmark.update { value }
    fun setTheme(theme: DhikrTheme) = this.theme.update { theme }

    //region mapper
    companion object Mapper {
        /**
         * A blank jamaat title, after trimming, falls back to the linked dhikr's title. A row is
         * selected only when the bookmark is a jamaat dhikr with the same id.
         */
        fun toListState(
            items: List<JamaatDhikrAndSync>,
            navigatedDhikr: NavigatedDhikr?,
            colorTheme: DhikrTheme,
        ) = DhikrListItem.JamaatDhikrContainerItem(
            0,
            items = items.map { item ->
                JamaatDhikrItem(
                    id = item.jamaatDhikr.id,
                    title = item.jamaatDhikr.title.trim().ifBlank { item.dhikr.dhikr.title.trim() },
                    aimAmount = if (item.isCompleted) {
                        // A completed entry shows its aim amount; otherwise it shows current
                        // progress. For example, progress 1500 of aim 3000 shows 1500 until
                        // completion. Digits are converted before separators are added.
                        AppUtils.formatNumberWithSeparators(AppUtils.toArabicDigits(item.jamaatDhikr.aimAmount.toString(), false))
                    } else {
                        AppUtils.formatNumberWithSeparators(AppUtils.toArabicDigits(item.progress.toString(), false))
                    },
                    donePercent = item.formatPercentage(),
                    toDate = item.jamaatDhikr.toDate,
                    isCompleted = item.isCompleted,
                    isSelected = navigatedDhikr != null && navigatedDhikr.id == item.jamaatDhikr.id && navigatedDhikr.isJamaatDhikr,
                    colorTheme = colorTheme.name,
                )
            }
        )

        /**
         * Selection requires a non-jamaat bookmark, so a jamaat dhikr sharing this id never
         * highlights a regular row.
         */
        fun toItem(
            position: Int,
            dhikr: DhikrAndHistory,
            navigatedDhikr: NavigatedDhikr?,
            colorTheme: DhikrTheme,
        ) = DhikrListItem.DhikrItem(
            id = dhikr.dhikr.id,
            position = position,
            title = dhikr.dhikr.title,
            description = dhikr.dhikr.transcript,
            total = dhikr.total,
            today = dhikr.today,
            todayProgress = dhikr.progressPercent,
            dailyGoal = dhikr.dhikr.effectiveDailyGoal,
            isDailyDone = dhikr.isDailyGoalReached,
            isFavorite = dhikr.dhikr.isFavorite,
            isSelected = navigatedDhikr != null && navigatedDhikr.id == dhikr.dhikr.id && !navigatedDhikr.isJamaatDhikr,
            colorTheme = colorTheme.name,
        )
    }
//endregion
}
