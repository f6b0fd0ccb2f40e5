/*
 * Backs the names screen with three flows. One says whether names data exists, one lists section
 * titles with a favorites count, and one carries wallpapers for the selected name. namesList
 * rebuilds the titles with a language-wrapped context each time the repository's loadAll flow
 * emits or favoritesFlow changes. selectItem keeps a wallpaper pair per selected id, reusing it
 * when the same id is selected again.
 */
package app.names3

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.language.LanguageManager
import app.settings.SettingsStore
import app.storage.LocalDataSource
import app.storage.WallpaperPicker
import app.welrodor.NameItem
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import names.EnsureNamesLoadedUseCase
import ui.base.BaseViewModel

class NamesViewModel(
    context: Context,
    private val checkNamesUseCase: EnsureNamesLoadedUseCase,
    namesLocalRepository: LocalDataSource,
    private val preferences: SettingsStore,
    languageProvider: LanguageManager,
    private val wallpaperRepository: WallpaperPicker,
) : BaseViewModel() {

    /**
     * Strings are read through this wrapped context so titles follow the language from
     * LanguageManager.
     */
    private val ctx = languageProvider.wrapContext(context)

    private val wallpapersState = MutableStateFlow<DistinctNameState?>(null)
    /**
     * The null start value is hidden, and a new item with the same id and list is not re-emitted.
     */
    val wallpapersFlow: Flow<DistinctNameState> = wallpapersState
        .asStateFlow()
        .filterNotNull()
        .distinctUntilChanged { old, new -> old.id == new.id && old.wallpapers == new.wallpapers }

    private var _selectedItem: NameItem? = null

    val selectedItem: NameItem?
        get() = _selectedItem

    /**
     * Starts from the stored preference. markFavorite only ever moves it from false to true, so it
     * changes at most once and namesCountFlow re-emits at that moment.
     */
    private val favoritesFlow = MutableStateFlow(preferences.hasSelectedName)

    /**
     * The emitted count is loadAll's value; favoritesFlow only triggers a re-emission.
     */
    private val namesCountFlow: Flow<Int> =
        namesLocalRepository.loadAll().combine(favoritesFlow) { count, _ -> count }

    /**
     * Paused is the value until the IO check finishes. True maps to Playing, and false or an
     * exception maps to Idle. Sharing stops five seconds after the last subscriber.
     */
    val namesCheck: StateFlow<PlayerState> = flow {
        if (checkNamesUseCase.execute(Unit))
            emit(PlayerState.Playing.INSTANCE)
        else {
            Logger.warn("Names don't exist")
            emit(PlayerState.Idle.INSTANCE)
        }
    }
        .flowOn(Dispatchers.IO)
        .catch { e ->
            // This will propagate to downstream collectors
            Logger.error(e, "Failed to check names")
            emit(PlayerState.Idle.INSTANCE)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), PlayerState.Paused.INSTANCE)

    /**
     * Example: a count of 3 appends " (" plus AppUtils.toArabicDigits("3", false) plus ")" to the
     * favorites title; 0 appends nothing. The "✦" entry depends on the preference read at call
     * time.
     */
    private fun buildNameList(favoritesCount: Int): List<String> = listOf(
        ctx.getString(R.string.asmaul_husna_99_names),
        ctx.getString(R.string.asmaul_husna_favorites) +
                (if (favoritesCount > 0) " (${AppUtils.toArabicDigits(favoritesCount.toString(), false)})" else ""),
    ).let { list ->
        list + if (preferences.hasSelectedName) listOf("✦") else emptyList()
    }

    fun markFavorite(nameIndex: Int) {
        preferences.selectedName = nameIndex
        if (favoritesFlow.value.not()) favoritesFlow.value = true
    }

    val namesList: StateFlow<ExtractState> = flow {
        namesCountFlow.collect { favoritesCount ->
            emit(
                ExtractState(buildNameList(favoritesCount))
            )
        }
    }.flowOn(Dispatchers.IO).catch { e ->
        // This will propagate to downstream collectors
        Logger.error(e)
        // Any failure falls back to titles built with count 0.
        emit(ExtractState(buildNameList(0)))
    }.stateIn(
        scope = viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        initialValue = ExtractState(buildNameList(0))
    )

    fun selectItem(item: NameItem?) {
        item?.let {
            val cached = wallpapersState.value
            // Reselecting the same id keeps its cached pair and picks a new one only if that list
            // is empty. Any other id gets a fresh random pair.
            val pair = when {
                cached?.id == it.id -> cached.wallpapers.ifEmpty { wallpaperRepository.randomUrlPair() }
                else -> wallpaperRepository.randomUrlPair()
            }
            wallpapersState.value = DistinctNameState(it.id, pair)
        }
        // A null item clears the selection but leaves the last wallpaper state in place.
        _selectedItem = item
    }

    /**
     * Independent of the selection and of wallpapersState; a new random URL is picked on each
     * call.
     */
    fun getWallpaperSource(): String = wallpaperRepository.randomUrl()
}
