/*
 * Drives a pager over the wallpapers of one category, chosen by the wallpaper id stored under
 * EXTRA_JUMP_TO_WALLPAPER in the saved state. At construction the id is resolved to its category,
 * that category's wallpapers are captured once, and the starting page is the id's position among
 * them. Each page index written through setPageIndex flows through IndexFlow, which rebuilds the
 * pager state with the provider's current wallpaper marked as selected. This runs on
 * Dispatchers.Default, and the result is held in viewModelScope.
 */
package com.beltero.android.sajde.wallpaper.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import domain.Wallpaper
import domain.WallpaperCategory
import domain.WallpaperProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import uimodel.WallpaperPagerItem
import uimodel.WallpaperPagerState

class WallpaperPagerViewModel(
    savedStateHandle: SavedStateHandle,
    private val wallpaperProvider: WallpaperProvider
) : BaseViewModel() {

    companion object {
        class IndexFlow(
            private val upstream: Flow<Int>,
            private val model: WallpaperPagerViewModel
        ) : Flow<WallpaperPagerState> {
            override suspend fun collect(collector: FlowCollector<WallpaperPagerState>) {
                // Each collection wraps the collector, so every page index emitted by pageIndex
                // yields one WallpaperPagerState.
                upstream.collect(
                    IndexCollector(collector, model)
                )
            }
        }

        // Builds the pager items of the category, marking the current wallpaper.
        class IndexCollector(
            private val downstream: FlowCollector<WallpaperPagerState>,
            private val model: WallpaperPagerViewModel
        ) : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                // currentWallpaper() is read on every page change, so the selected flag follows
                // the provider rather than the page being shown.
                val currentWallpaper = model.wallpaperProvider.currentWallpaper()
                downstream.emit(
                    WallpaperPagerState(
                        items = model.categoryWallpapers.map { wallpaper ->
                            WallpaperPagerItem(
                                wallpaper = wallpaper,
                                isLock = false,
                                isSelected = wallpaper.id == currentWallpaper.id
                            )
                        },
                        pageIndex = value
                    )
                )
            }
        }
    }

    private val jumpToId: String = savedStateHandle.get<String>("EXTRA_JUMP_TO_WALLPAPER").orEmpty()
    /**
     * If no wallpaper has this id, category is null, the filter below keeps only wallpapers whose
     * category equals null, and the pager starts at -1.
     */
    private val category: WallpaperCategory? = wallpaperProvider
        .allWallpapers()
        .firstOrNull { wallpaper ->
            wallpaper.id == jumpToId
        }
        ?.category

    /**
     * Computed once at construction, so later changes to the provider's list are not picked up. It
     * must follow category, because initializers run in order.
     */
    private val categoryWallpapers: List<Wallpaper> = wallpaperProvider.allWallpapers()
        .filter { wallpaper ->
            wallpaper.category == category
        }

    /**
     * For example, if the jump id belongs to the third wallpaper of its category, the pager starts
     * at index 2.
     */
    private val pageIndex = MutableStateFlow(
        value = categoryWallpapers.indexOfFirst { wallpaper ->
            wallpaper.id == jumpToId
        }
    )

    /**
     * Reports pageIndex -1 with no items until the first collection has produced a state.
     */
    val pagerState: StateFlow<WallpaperPagerState> = IndexFlow(
        upstream = pageIndex,
        model = this
    ).flowOn(Dispatchers.Default).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = WallpaperPagerState(
            items = emptyList(),
            pageIndex = -1
        )
    )

    fun setPageIndex(index: Int) {
        // Setting the index it already holds emits nothing new, because MutableStateFlow skips
        // values equal to the current one.
        pageIndex.value = index
    }
}
