/*
 * Presents wallpapers and app icons as StateFlows built on Dispatchers.Default. Wallpapers reload
 * whenever wallpaperProvider.observeWallpapers emits. Icons combine a one-time load with the
 * selectedIcon name. selectIcon changes that name, which re-marks the icon list, and persists the
 * choice through iconProvider.
 */
package com.beltero.android.sajde.preferences.appearance

import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import uf.WallpaperListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import pf.WallpaperProvider
import xd.Icon
import xd.IconItem
import xd.IconList
import xd.IconProvider

/**
 * Keeps the icons upstream alive for five seconds after the last subscriber leaves, so short gaps
 * do not reload icons.
 */
private const val STOP_TIMEOUT_MILLS = 5_000L

class AppearanceViewModel(
    private val wallpaperProvider: WallpaperProvider,
    private val iconProvider: IconProvider,
) : BaseViewModel() {

    /**
     * The emitted value is ignored, and each emission rereads the whole list. Only the first item
     * is marked selected. For example, three wallpapers give true, false, false. Starts eagerly
     * when the view model is created.
     */
    val wallpapers: StateFlow<List<WallpaperListItem>> =
        wallpaperProvider.observeWallpapers()
            .map {
                wallpaperProvider
                    .getWallpaperList()
                    .mapIndexed { i, wallpaper ->
                        WallpaperListItem(
                            wallpaper,
                            false,
                            isSelected = i == 0,
                            0,
                        )
                    }
            }
            .flowOn(Dispatchers.Default)
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                emptyList(),
            )

    /**
     * Read once at construction.
     */
    private val selectedIcon = MutableStateFlow(iconProvider.selectedIconName())

    /**
     * loadIcons runs on each upstream start, so it runs again after the WhileSubscribed timeout.
     * Icons match the selection by name.
     */
    val icons: StateFlow<IconList> = flow { emit(iconProvider.loadIcons()) }
        .combine(selectedIcon) { icons, name -> IconList(icons.map { IconItem(it, false, it.name == name) }) }
        .flowOn(Dispatchers.Default)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(STOP_TIMEOUT_MILLS),
            IconList(emptyList()),
        )

    /**
     * Falls back to the default icon when the saved name matches no icon.
     */
    fun currentIcon(): Icon = iconProvider.findIcon(iconProvider.selectedIconName())
        ?: iconProvider.defaultIcon()

    fun selectIcon(icon: Icon) {
        // Updating the flow re-marks the icon list right away.
        selectedIcon.update { icon.name }
        iconProvider.saveIcon(icon)
    }

    /**
     * The wallpaper found by name is passed straight to saveWallpaper.
     */
    fun selectWallpaper(name: String) = wallpaperProvider.saveWallpaper(wallpaperProvider.findWallpaper(name))

}
