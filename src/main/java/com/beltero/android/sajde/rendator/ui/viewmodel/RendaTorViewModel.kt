/*
 * Drives the names screen by checking whether names exist, tracking the selected name with its
 * names list, and building the top list labels. Setting selectedItem writes a NameSelection into a
 * private state flow, and namesFlow re-emits only when the selected id changes. listState rebuilds
 * the labels whenever the favorites count or sparkleVisible changes, and setCounterPreference sets
 * sparkleVisible to true, which forces one such rebuild.
 */
package com.beltero.android.sajde.rendator.ui.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.beltero.android.sajde.R
import com.beltero.android.sajde.localizeDigits
import db.NamesLocalRepository
import entity.Name
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import language.LanguageProvider
import logging.Logger
import model.NameSelection
import model.NamesList
import settings.AppPreferences
import usecase.CheckNamesUseCase
import wallpaper.WallpaperRepository

class RendaTorViewModel(
    context: Context,
    private val checkNamesUseCase: CheckNamesUseCase,
    namesLocalRepository: NamesLocalRepository,
    private val preferences: AppPreferences,
    languageProvider: LanguageProvider,
    private val wallpaperRepository: WallpaperRepository
) : BaseViewModel() {

    private val localizedContext = languageProvider.localize(context)
    
    var selectedItem: Name? = null
        set(value) {
            value?.let {
                // Create a new selection with the current names list if it's the same name,
                // or get the names list for a new selection
                val currentSelection = selectedItemState.value
                // Keeps the stored names only when the same id is selected again and that list is
                // non-empty; otherwise it fetches a fresh list from the wallpaper repository.
                val namesList = if (currentSelection?.id == it.id && currentSelection.names.isNotEmpty()) {
                    currentSelection.names
                } else {
                    wallpaperRepository.names()
                }
                selectedItemState.value = NameSelection(
                    id = it.id,
                    names = namesList
                )
            }
            // Assigning null clears this field but leaves selectedItemState at its last selection.
            field = value
        }

    private val selectedItemState = MutableStateFlow<NameSelection?>(null)

    /**
     * Because distinctUntilChanged compares only ids, reselecting the same id with a different
     * names list is not re-emitted, and the initial null is filtered out.
     */
    val namesFlow = selectedItemState.asStateFlow().filterNotNull()
        .distinctUntilChanged { old, new -> old.id == new.id }

    private val sparkleVisible = MutableStateFlow(preferences.isSparkleEnabled())

    val namesState = flow<NamesCheckState> {
        when (checkNamesUseCase(Unit)) {
            true -> {
                emit(NamesCheckState.Available)
            }

            false -> {
                Logger.w("Names don't exist")
                emit(NamesCheckState.Missing)
            }
        }
    }
        .flowOn(Dispatchers.IO)
        .catch { e ->
            Logger.e(e, "Failed to check names")
            // This catch sits after flowOn, so it also receives failures from the IO section and
            // reports them as Missing rather than as a separate error state.
            emit(NamesCheckState.Missing)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = NamesCheckState.Loading
        )

    /**
     * The sparkle value is ignored in combine and only forces a rebuild, because buildNamesList
     * reads the preference directly.
     */
    val listState = namesLocalRepository.favoritesCount()
        .combine(sparkleVisible) { index, _ -> index }
        .map { index ->
            NamesList(
                items = buildNamesList(index)
            )
        }
        .flowOn(Dispatchers.IO)
        .catch { e ->
            Logger.e(e)
            emit(
                NamesList(
                    items = buildNamesList(0)
                )
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = NamesList(
                items = buildNamesList(0)
            )
        )

    val wallpaperUrl: String?
        get() = wallpaperRepository.url()

    /**
     * Build names list for display
     */
    private fun buildNamesList(index: Int): List<String> {
        // With index 3 the label becomes the favorites string followed by " (3)" in localized
        // digits; a count of 0 or less adds no suffix.
        val favorites = localizedContext.getString(R.string.asmaul_husna_favorites) + if (index > 0) " (${localizeDigits(index.toString(), false)})" else ""
        return listOf(
            localizedContext.getString(R.string.asmaul_husna_99_names),
            favorites
        ) + if (preferences.isSparkleEnabled()) {
            listOf("✦")
        } else {
            emptyList()
        }
    }

    fun setCounterPreference(number: Int) {
        preferences.setCounter(number)
        // Once true, sparkleVisible is never reset here, so later calls cause no further rebuild
        // through this flag.
        if (!sparkleVisible.value) {
            sparkleVisible.value = true
        }
    }
}
