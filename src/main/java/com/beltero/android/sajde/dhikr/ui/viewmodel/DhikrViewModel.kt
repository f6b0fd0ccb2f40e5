/*
 * Drives a dhikr counting screen: counter state, list modes, selection, tabs and page navigation.
 * State lives in MutableStateFlows seeded from preferences. uiStateFlow combines list mode,
 * category, settings, theme and the favorites snapshot, then uses flatMapLatest to switch to the
 * matching interactor flow and maps its bundles into list items with a selected index. tabsFlow
 * rebuilds four tabs from the page, the favorites count and the category. Counting goes through
 * the interactor. Between startSync and stopSync, a repeating timer syncs jamaat dhikrs, and
 * onCleared saves the current page for the next instance.
 */
package com.beltero.android.sajde.dhikr.ui.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.launchWithHandlers
import com.beltero.android.sajde.formatLargeNumber
import com.beltero.android.sajde.localizeDigits
import com.beltero.android.sajde.localizeNumber
import configuration.AppConfig
import domain.DhikrInteractor
import items.DhikrListItem
import java.util.Timer
import kotlin.concurrent.timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import language.LanguageProvider
import model.DhikrBundle
import model.DhikrCategory
import model.DhikrScreen
import model.DhikrSelection
import model.DhikrSettings
import model.DhikrTheme
import model.JamaatDhikrBundle
import model.LastPosition
import model.ListMode
import state.ListState
import state.PageState
import state.Tab
import state.TabsState
import storage.DhikrPreferences
import wallpaper.WallpaperRepository
import timber.log.Timber

