/*
 * Builds the dhikr dashboard list as a StateFlow by combining total, favorite and per-type counts
 * from the interactor with the selected recent dhikr and an intro dismissal signal. Each combined
 * snapshot is deduplicated and turned by buildItems into an ordered list of intro, category and
 * recent items on the IO dispatcher, and any failure becomes an error state. The UI supplies the
 * selection through updateSelection and intro dismissals through dismissItem and dismissPopup.
 * Those two write preferences first and then change dismissState, so the list is rebuilt and reads
 * the new preference values.
 */
package app.audio

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.dhikr.DhikrTypeCount
import app.dhikr.RecentDhikr
import app.dhikr.RecentDhikrWithData
import app.dhikr2.HomeItem
import app.language.LanguageManager
import com.beltero.android.sajde.R
import com.beltero.android.sajde.dhikr.data.model.DhikrTypes
import dhikr.DhikrInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import settings.prefs.AppPreferences
import timber.log.Timber
import ui.base.BaseViewModel
import java.util.Timer
import java.util.TimerTask

class DhikrListViewModel(
    context: Context,
    interactor: DhikrInteractor,
    languageProvider: LanguageManager,
    private val preferences: AppPreferences,
) : BaseViewModel() {

    /**
     * All titles are read from the context returned by wrapContext, not the raw context passed in.
     */
    private val context: Context = languageProvider.wrapContext(context)

    /**
     * Holds the selected recent dhikr; it stays null until updateSelection is called.
     */
    private val selectionState = MutableStateFlow<RecentDhikr?>(null)
    /**
     * flatMapLatest drops the previous selection's flow when the selection changes, so only data
     * for the latest selection reaches the list.
     */
    private val dhikrsFlow: Flow<RecentDhikrWithData?> =
        selectionState.flatMapLatest {
            // Without a selection the recent dhikr slot stays empty
            if (it != null) interactor.getRecentDhikrWithData(it) else flow { emit(null) }
        }

    /**
     * Preferences are not observed, so changing this value is what makes combine emit again after
     * a dismissal; the value is also passed into the intro item.
     */
    private val dismissState = MutableStateFlow(NavigationReason.DEFAULT)

    /**
     * Starts as ItemsEmptyState, and combine emits only after all five sources have emitted once.
     * The upstream stays active for 5 seconds after the last subscriber leaves, so a short
     * unsubscribe does not restart the count queries.
     */
    val uiState: StateFlow<ItemsState> =
        combine(
            interactor.allCountFlow(),
            interactor.favoritesCountFlow(),
            interactor.dhikrTypesCountFlow(),
            dhikrsFlow,
            dismissState,
        ) { allCount, favoritesCount, dhikrTypesWithCount, recentDhikr, introState ->
            DhikrTabCounts(allCount, favoritesCount, dhikrTypesWithCount, recentDhikr, introState)
        }
            .distinctUntilChanged()
            .map { buildItems(it) }
            .flowOn(Dispatchers.IO)
            .catch {
                // Failures from upstream, including ones thrown in buildItems, are logged and
                // turned into an error state with a string resource.
                Timber.d(it)
                emit(ItemsState.Error(R.string.quran_extract_error))
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ItemsState.ItemsEmptyState)

    /**
     * Positions come from pos++ in order. With the intro shown and every item present: intro 0,
     * all 1, favorites 2, morning 3, evening 4, recent 5. Without the intro and without a morning
     * entry: all 0, favorites 1, evening 3, recent 4.
     */
    private fun buildItems(data: DhikrTabCounts): ItemsState {
        val items = mutableListOf<HomeItem>()
        var pos = 0
        // The intro appears only after the popup is marked shown and until the list item is
        // dismissed. Preferences are read at build time, so a change shows up only when
        // dismissState triggers a rebuild.
        if (preferences.isIntroPopupShown() && !preferences.isIntroItemInListDismissed()) {
            items.add(HomeItem.IntroItem(pos++, dismissState.value))
        }
        items.add(
            HomeItem.CategoryItem(
                pos++,
                null,
                true,
                false,
                title = context.getString(R.string.dhikr_all),
                drawable = R.drawable.bg_dhikrs_all,
                icon = null,
                count = data.allCount
            )
        )
        // Differs from the all item only in which unnamed flag is set, plus title, background,
        // icon and count.
        items.add(
            HomeItem.CategoryItem(
                pos++,
                null,
                false,
                true,
                title = context.getString(R.string.dhikr_my_favorites),
                drawable = R.drawable.bg_dhikrs_favorites,
                icon = R.drawable.ic_dhikr_dashboard_star,
                count = data.favoritesCount
            )
        )
        // Positions stay reserved even when a type item is missing
        createTypeItem(pos++, DhikrTypes.MORNING, data.dhikrTypesWithCount)?.let {
            items.add(it)
        }
        createTypeItem(pos++, DhikrTypes.EVENING, data.dhikrTypesWithCount)?.let {
            items.add(it)
        }
        data.recentDhikr?.let {
            items.add(createChapterItem(pos++, it))
        }
        return ItemsState.Success(items)
    }

    /**
     * Matches the entry whose type name equals the enum's value. If there is no entry, it returns
     * null and the item is left out. Title and count come from the entry, background and icon from
     * the enum constant.
     */
    private fun createTypeItem(position: Int, type: DhikrTypes, list: List<DhikrTypeCount>): HomeItem.CategoryItem? {
        val found = list.firstOrNull {
            it.dhikrType.name == type.value
        } ?: return null
        return HomeItem.CategoryItem(
            position,
            found.dhikrType.type,
            false,
            false,
            title = found.dhikrType.title,
            drawable = type.bg,
            icon = type.icon,
            count = found.count
        )
    }

    /**
     * Copies the recent dhikr's fields one to one; the list position becomes the item id.
     */
    private fun createChapterItem(position: Int, q: RecentDhikrWithData) = HomeItem.RecentDhikrItem(
        id = position,
        dhikrId = q.dhikrId,
        isJamaatDhikr = q.isJamaatDhikr,
        title = q.title,
        time = q.time,
        today = q.today,
        todayProgress = q.todayProgress,
        total = q.total,
        dailyGoal = q.dailyGoal,
    )

    /**
     * Keeps the pending popup timer so it can be replaced by a later call or cancelled in
     * onCleared.
     */
    private var introTimer: Timer? = null

    override fun onCleared() {
        // Stops a pending task from writing to dismissState after the ViewModel is cleared.
        introTimer?.cancel()
        super.onCleared()
    }

    /**
     * The preference is written before the state change, so the rebuild it triggers already sees
     * the item as dismissed and leaves out the intro.
     */
    fun dismissItem() {
        preferences.setIntroItemInListDismissed(true)
        dismissState.value = NavigationReason.ITEM_DISMISSED
    }

    /**
     * Marks the popup as shown at once but delays the state change by 800 ms. A second call within
     * that window cancels the earlier timer, so only one update fires.
     */
    fun dismissPopup() {
        preferences.setIntroPopupShown()
        introTimer?.cancel()
        // Uses a non-daemon timer thread. The task sets the MutableStateFlow value from that
        // thread and then cancels its own timer, which ends the thread.
        introTimer = Timer("onIntroPopupDismissed", false).apply {
            schedule(
                object : TimerTask() {
                    override fun run() {
                        dismissState.value = NavigationReason.POPUP_DISMISSED
                        this@apply.cancel()
                    }
                },
                800
            )
        }
    }

    /**
     * Passing null clears the recent item from the list.
     */
    fun updateSelection(recentDhikr: RecentDhikr?) {
        selectionState.value = recentDhikr
    }

}
