/*
 * Drives a paged dhikr screen. Page, list mode, category, display settings, theme and selections
 * are held as state flows, and several of them are restored from and written back to
 * AppPreferences. Two derived flows feed the UI: contentState builds the tab bar from page,
 * favorites count and category, and uiState re-runs a loader for the chosen source (category,
 * favorites or jamaat) and picks a scroll position from the navigated or recent dhikr. Counting,
 * history reset, loading and jamaat sync go to the interactor in coroutines started with
 * launchWithHandlers. Sync repeats on a java.util.Timer from startSyncNow until stopSync or
 * onCleared.
 */
package app.audio

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.dhikr.DhikrAndHistory
import app.dhikr.DhikrCategoryType
import app.dhikr.DhikrTab
import app.dhikr.DhikrTheme
import app.dhikr.DisplaySettings
import app.dhikr.JamaatDhikrAndSync
import app.dhikr.NavigatedDhikr
import app.dhikr.RecentDhikr
import app.dhikr2.DhikrItem
import app.device.DeviceTier
import app.language.LanguageManager
import app.storage.WallpaperPicker
import logging.Logger
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.launchWithHandlers
import dhikr.DhikrInteractor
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
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import settings.prefs.AppPreferences
import ui.base.BaseViewModel
import java.util.Timer
import java.util.TimerTask

/**
 * The context is only kept after languageProvider wraps it, so every string lookup below goes
 * through the wrapped context.
 */
