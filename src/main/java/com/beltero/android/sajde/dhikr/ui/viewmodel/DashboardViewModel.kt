/*
 * Builds the dhikr dashboard screen state by merging counts, dhikr entries, an optional selected
 * extract and the popup state from the interactor, then turning each merged value into an ordered
 * list of dashboard items. Choosing a selection switches which extract stream feeds the merge.
 * Preferences decide whether a popup row leads the list, and the dismissal methods update both
 * preferences and the popup flow so the list is rebuilt.
 */
package com.beltero.android.sajde.dhikr.ui.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.beltero.android.sajde.R
import com.beltero.android.sajde.dhikr.data.model.DhikrTypes
import kotlinx.coroutines.Dispatchers
import ed.PopupState
import gc.LanguageProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import ui.base.BaseViewModel
import logging.Logger
import rc.DhikrEntry
import rc.Extract
import rc.Selection
import sc.Preferences
import vc.DashboardInteractor
import zc.DashboardItem
import zc.DashboardItem.DhikrItem
import zc.DashboardItem.ExtractItem
import zc.DashboardItem.PopupItem
import java.util.Timer
import java.util.TimerTask

class DashboardViewModel(
    context: Context,
    interactor: DashboardInteractor,
    languageProvider: LanguageProvider,
    private val preferences: Preferences,
) : BaseViewModel() {
    private val lang = languageProvider.localize(context)
    private val selection = MutableStateFlow<Selection?>(null)
    /**
     * transformLatest cancels the previous extract stream whenever the selection changes. A null
     * selection emits one null, so combine still gets a value and can produce the first list
     * before anything is selected.
     */
    private val extract: Flow<Extract?> = selection.transformLatest { value ->
        val flow = if (value != null) interactor.observeExtract(value) else flow { emit(null) }
        emitAll(flow)
    }
    private val popup = MutableStateFlow(PopupState.DEFAULT)
    /**
     * combine emits only after all five sources have produced a value. distinctUntilChanged then
     * drops results equal to the previous one, so the item list is not rebuilt for them.
     */
    private val content: Flow<DashboardContent> = combine(
        interactor.observeAllCount(),
        interactor.observeFavoriteCount(),
        interactor.observeDhikrs(),
        extract,
        popup,
        ::DashboardContent,
    ).distinctUntilChanged()

    private val items: Flow<DashboardUiState> = content.transform {
        val list = mutableListOf<DashboardItem>()
        var position = 0

        // Preferences are read during each rebuild but are not a combined source. Changing them
        // alone does not re-emit; the popup flow updates in the dismissal methods are what trigger
        // the rebuild.
        if (preferences.needShowPopUp() && !preferences.isQuranDhikrTipDismissed()) {
            list.add(PopupItem(position, popup.value))
            position++
        }
        list.add(
            DhikrItem(
                position = position++,
                all = true,
                title = lang.getString(R.string.dhikr_all),
                bg = R.drawable.bg_dhikrs_all,
                topIcon = null,
                total = it.allCount,
            ),
        )
        list.add(
            DhikrItem(
                position = position++,
                favorites = true,
                title = lang.getString(R.string.dhikr_my_favorites),
                bg = R.drawable.bg_dhikrs_favorites,
                topIcon = R.drawable.ic_dhikr_dashboard_star,
                total = it.favoriteCount,
            ),
        )
        // Position is incremented even when no entry of that type exists, so positions can skip.
        // Example: with no popup and no morning entry, all is 0, favorites 1, evening 3 and the
        // extract 4.
        dhikrItem(position++, DhikrTypes.MORNING, it.dhikrs)?.let { item -> list.add(item) }
        dhikrItem(position++, DhikrTypes.EVENING, it.dhikrs)?.let { item -> list.add(item) }

        it.extract?.let { extract ->
            list.add(extractItem(position++, extract))
        }
        emit(DashboardUiState.Loaded(list))
    }

    /**
     * flowOn moves the combine and list building upstream onto the IO dispatcher. catch logs any
     * upstream exception and emits Error, which completes the flow.
     */
    val state = items
        .flowOn(Dispatchers.IO)
        .catch { e ->
            Logger.d(e)
            emit(DashboardUiState.Error(R.string.quran_extract_error))
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DashboardUiState.Loading)

    /**
     * Kept so that onCleared can cancel a pending popup-dismiss task.
     */
    private var introTimer: Timer? = null

    override fun onCleared() {
        introTimer?.cancel()
        super.onCleared()
    }

    /**
     * Uses the first entry whose stats type equals the type's value. It returns null when there is
     * none, and the caller then leaves that row out.
     */
    private fun dhikrItem(position: Int, types: DhikrTypes, dhikrs: List<DhikrEntry>) = dhikrs
        .find { it.stats.type == types.value }
        ?.let {
            DhikrItem(
                position = position,
                time = it.stats.count,
                title = it.stats.title,
                bg = types.bg,
                topIcon = types.icon,
                total = it.total,
            )
        }

    private fun extractItem(position: Int, extract: Extract) = ExtractItem(
        position,
        name = extract.name,
        arabicName = extract.nameArabic,
        trans = extract.nameTranslation,
        revelationPlace = extract.revelationPlace,
        versesCount = extract.versesCount,
        page = extract.startPage,
        juz = extract.juz,
        number = extract.number,
    )


    fun dismissItemTip() {
        preferences.dismissQuranTip(true)
        popup.value = PopupState.ITEM_DISMISSED
    }

    /**
     * The intro preference is saved at once, but the popup state changes only after 800 ms on the
     * timer thread. The list therefore drops the popup row with that delay.
     */
    fun onIntroPopupDismissed() {
        preferences.seenPopUp()
        introTimer = Timer("onIntroPopupDismissed", false).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    popup.value = PopupState.POPUP_DISMISSED
                }
            }, 800)
        }
    }

    /**
     * Setting the selection restarts the extract stream, which leads to a new list.
     */
    fun selectItem(value: Selection) {
        selection.value = value
    }
}