class DhikrViewModel(
    context: Context,
    private val preferences: DhikrPreferences,
    private val interactor: DhikrInteractor,
    private val wallpaperRepository: WallpaperRepository,
    languageProvider: LanguageProvider,
    private val config: AppConfig
) : BaseViewModel() {

    companion object {
        /**
         * The timer name, the sync period of 60000 ms (one minute), and the count that makes one
         * round in isRoundComplete.
         */
        private const val TASK_SYNC_JAMAAT_DHIKRS = "syncJamaatDhikrs"
        private const val MINIMUM_JAMAAT_STATUS_SYNC_INTERVAL_MS = 60000L
        private const val DHIKR_GROUP_SIZE = 33
    }

    /**
     * syncJob tracks the initialize call, persistJob the running jamaat sync, and syncTimer the
     * periodic sync; a null syncTimer means syncing is stopped.
     */
    private var syncJob: Job? = null
    private var persistJob: Job? = null
    private var syncTimer: Timer? = null

    /**
     * A stored id of -1 means nothing was selected, so the flow starts at null; otherwise the id
     * and jamaat flag are restored.
     */
    private val savedSelectionState = MutableStateFlow(
        if (preferences.getSelectedDhikrId() == -1) null else DhikrSelection(
            preferences.getSelectedDhikrId(),
            preferences.isSelectedDhikrJamaat()
        )
    )
    val savedSelection: StateFlow<DhikrSelection?> = savedSelectionState.asStateFlow()

    private val localizedContext = languageProvider.getLanguageContext(context)

    private val favoritesState = MutableStateFlow(emptyList<DhikrListItem.Dhikr>())
    private val themeState = MutableStateFlow(SettingsViewModel.themeOf(preferences.getTheme()))
    private val settingsState = MutableStateFlow(SettingsViewModel.settingsOf(preferences))
    /**
     * Must be declared after savedSelectionState, because createListState reads
     * savedSelectionState.value while this property is being initialized.
     */
    val listModeState = MutableStateFlow(createListState(preferences.getListMode()))
    /**
     * Same -1 convention as the selection: a stored last id of -1 means no dhikr has been counted
     * yet.
     */
    private val positionState = MutableStateFlow(
        if (preferences.getLastDhikrId() == -1) null else LastPosition(
            preferences.getLastDhikrId(),
            preferences.isLastDhikrJamaat()
        )
    )
    val lastPosition: StateFlow<LastPosition?> = positionState.asStateFlow()
    private val selectedCategoryState = MutableStateFlow<Int?>(null)
    val selectedCategoryFlow: StateFlow<Int?> =
        selectedCategoryState.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Remembered so that returning to page 3 through onPageChanged reopens content with the screen
     * it was first opened from.
     */
    var currentScreen: DhikrScreen = DhikrScreen.DASHBOARD
        private set

    private val pageIndexState = MutableStateFlow(PageState(preferences.getCurrentPage()))
    val pageIndexFlow: StateFlow<PageState> = pageIndexState.asStateFlow()

    /**
     * Holds whether the previous tab emission was for page 0; tabsFlow compares against it and
     * overwrites it on each emission.
     */
    private var isDashboard = pageIndexState.value.page == 0

    /**
     * Collected eagerly so getCategoryName can read titles synchronously; a failing source is
     * logged and leaves the list empty.
     */
    private val categoriesFlow: StateFlow<List<DhikrCategory>> = interactor.getCategories()
        .flowOn(Dispatchers.IO)
        .catch { throwable ->
            Timber.w(throwable)
            emit(emptyList())
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The category value is ignored in the lambda, but a change to it still triggers a rebuild,
     * and getCategoryName reads it. Example: page 0 to 1 gives animate true, page 1 to 2 gives
     * false.
     */
    val tabsFlow: StateFlow<TabsState> = combine(
        pageIndexFlow,
        interactor.getFavoritesCount(),
        selectedCategoryFlow
    ) { pageState, favoritesCount, _ ->
        val isDashboardPage = pageState.page == 0
        // Animate only when switching between the dashboard and the other pages
        val animate = isDashboard != isDashboardPage
        isDashboard = isDashboardPage
        TabsState(buildTabs(pageState.page, favoritesCount, getCategoryName()), animate)
    }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .catch { throwable ->
            Timber.w(throwable)
            // On failure the tabs are rebuilt without a favorites count, so the favorites tab
            // shows no number suffix.
            emit(TabsState(buildTabs(pageIndexState.value.page, 0, getCategoryName()), false))
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            TabsState(buildTabs(pageIndexState.value.page, 0, getCategoryName()), false)
        )

    /**
     * The favorites snapshot is passed in only so that changing it, for example through
     * resetFavorites, re-runs the query. flatMapLatest cancels the previous item flow whenever any
     * parameter changes.
     */
    val uiStateFlow: StateFlow<DhikrUiState> = combine(
        listModeState,
        selectedCategoryState,
        settingsState,
        themeState,
        favoritesState
    ) { listState, categoryId, settings, theme, _ ->
        ListParams(listState, categoryId, settings, theme)
    }
        .flatMapLatest { params ->
            getItemsFlow(params.listState, params.categoryId, params.settings, params.theme)
        }
        .map<List<DhikrListItem>, DhikrUiState> { items ->
            val listState = listModeState.value
            // An empty favorites or jamaat list makes the code switch back to CATEGORY mode with
            // no category while keeping the selected id; that update makes the combine above emit
            // again.
            if (items.isEmpty() && (listState.mode == ListMode.FAVORITE || listState.mode == ListMode.JAMAAT)) {
                setSelectedCategory(null)
                setListMode(ListMode.CATEGORY, listState.selection?.id)
            }
            // The stored selection wins over the last counted position
            val selection = listState.selection
            val position = positionState.value
            // A stored selection takes precedence over the last counted position; with neither,
            // nothing is preselected.
            val (selectedId, isJamaat) = when {
                selection != null -> selection.id to selection.isJamaat
                position != null -> position.id to position.isJamaat
                else -> null to false
            }
            var selectedIndex: Int? = null
            if (selectedId != null) {
                // Jamaat items are matched on jamaatDhikrId, because that is the id select stores
                // for them; plain items are matched on id.
                val index = items.indexOfFirst { item ->
                    if (isJamaat) {
                        selectedId == (item as? DhikrListItem.JamaatDhikr)?.jamaatDhikrId
                    } else {
                        selectedId == item.id
                    }
                }
                if (index > -1) {
                    selectedIndex = index
                }
            }
            // A non-empty list always gets a selection. Example: selected id 7 missing from five
            // items gives index 0, and an empty list gives null.
            DhikrUiState.Content(items, if (items.isNotEmpty() && selectedIndex == null) 0 else selectedIndex)
        }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .catch { throwable ->
            Timber.w(throwable)
            // Any failure in the chain ends in an error state that carries a string resource id.
            emit(DhikrUiState.Error(R.string.quran_extract_error))
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), DhikrUiState.Loading)

    init {
        loadInitialData()
    }

    /**
     * Null while loading or after an error, when no index is chosen, or when the index is beyond
     * the current items.
     */
    val selectedItem: DhikrListItem?
        get() {
            val content = contentState ?: return null
            val index = content.selectedIndex ?: return null
            return content.items.getOrNull(index)
        }

    val contentState: DhikrUiState.Content?
        get() = uiStateFlow.value as? DhikrUiState.Content

    fun setTheme(theme: DhikrTheme) {
        themeState.update { theme }
    }

    fun setSettings(settings: DhikrSettings) {
        settingsState.update { settings }
    }

    fun getWallpaper(): String = wallpaperRepository.getWallpaper()

    fun isVibrationEnabled(): Boolean = preferences.isVibrationEnabled()

    /**
     * A selected category that is not among the loaded categories, for example before they arrive,
     * shows "---"; no category shows the localized "all" text.
     */
    private fun getCategoryName(): String {
        if (selectedCategoryFlow.value != null) {
            return categoriesFlow.value.find { it.id == selectedCategoryFlow.value }?.title ?: "---"
        }
        return localizedContext.getString(R.string.dhikr_all)
    }

    /**
     * The mode argument is the page index, so isTexts is true only on page 0. Example: on page 2
     * with 5 favorites, the third tab reads the favorites label plus " (5)" with localized digits,
     * and the star tab is enabled only if the content is new.
     */
    private fun buildTabs(
        mode: Int,
        favoritesCount: Int,
        selectedCategoryTitle: String
    ): List<Tab> {
        val isTexts = mode == 0
        val tabTexts = localizedContext.getString(R.string.zikr)
        val selectedCategoryItem = localizedContext.getString(R.string.asmaul_husna_favorites)
        val selectedCategoryTitleCount = selectedCategoryItem +
                if (favoritesCount > 0) " (${localizeNumber(favoritesCount.toString(), false)})" else ""
        val showStar = !isTexts && preferences.isContentNew()
        return listOf(
            Tab(title = tabTexts, enabled = isTexts),
            Tab(title = selectedCategoryTitle, enabled = !isTexts),
            Tab(title = selectedCategoryTitleCount, enabled = !isTexts),
            Tab(title = "✦", enabled = showStar)
        )
    }

    private fun isJamaatItem(item: DhikrListItem): Boolean = item is DhikrListItem.JamaatDhikr

    private fun getItemsFlow(
        listState: ListState,
        categoryId: Int?,
        settings: DhikrSettings,
        theme: DhikrTheme
    ): Flow<List<DhikrListItem>> = when (listState.mode) {
        ListMode.CATEGORY -> interactor.getDhikrs(categoryId).map { list ->
            list.mapIndexed { index, bundle -> toDhikrItem(index, bundle, settings, theme, listState) }
        }
        // The first FAVORITE pass reads favorites once, stores them and emits them; storing a
        // non-empty snapshot makes uiStateFlow re-query, so the else branch then serves live data.
        // If the read returns nothing, the state stays empty and the fallback to CATEGORY mode
        // above applies.
        ListMode.FAVORITE -> if (favoritesState.value.isEmpty()) {
            // The favorites are read once and kept as a snapshot
            val items = interactor.getFavoriteDhikrs().mapIndexed { index, bundle ->
                toDhikrItem(index, bundle, settings, theme, listState)
            }
            favoritesState.update { items }
            flow { emit(items) }
        } else {
            // Live counts come from the full list, filtered to the snapshot's ids, so a dhikr
            // removed from favorites stays visible until resetFavorites clears the snapshot.
            interactor.getDhikrs(null).map { list ->
                val items = list.mapIndexed { index, bundle ->
                    toDhikrItem(index, bundle, settings, theme, listState)
                }.toMutableSet()
                // Keep only the dhikrs found in the snapshot and renumber them
                items.retainAll { item -> favoritesState.value.find { item.id == it.id } != null }
                // Indices are reassigned after filtering. Example: kept items with former indices
                // 3 and 8 become 0 and 1.
                items.toList().mapIndexed { index, item -> item.copy(index = index) }
            }
        }
        ListMode.JAMAAT -> interactor.getJamaatDhikrs().map { list ->
            list.mapIndexed { index, bundle -> toJamaatItem(index, bundle, settings, theme, listState) }
        }
    }

    private fun toDhikrItem(
        index: Int,
        bundle: DhikrBundle,
        settings: DhikrSettings,
        theme: DhikrTheme,
        listState: ListState
    ): DhikrListItem.Dhikr {
        // Marked selected only when the stored selection is non-jamaat and has the same dhikr id.
        val isSelected = listState.selection?.id == bundle.dhikr.id && listState.selection?.isJamaat == false
        return DhikrListItem.Dhikr(
            index,
            bundle.dhikr.id,
            isSelected,
            bundle.dhikr.arabicText.trim(),
            bundle.dhikr.transliteration.trim(),
            bundle.dhikr.translation.trim(),
            bundle.dhikr.virtue?.trim(),
            bundle.dhikr.reference?.trim(),
            bundle.dhikr.note.trim(),
            bundle.dhikr.name.trim(),
            bundle.todayCount,
            bundle.totalCount,
            bundle.rounds,
            bundle.dhikr.isCustom,
            bundle.dhikr.targetCount,
            bundle.isFavorite,
            settings,
            theme.name
        )
    }

    private fun toJamaatItem(
        index: Int,
        bundle: JamaatDhikrBundle,
        settings: DhikrSettings,
        theme: DhikrTheme,
        listState: ListState
    ): DhikrListItem.JamaatDhikr {
        // A jamaat item is selected when the stored selection is jamaat and its id equals the
        // jamaat entry's own id, not the underlying dhikr id.
        val isSelected = listState.selection?.id == bundle.jamaatDhikr.id && listState.selection?.isJamaat == true
        // Counts above 10000 use the large-number format. Example: 10000 is shown as localized
        // digits and 10001 is shortened.
        val participants = if (bundle.jamaatDhikr.participantsCount > 10000L) {
            formatLargeNumber(bundle.jamaatDhikr.participantsCount)
        } else {
            localizeDigits(bundle.jamaatDhikr.participantsCount.toString())
        }
        return DhikrListItem.JamaatDhikr(
            index,
            bundle.jamaatDhikr.dhikrId,
            isSelected,
            bundle.dhikrBundle.dhikr.arabicText.trim(),
            bundle.dhikrBundle.dhikr.transliteration.trim(),
            bundle.dhikrBundle.dhikr.translation.trim(),
            bundle.dhikrBundle.dhikr.virtue?.trim(),
            bundle.dhikrBundle.dhikr.reference?.trim(),
            bundle.dhikrBundle.dhikr.note.trim(),
            bundle.dhikrBundle.dhikr.name.trim(),
            bundle.dhikrBundle.todayCount,
            bundle.dhikrBundle.totalCount,
            bundle.dhikrBundle.rounds,
            bundle.dhikrBundle.dhikr.isCustom,
            bundle.dhikrBundle.dhikr.targetCount,
            bundle.dhikrBundle.isFavorite,
            settings,
            theme.name,
            bundle.jamaatDhikr.title.trim(),
            bundle.jamaatDhikr.description.trim(),
            bundle.jamaatDhikr.id,
            bundle.remainingCount,
            participants,
            bundle.isJoined
        )
    }

    fun onPageChanged(index: Int) {
        Timber.v("setCurrentPage: $index, prev page: ${pageIndexState.value}, selected category: ${selectedCategoryState.value}")
        // Indices outside 0..3 are ignored; page 1 keeps the current category, and page 3 keeps
        // the screen content was opened from.
        when (index) {
            0 -> openDashboard()
            1 -> openCategory(selectedCategoryState.value)
            2 -> openFavorites()
            3 -> openContent(currentScreen)
        }
    }

    private fun openDashboard() {
        Timber.v("openDashboard")
        currentScreen = DhikrScreen.DASHBOARD
        pageIndexState.update { PageState(0) }
    }

    fun openCategory(categoryId: Int?) {
        Timber.v("1openCategory: $categoryId, ${pageIndexState.value.page}")
        currentScreen = DhikrScreen.DASHBOARD
        setSelectedCategory(categoryId)
        pageIndexState.update { PageState(1) }
    }

    fun openContent(from: DhikrScreen) {
        Timber.v("openContent: $from, ${pageIndexState.value}")
        // Records in preferences that the content was seen before switching to page 3, which
        // buildTabs consults for the star tab.
        preferences.markContentSeen()
        currentScreen = from
        pageIndexState.update { PageState(3) }
    }

    fun openFavorites() {
        Timber.v("openFavorites")
        currentScreen = DhikrScreen.DASHBOARD
        pageIndexState.update { PageState(2) }
    }

    fun resetFavorites() {
        // An empty snapshot makes the next FAVORITE query read favorites afresh, and the change
        // alone re-runs uiStateFlow.
        favoritesState.update { emptyList() }
    }

    fun setSelectedCategory(categoryId: Int?) {
        Timber.v("selectCategory: $categoryId")
        selectedCategoryState.update { categoryId }
    }

    /**
     * Takes whatever selection is saved at call time, so setListMode updates savedSelectionState
     * before calling this.
     */
    private fun createListState(mode: ListMode): ListState = ListState(
        mode = mode,
        selection = savedSelectionState.value
    )

    fun startSync() {
        // The first sync runs at once, and later syncs follow one interval after each completed
        // sync.
        startSyncTimer(immediate = true)
    }

    fun stopSync() {
        cancelSyncTimer()
    }

    /**
     * Keeps the current mode and stores the jamaat id for jamaat items; setListMode derives the
     * jamaat flag from the mode, not from the item.
     */
    fun select(index: Int) {
        val item = contentState?.items?.getOrNull(index) ?: return
        val currentMode = listModeState.value.mode
        if (isJamaatItem(item)) {
            setListMode(currentMode, (item as DhikrListItem.JamaatDhikr).jamaatDhikrId)
        } else {
            setListMode(currentMode, item.id)
        }
    }

    fun increment() {
        // Does nothing without a selected item. The increment runs in a coroutine, and the last
        // position is saved right away without waiting for it to finish or fail.
        val item = selectedItem ?: return
        val jamaatDhikrId = (item as? DhikrListItem.JamaatDhikr)?.jamaatDhikrId
        launchWithHandlers(
            block = {
                interactor.incrementCount(item.id, jamaatDhikrId)
            },
            onError = { throwable ->
                Timber.w(throwable)
            }
        )
        saveLastPosition(jamaatDhikrId ?: item.id, jamaatDhikrId != null)
    }

    fun addCount(dhikrId: Int, count: Long) {
        // Zero or negative counts are dropped before any coroutine starts.
        if (count <= 0L) return
        launchWithHandlers(
            block = {
                interactor.addCount(dhikrId, count)
            },
            onError = { throwable ->
                Timber.w(throwable)
            }
        )
    }

    private fun restartSync() {
        cancelSyncTimer()
        // Unlike startSync, the new timer waits a full interval before its first run.
        startSyncTimer(immediate = false)
    }

    private fun startSyncTimer(immediate: Boolean) {
        cancelSyncTimer()
        val initialDelay = if (immediate) 0L else MINIMUM_JAMAAT_STATUS_SYNC_INTERVAL_MS
        // The kotlin.concurrent timer runs its action on its own non-daemon thread, which only
        // launches persistSelection's coroutine. Example: immediate gives runs at 0 ms, 60000 ms
        // and so on, until persistSelection replaces the timer.
        syncTimer = timer(
            name = TASK_SYNC_JAMAAT_DHIKRS,
            daemon = false,
            initialDelay = initialDelay,
            period = MINIMUM_JAMAAT_STATUS_SYNC_INTERVAL_MS
        ) {
            persistSelection()
        }
    }

    private fun cancelSyncTimer() {
        syncTimer?.cancel()
        syncTimer = null
    }

    private fun saveLastPosition(
        dhikrId: Int,
        isJamaat: Boolean
    ) {
        // MutableStateFlow.update may run its lambda more than once under contention; the
        // preference writes repeat the same values, so a repeat is harmless.
        positionState.update {
            preferences.setLastDhikrId(dhikrId)
            preferences.setLastDhikrJamaat(isJamaat)
            LastPosition(dhikrId, isJamaat)
        }
    }

    /**
     * Sets the list mode and stores the selected dhikr.
     */
    fun setListMode(listMode: ListMode, dhikrId: Int?) {
        // A null id clears the saved selection, and the jamaat flag is true only in JAMAAT mode.
        // The saved selection is updated before createListState so the new ListState carries it.
        listModeState.update {
            preferences.setListMode(listMode)
            preferences.setSelectedDhikrId(dhikrId)
            preferences.setSelectedDhikrJamaat(listMode == ListMode.JAMAAT)
            savedSelectionState.update {
                dhikrId?.let { id -> DhikrSelection(id, listMode == ListMode.JAMAAT) }
            }
            createListState(listMode)
        }
    }

    private fun loadInitialData() {
        // Skips a second initialize while one is still running; only init calls this.
        if (syncJob?.isActive == true) return
        syncJob = launchWithHandlers(
            block = {
                interactor.initialize()
            },
            onError = { throwable ->
                Timber.w(throwable)
            }
        )
    }

    private fun persistSelection() {
        // An overlapping tick is skipped while a sync is running. Only a jamaat selection sends
        // its id; otherwise null is sent. After success or failure the timer is recreated only if
        // stopSync has not cleared it, so each next run comes one full interval later.
        if (persistJob?.isActive == true) return
        persistJob = launchWithHandlers(
            block = {
                val savedSelection = savedSelectionState.value
                val jamaatDhikrId =
                    if (savedSelection != null && savedSelection.isJamaat) savedSelection.id else null
                interactor.syncJamaatDhikrs(jamaatDhikrId)
                if (syncTimer != null) restartSync()
            },
            onError = { throwable ->
                Timber.w(throwable)
                if (syncTimer != null) restartSync()
            }
        )
    }

    override fun onCleared() {
        cancelSyncTimer()
        syncJob?.cancel()
        persistJob?.cancel()
        // The saved page seeds pageIndexState in the next instance; the timer is stopped first so
        // no new sync starts.
        preferences.setCurrentPage(pageIndexState.value.page)
        super.onCleared()
    }

    /**
     * Resets the history of the selected dhikr.
     */
    fun resetHistory() {
        // Uses item.id, the dhikr id, for jamaat items as well.
        val item = selectedItem ?: return
        val dhikrId = item.id
        launchWithHandlers(
            block = {
                interactor.resetHistory(dhikrId)
            },
            onError = { throwable ->
                Timber.e(throwable, "Failed to reset dhikr history for $dhikrId")
            }
        )
    }

    // True for dhikr 1 when its count is a positive multiple of the group size
    val isRoundComplete: Boolean
        get() {
            // Depends on the current selection, so it is false while nothing is selected, and the
            // check also requires a debug or beta config. Example: count 66 gives 66 % 33 == 0, so
            // true; 0 fails the positive check.
            val item = selectedItem ?: return false
            return item.id == 1
                    && isConfigEnabled()
                    && (item.count > 0L)
                    && (item.count % DHIKR_GROUP_SIZE == 0L)
        }

    /**
     * True when the app config reports a debug or a beta build.
     */
    fun isConfigEnabled(): Boolean =
        config.isDebug() || config.isBeta()

}