class DhikrViewModel(
    context: Context,
    private val preferences: AppPreferences,
    private val interactor: DhikrInteractor,
    wallpaperRepository: WallpaperPicker,
    languageProvider: LanguageManager,
    private val config: DeviceTier
) : BaseViewModel() {

    companion object

    /**
     * Lets loadDhikrs skip starting a second load while one is still active.
     */
    private var loadJob: Job? = null

    /**
     * Holds the running sync coroutine, so runSync skips a timer tick while the previous sync has
     * not finished.
     */
    private var syncJob: Job? = null
    /**
     * A non-null value means sync is running; restartSyncTimer treats null as stopped and does not
     * reschedule.
     */
    private var syncTimer: Timer? = null

    private val repository = wallpaperRepository
    private val context = languageProvider.wrapContext(context)

    /**
     * The navigated dhikr, restored from preferences, where a stored id of -1 becomes null. When
     * isJamaatDhikr is true the id is a jamaat dhikr id, otherwise a plain dhikr id.
     */
    private val jamaatSelection =
        MutableStateFlow(preferences.getNavigatedZikr().takeIf { it != -1 }?.let {
            NavigatedDhikr(
                it,
                preferences.isNavigatedJamaatZikr(),
            )
        })
    private val jamaatSelectionFlow: StateFlow<NavigatedDhikr?> = jamaatSelection.asStateFlow()

    /**
     * Snapshot of the favorite items taken on the first FAVORITE load. Empty means no snapshot
     * yet, and because it is a uiState input, replacing it re-runs the loader.
     */
    private val favorites = MutableStateFlow(emptyList<DhikrItem.PlainDhikrItem>())
    private val theme = MutableStateFlow(SettingsViewModel.toThemeState(preferences.isDarkMode()))
    private val settings = MutableStateFlow(SettingsViewModel.toSettingsState(preferences))

    /**
     * The list mode plus a copy of jamaatSelection taken when the mode was last set, so navigateTo
     * does not follow later selection changes by itself.
     */
    private val listState = MutableStateFlow(listStateFor(preferences.getListMode()))
    /**
     * The most recently recorded dhikr, restored from preferences with -1 meaning none; uiState
     * falls back to it as scroll target when nothing is navigated.
     */
    private val favoriteSelection =
        MutableStateFlow(
            preferences.getRecentZikr().takeIf { it != -1 }?.let {
                RecentDhikr(
                    it,
                    preferences.isRecentJamaatZikr(),
                )
            },
        )

    private val favoriteSelectionFlow = favoriteSelection.asStateFlow()

    /**
     * Null stands for all categories; selectedTitle reads the shared copy below.
     */
    private val selectedCategory = MutableStateFlow<Int?>(null)
    private val selectedCategoryFlow = selectedCategory.stateIn(
        viewModelScope,
        kotlinx.coroutines.flow.SharingStarted.Eagerly,
        null
    )
    /**
     * The tab that opened the content page; setCurrentPage(3) reopens content with this same
     * origin.
     */
    private var currentScreen = DhikrTab.DASHBOARD

    /**
     * Page indexes, going by setCurrentPage: 0 dashboard, 1 category, 2 favorites, 3 content. The
     * last page is restored here and saved in onCleared.
     */
    private val pageState = MutableStateFlow(NavigateToPage(preferences.getLastNavigatedPage()))
    private val pageStateFlow = pageState.asStateFlow()
    /**
     * Remembers whether the previous page was the dashboard, so contentState can detect a move
     * onto or off page 0.
     */
    private var atDashboard = pageState.value.page == 0

    /**
     * Dhikr category types used by selectedTitle. On error it logs and holds an empty list, which
     * makes any selected category show as "---".
     */
    private val dhikrs = interactor.observeDhikrTypes().flowOn(Dispatchers.IO).catch {
        Logger.error(it)
        emit(emptyList())
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, emptyList())

    /**
     * Rebuilds the tab bar whenever the page, the favorites count or the category changes. The
     * category value is ignored because selectedTitle reads it itself. For example, going from
     * page 0 to page 2 gives shouldFade true, while going from 2 to 3 gives false.
     */
    private val contentState = combine(
        pageStateFlow,
        interactor.favoritesCountFlow(),
        selectedCategoryFlow,
    ) { page, favoriteCount, _ ->
        val atDashboard = page.page == 0
        // Compare before overwriting the field, otherwise every change would look like no
        // dashboard transition.
        val isDashboardUpdate = this@DhikrViewModel.atDashboard != atDashboard
        this@DhikrViewModel.atDashboard = atDashboard
        TabListState(
            items = buildMenuItems(page.page, favoriteCount, selectedTitle()),
            shouldFade = isDashboardUpdate,
        )
    }.distinctUntilChanged().flowOn(Dispatchers.IO).catch {
        Logger.error(it)
        emit(
            TabListState(
                items = buildMenuItems(pageState.value.page, 0, selectedTitle()),
                shouldFade = false,
            ),
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        TabListState(
            items = buildMenuItems(pageState.value.page, 0, selectedTitle()),
            shouldFade = false,
        ),
    )

    /**
     * The favorites snapshot is combined only so that a change to it triggers a reload; its value
     * is read inside loadItems.
     */
    private val uiState = combine(
        listState,
        selectedCategory,
        settings,
        theme,
        favorites,
    ) { listMode, category, displaySettings, dhikrTheme, _ ->
        ListScreenState(listMode, category, displaySettings, dhikrTheme)
    }.transformLatest { (listMode, category, settings, theme) ->
        emitAll(
            loadItems(
                listModeAndNavigateTo = listMode,
                category = category,
                displaySettings = settings,
                dhikrTheme = theme,
            ),
        )
    }.map<List<DhikrItem>, ListState> { list ->
        val current = listState.value
        // An empty favorites or jamaat list falls back to the category list
        if (list.isEmpty() &&
            (current.listMode == DhikrCategoryType.FAVORITE ||
                current.listMode == DhikrCategoryType.JAMAAT)
        ) {
            // Changing the mode updates listState, which re-runs the combine and loads the
            // category list while keeping the navigated id.
            selectCategory(null)
            setListMode(DhikrCategoryType.CATEGORY, current.navigateTo?.id)
        }

        val navigateTo = current.navigateTo
        val recent = favoriteSelection.value
        // The navigated dhikr takes priority over the recent one. For example, navigated (4,
        // false) with recent (9, true) targets dhikrId 4.
        val (targetId, isJamaat) = if (navigateTo != null) {
            navigateTo.id to navigateTo.isJamaatDhikr
        } else if (recent != null) {
            recent.id to recent.isJamaatDhikr
        } else {
            null to false
        }

        val scrollPosition = if (targetId == null) {
            null
        } else {
            // Jamaat targets match on jamaatDhikrId, and plain items never match them because the
            // cast fails. Plain targets match on dhikrId.
            list.indexOfFirst { item ->
                if (isJamaat) {
                    (item as? DhikrItem.JamaatDhikrItem)?.jamaatDhikrId == targetId
                } else {
                    item.dhikrId == targetId
                }
            }.takeIf { it > -1 }
        }

        // With no match, a non-empty list scrolls to 0 and an empty list gets null.
        ListState.Success(
            list,
            scrollPosition ?: if (list.isNotEmpty()) 0 else scrollPosition,
        )
    }.distinctUntilChanged().flowOn(Dispatchers.IO).catch {
        Logger.error(it)
        emit(ListState.Error(R.string.quran_extract_error))
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = ListState.EmptyState,
    )

    /**
     * Asks the interactor to load dhikrs once per view model; the flows above pick up the result.
     */
    init {
        loadDhikrs()
    }

    /**
     * Null category gives the "all" string. Otherwise it uses the title of the dhikr type whose
     * type equals the category, or "---" when dhikrs has no match yet.
     */
    private fun selectedTitle() =
        if (selectedCategoryFlow.value != null) {
            dhikrs.value.firstOrNull {
                it.type == selectedCategoryFlow.value
            }?.title ?: "---"
        } else {
            context.getString(R.string.dhikr_all)
        }

    /**
     * Returns four tabs in page order. The dashboard tab is selected only on page 0, and the
     * category and favorites tabs are both marked on any other page. The content tab is marked
     * only off the dashboard once the content page has been shown.
     */
    private fun buildMenuItems(
        navigatedPage: Int,
        favoritesCount: Int,
        selectedCategory: String,
    ): List<TabState> {
        val dashboardSelected = navigatedPage == 0
        val favoritesText = buildString {
            append(context.getString(R.string.asmaul_husna_favorites))
            // The count is appended in parentheses through AppUtils.toArabicDigits, and a zero
            // count leaves the plain label.
            if (favoritesCount > 0) {
                append(
                    " (${
                        AppUtils.toArabicDigits(
                            favoritesCount.toString(),
                            false,
                        )
                    })",
                )
            }
        }
        val contentSelected = !dashboardSelected && preferences.isContentPageShown()

        return listOf(
            TabState(
                context.getString(R.string.zikr),
                dashboardSelected,
            ),
            TabState(selectedCategory, !dashboardSelected),
            TabState(
                favoritesText,
                !dashboardSelected,
            ),
            TabState(
                "✦",
                contentSelected,
            ),
        )
    }

    private fun loadItems(
        listModeAndNavigateTo: ListModeAndNavigateTo,
        category: Int?,
        displaySettings: DisplaySettings,
        dhikrTheme: DhikrTheme,
    ): Flow<List<DhikrItem>> = when (listModeAndNavigateTo.listMode) {
        // Each item's id is its index in the emitted list, so ids double as list positions.
        DhikrCategoryType.CATEGORY -> interactor.observeDhikrs(category)
            .map { items ->
                items.mapIndexed { index, item ->
                    item.toDhikrItem(
                        index,
                        displaySettings,
                        dhikrTheme,
                        listModeAndNavigateTo,
                    )
                }
            }

        // The first FAVORITE load reads favorites once and emits them as a single value.
        DhikrCategoryType.FAVORITE -> {
            if (favorites.value.isEmpty()) {
                // The favorites are read once and kept so later updates don't reorder them
                val items = interactor.favoriteItems().mapIndexed { index, item ->
                    item.toDhikrItem(
                        index,
                        displaySettings,
                        dhikrTheme,
                        listModeAndNavigateTo,
                    )
                }.also {
                    favorites.update { _ -> it }
                }
                flow { emit(items) }
            } else {
                // Later loads observe all dhikrs, keep those whose dhikrId is in the snapshot and
                // renumber ids from 0. For example, snapshot {7, 3} over [3, 5, 7] yields 3 and 7
                // with ids 0 and 1. Favorites added after the snapshot stay out until
                // clearFavorites.
                interactor.observeDhikrs(null).map { items ->
                    val all = items.mapIndexed { index, item ->
                        item.toDhikrItem(
                            index,
                            displaySettings,
                            dhikrTheme,
                            listModeAndNavigateTo,
                        )
                    }.toMutableList()

                    all.retainAll { all -> favorites.value.any { all.dhikrId == it.dhikrId } }
                    all.toList().mapIndexed { index, item -> item.copy(id = index) }
                }
            }
        }

        DhikrCategoryType.JAMAAT ->
            interactor.observeJamaatDhikrs()
                .map { items ->
                    items.mapIndexed { index, item ->
                        item.toJamaatItem(
                            index,
                            displaySettings,
                            dhikrTheme,
                            listModeAndNavigateTo,
                        )
                    }
                }
    }

    /**
     * id is the list position and dhikrId the dhikr's own id. It is marked as navigated only when
     * navigateTo is present, has the same id and is not a jamaat target.
     */
    private fun DhikrAndHistory.toDhikrItem(
        index: Int,
        displaySettings: DisplaySettings,
        dhikrTheme: DhikrTheme,
        listModeAndNavigateTo: ListModeAndNavigateTo,
    ): DhikrItem.PlainDhikrItem {
        val id = dhikr.id
        val navigateTo = listModeAndNavigateTo.navigateTo
        return DhikrItem.PlainDhikrItem(
            id = index,
            dhikrId = id,
            isCurrentNavigated = navigateTo.let {
                !(it == null ||
                    it.id != dhikr.id ||
                    it.isJamaatDhikr)
            },
            arabic = dhikr.arabic.trim(),
            transcription = dhikr.transcript.trim(),
            translation = dhikr.translation.trim(),
            audioUrl = dhikr.audioUrl?.trim(),
            audioFilePath = dhikr.audioFilePath?.trim(),
            moreDescription = dhikr.description.trim(),
            moreTitle = dhikr.title.trim(),
            doneTotal = total,
            doneToday = today,
            todayProgress = progressPercent,
            isFavorite = dhikr.isFavorite,
            dailyGoal = dhikr.dailyGoal,
            isDailyDone = isDailyGoalReached,
            settings = displaySettings,
            colorTheme = dhikrTheme.name,
        )
    }

    /**
     * Here the navigated mark needs a jamaat target whose id equals this jamaat dhikr's id.
     * dhikrId still comes from the underlying dhikr.
     */
    private fun JamaatDhikrAndSync.toJamaatItem(
        index: Int,
        displaySettings: DisplaySettings,
        dhikrTheme: DhikrTheme,
        listModeAndNavigateTo: ListModeAndNavigateTo,
    ): DhikrItem.JamaatDhikrItem {
        val id = jamaatDhikr.id
        val navigateTo = listModeAndNavigateTo.navigateTo
        return DhikrItem.JamaatDhikrItem(
            id = index,
            dhikrId = dhikr.dhikr.id,
            isCurrentNavigated = navigateTo.let {
                !(it == null ||
                    it.id != jamaatDhikr.id ||
                    !it.isJamaatDhikr)
            },
            arabic = dhikr.dhikr.arabic.trim(),
            transcription = dhikr.dhikr.transcript.trim(),
            translation = dhikr.dhikr.translation.trim(),
            audioUrl = dhikr.dhikr.audioUrl?.trim(),
            audioFilePath = dhikr.dhikr.audioFilePath?.trim(),
            moreDescription = dhikr.dhikr.description.trim(),
            moreTitle = dhikr.dhikr.title.trim(),
            moreJamaatDescription = jamaatDhikr.description.trim(),
            moreJamaatTitle = jamaatDhikr.title.trim(),
            doneTotal = dhikr.total,
            doneToday = dhikr.today,
            todayProgress = dhikr.progressPercent,
            isFavorite = dhikr.dhikr.isFavorite,
            jamaatDhikrId = jamaatDhikr.id,
            usersCount = if (jamaatDhikr.participantsCount > 10_000) {
                AppUtils.formatCompactNumber(jamaatDhikr.participantsCount)
            } else {
                AppUtils.formatNumberWithSeparators(jamaatDhikr.participantsCount.toString())
            },
            isCompleted = isCompleted,
            dailyGoal = dhikr.dhikr.dailyGoal,
            isDailyDone = dhikr.isDailyGoalReached,
            settings = displaySettings,
            colorTheme = dhikrTheme.name,
            localLeftAmount = progress,
        )
    }

    /**
     * Makes the item at this position the navigated one without changing mode; jamaat items store
     * their jamaat id. An out-of-range position or a non-Success state does nothing.
     */
    fun selectItem(position: Int) {
        currentContent()?.items?.getOrNull(position)?.let { item ->
            val listMode = listState.value.listMode
            when (item) {
                is DhikrItem.JamaatDhikrItem -> setListMode(listMode, item.jamaatDhikrId)
                else -> setListMode(listMode, item.dhikrId)
            }
        }
    }

    /**
     * The counter is recorded in the background, while the recent selection is saved right away
     * without waiting for the result.
     */
    fun recordCurrentDhikr() {
        currentItem()?.let { item ->
            val jamaatId = (item as? DhikrItem.JamaatDhikrItem)?.jamaatDhikrId

            launchWithHandlers(
                block = { interactor.recordDhikr(item.dhikrId, jamaatId) },
                onError = { error -> Logger.error(error) },
            )

            saveJamaatSelection(jamaatId ?: item.dhikrId, isJamaat = jamaatId != null)
        }
    }

    fun getCurrentScreen() = currentScreen

    fun getPageStateFlow() = pageStateFlow

    fun getListState() = listState

    fun getContentFlow() = contentState

    fun getUiState() = uiState

    fun getJamaatSelectionFlow() = jamaatSelectionFlow

    fun getFavoriteSelectionFlow() = favoriteSelectionFlow

    fun getSelectedCategoryFlow(): StateFlow<Int?> = selectedCategoryFlow

    /**
     * Null while loading, empty or failed.
     */
    fun currentContent(): ListState.Success? = uiState.value as? ListState.Success

    fun getWallpaperName() = repository.randomUrl()

    /**
     * The item at the current scroll position, or null when there is none.
     */
    fun currentItem(): DhikrItem? = currentContent()?.let {
        it.navigateToPosition?.let { position -> it.items.getOrNull(position) }
    }

    fun isCounterEnabled() = preferences.isIntroPopupShown()

    /**
     * True for mid-range or high-end device tiers.
     */
    fun isLargeScreen() = config.isMidRange() || config.isHighEnd()

    fun isMilestoneReached(): Boolean {
        // True only for dhikrId 1 when doneToday is a positive multiple of 33. For example, 66
        // gives true, while 0 and 34 give false.
        return currentItem()?.let { item ->
            item.dhikrId == 1 && isLargeScreen() && item.doneToday > 0 && item.doneToday % 33 == 0L
        } ?: false
    }

    /**
     * The first sync runs at once, then every 60 seconds.
     */
    fun startSyncNow() {
        scheduleSync(requestNow = true)
    }

    fun stopSync() {
        cancelSync()
    }

    /**
     * Sets the category before switching to page 1, so the category tab title already reflects it.
     */
    fun openCategory(position: Int?) {
        Logger.debug("1openCategory: $position, ${pageState.value.page}")

        currentScreen = DhikrTab.DASHBOARD
        selectCategory(position)
        pageState.update {
            NavigateToPage(1)
        }
    }

    fun openContent(from: DhikrTab) {
        val prevPage = pageState.value
        Logger.debug("openContent: $from, $prevPage")

        // This flag is what lets buildMenuItems mark the content tab.
        preferences.setContentPageShown()
        currentScreen = from
        pageState.update {
            NavigateToPage(3)
        }
    }

    fun openFavorites() {
        Logger.debug("openFavorites")

        currentScreen = DhikrTab.DASHBOARD
        pageState.update { NavigateToPage(2) }
    }

    /**
     * Emptying the snapshot makes the next FAVORITE load re-read favorites, and it triggers that
     * reload at once through uiState.
     */
    fun clearFavorites() {
        favorites.update { emptyList() }
    }

    /**
     * Uses dhikrId even for jamaat items, so the underlying dhikr's history is reset.
     */
    fun resetDhikrHistory() {
        currentItem()?.let {
            val dhikrId = it.dhikrId
            launchWithHandlers(
                block = { interactor.resetHistory(dhikrId) },
                onError = {
                    Logger.error(it, "Failed to reset dhikr history for $dhikrId")
                },
            )
        }
    }

    fun selectCategory(category: Int?) {
        Logger.debug("selectCategory: $category")
        selectedCategory.update { category }
    }

    /**
     * Page 1 keeps the current category and page 3 keeps the stored origin tab; other values are
     * ignored.
     */
    fun setCurrentPage(page: Int) {
        val prevPage = pageState.value
        val prevCategory = selectedCategory.value
        Logger.debug("setCurrentPage: $page, prev page: $prevPage, selected category: $prevCategory")

        when (page) {
            0 -> openDashboard()
            1 -> openCategory(selectedCategory.value)
            2 -> openFavorites()
            3 -> {
                openContent(currentScreen)
            }
        }
    }

    fun setListMode(listMode: DhikrCategoryType, position: Int?) {
        // Preferences and jamaatSelection are written inside the update before the new state is
        // built, so listStateFor copies the new target. A null position clears jamaatSelection.
        listState.update {
            preferences.setListMode(listMode)
            preferences.setNavigatedZikr(position)
            preferences.setNavigatedJamaatZikr(listMode == DhikrCategoryType.JAMAAT)

            jamaatSelection.update {
                position?.let {
                    NavigatedDhikr(
                        position,
                        listMode == DhikrCategoryType.JAMAAT,
                    )
                }
            }

            listStateFor(listMode)
        }
    }

    /**
     * Stores the recent selection in preferences and in favoriteSelection, which uiState uses as
     * its fallback scroll target.
     */
    private fun saveJamaatSelection(
        dhikrId: Int,
        isJamaat: Boolean,
    ) {
        favoriteSelection.update {
            preferences.setRecentZikr(dhikrId)
            preferences.setRecentJamaatZikr(isJamaat)
            RecentDhikr(dhikrId, isJamaat)
        }
    }

    /**
     * The timer thread is non-daemon and fires every 60 seconds after the given delay; runSync
     * moves the work into a coroutine.
     */
    private fun scheduleSync(requestNow: Boolean) {
        val delayMillis = if (requestNow) 0L else 60_000L
        val timer = Timer(
            "syncJamaatDhikrs",
            false,
        )
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    runSync()
                }
            },
            delayMillis,
            60_000L,
        )
        syncTimer = timer
    }

    private fun cancelSync() {
        syncTimer?.cancel()
        syncTimer = null
    }

    /**
     * After each sync, success or failure, the timer is recreated so the next run comes 60 seconds
     * later. Once stopSync has cleared the timer, it stays stopped.
     */
    private fun restartSyncTimer() {
        if (syncTimer == null) return
        cancelSync()
        scheduleSync(requestNow = false)
    }

    private fun runSync() {
        // Skips this tick while the previous sync is still active.
        if (syncJob?.isActive == true) return

        syncJob = launchWithHandlers(
            block = {
                val jamaatDhikr = jamaatSelection.value
                val leaderId = jamaatDhikr
                    ?.takeIf { it.isJamaatDhikr }
                    ?.id
                interactor.syncJamaat(
                    leaderId = leaderId,
                )
                restartSyncTimer()
            },
            onError = { error ->
                Logger.error(error)
                restartSyncTimer()
            },
        )
    }

    fun setTheme(dhikrTheme: DhikrTheme) {
        theme.update { dhikrTheme }
    }

    fun updateCounter(id: Int, doneTotal: Long) {
        // Zero or negative totals are ignored and never reach the interactor.
        if (doneTotal <= 0L) return
        launchWithHandlers(
            block = { interactor.updateCounter(id, doneTotal) },
            onError = { error -> Logger.error(error) },
        )
    }

    fun setSettings(displaySettings: DisplaySettings) {
        settings.update { displaySettings }
    }

    private fun loadDhikrs() {
        if (loadJob?.isActive == true) return
        loadJob = launchWithHandlers(
            block = { interactor.loadDhikrs() },
            onError = { error -> Logger.error(error) },
        )
    }

    private fun openDashboard() {
        Logger.debug("openDashboard")
        currentScreen = DhikrTab.DASHBOARD
        pageState.update { NavigateToPage(0) }
    }

    /**
     * Copies the current jamaatSelection into the list state at the moment it is called.
     */
    private fun listStateFor(mode: DhikrCategoryType) = ListModeAndNavigateTo(
        listMode = mode,
        navigateTo = jamaatSelection.value,
    )

    override fun onCleared() {
        // Stops the timer and both jobs, then saves the page so the next instance restores it into
        // pageState.
        cancelSync()
        loadJob?.cancel()
        syncJob?.cancel()
        preferences.setLastNavigatedPage(pageState.value.page)
        super.onCleared()
    }
}
