/*
 * Builds the wallpaper picker's list as header rows and item-group rows, marks the selected name
 * and saves new selections. Provider items are split by type into plain wallpapers and gradients.
 * Each list is loaded on the IO dispatcher and marked again whenever the selected name changes.
 * The two lists are then merged into rows. Every derived flow lives in the ViewModel scope, starts
 * empty and keeps its upstream running for five seconds after the last collector leaves.
 */
package com.beltero.android.sajde.wallpaper.ui.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Preferences
import domain.WallpaperItem
import domain.WallpaperProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import model.WallpaperItemUi
import model.WallpaperRows

class WallpaperViewModel(
    context: Context,
    private val preferences: Preferences,
    private val wallpaperProvider: WallpaperProvider
) : BaseViewModel() {

    /**
     * The value is read from preferences at construction, and selectWallpaper keeps the two in
     * step.
     */
    private val _selectedName = MutableStateFlow(preferences.getWallpaperName())

    val selectedName: StateFlow<String> = _selectedName.asStateFlow()

    /**
     * getAll is read once each time the upstream starts, so a restart after the five-second
     * timeout loads it again, while a selection change only re-runs the combine.
     */
    private val wallpapers = flow {
        val wallpapers = wallpaperProvider.getAll()
            .filterIsInstance<WallpaperItem.Wallpaper>()
            .map(itemMapper)
        emit(wallpapers)
    }
        .combine(_selectedName) { wallpapers, selectedName ->
            wallpapers.map {
                it.copy(isSelected = it.name == selectedName)
            }
        }.flowOn(Dispatchers.IO).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000L),
            initialValue = emptyList()
        )

    /**
     * Uses the same pipeline as wallpapers but keeps only gradient items.
     */
    private val gradients = flow {
        val wallpapers = wallpaperProvider.getAll()
            .filterIsInstance<WallpaperItem.Gradient>()
            .map(itemMapper)
        emit(wallpapers)
    }
        .combine(_selectedName) { wallpapers, selectedName ->
            wallpapers.map {
                it.copy(isSelected = it.name == selectedName)
            }
        }.flowOn(Dispatchers.IO).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000L),
            initialValue = emptyList()
        )

    // Each non-empty section adds a header row followed by an items row, with consecutive ids
    val items: StateFlow<WallpaperRows> = wallpapers.combine(gradients) { wallpapers, gradients ->
        val rows = mutableListOf<WallpaperRow>()
        // Example: when both sections are non-empty the rows get ids 1 to 4; with no wallpapers,
        // the gradient header and items get ids 1 and 2.
        var rowId = 1
        if (wallpapers.isNotEmpty()) {
            rows.add(
                WallpaperRow.Header(
                    id = rowId++,
                    text = context.getString(R.string.wallpaper_main)
                )
            )
            rows.add(
                WallpaperRow.Items(
                    id = rowId++,
                    items = wallpapers
                )
            )
        }
        if (gradients.isNotEmpty()) {
            rows.add(
                WallpaperRow.Header(
                    id = rowId++,
                    text = context.getString(R.string.wallpaper_gradients)
                )
            )
            rows.add(
                WallpaperRow.Items(
                    id = rowId++,
                    items = gradients
                )
            )
        }
        WallpaperRows(
            rows = rows
        )
    }.flowOn(Dispatchers.IO).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000L),
        initialValue = WallpaperRows(
            rows = emptyList()
        )
    )

    /**
     * The name is saved first and then pushed to the flow; a StateFlow ignores a value equal to
     * its current one, so selecting the same name again emits nothing.
     */
    fun selectWallpaper(name: String) {
        preferences.setWallpaperName(name)
        _selectedName.update { name }
    }

    companion object {

        /**
         * Returns the shared mapper, which does not set isSelected; the flows above set it
         * afterwards by comparing names.
         */
        fun getItemMapper(): (WallpaperItem) -> WallpaperItemUi {
            return itemMapper
        }

        private val itemMapper: (WallpaperItem) -> WallpaperItemUi = { item: WallpaperItem ->
            WallpaperItemUi(
                id = item.id,
                name = item.name,
                isDownloaded = item.isDownloaded
            )
        }

    }
}
