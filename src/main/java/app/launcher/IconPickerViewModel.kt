/*
 * Drives the icon picker screen. It exposes the icon list and the selected wallpaper presets as
 * state flows that rebuild when the subscription state changes, and it sends one-off UI events
 * through a buffered channel. A tap goes to selectIcon, which remembers the item and asks the UI
 * either to show the paywall for a locked Plus icon or to apply it. The UI then calls
 * applySelectedIcon, which updates the selected key, switches the launcher icon and clears the
 * selection.
 */
package app.launcher

import androidx.lifecycle.viewModelScope
import app.billing.PaywallService
import logging.Logger
import app.wallpaper.gallery.WallpaperItem
import com.beltero.android.sajde.paywall.SubscriptionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import ui.base.BaseViewModel
import wallpaper.PresetRepository

class IconPickerViewModel(
    private val wallpaperProvider: PresetRepository,
    private val iconProvider: LauncherIconProvider,
    paywallService: PaywallService,
) : BaseViewModel() {
    var selectedIcon: IconItem? = null
        private set

    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    val events: Flow<UiEvent> = eventChannel.receiveAsFlow()

    private val paywallState: StateFlow<SubscriptionState> = paywallService.subscriptionState()

    /**
     * Each item carries the subscription's Plus flag, and the first preset is marked through index
     * == 0. The repository's state value is ignored and only triggers a rebuild.
     */
    val wallpapers: StateFlow<List<WallpaperItem>> =
        combine(paywallState, wallpaperProvider.state) { subscription, _ ->
            wallpaperProvider.getSelectedPresets()
                .mapIndexed { index, wallpaper ->
                    WallpaperItem(wallpaper, subscription.isPlus, index == 0, 0)
                }
        }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Seeded from the saved name and updated on apply, so the isCurrent marks follow the user's
     * choice without rereading preferences.
     */
    private val selectedIconKey = MutableStateFlow(iconProvider.getSavedIconName())

    val iconItems: StateFlow<IconListState> =
        combine(paywallState, selectedIconKey) { subscription, selectedKey ->
            IconListState(iconProvider.icons.map { IconItem(it, subscription.isPlus, it.key == selectedKey) })
        }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), IconListState(emptyList()))

    fun getCurrentIcon(): LauncherIcon {
        return iconProvider.getCurrentIcon() ?: iconProvider.defaultIcon
    }

    fun applySelectedIcon() {
        // Does nothing when nothing is selected, for example on a second call, because the
        // selection is cleared after applying.
        val selected = selectedIcon ?: return
        selectedIconKey.update { selected.icon.key }
        iconProvider.setIcon(selected.icon)
        clearSelection()
    }

    fun selectIcon(icon: IconItem) {
        Logger.log("trySetIcon: $icon")
        selectedIcon = icon
        if (icon.isLocked()) {
            eventChannel.trySend(UiEvent.ShowPaywall)
        } else {
            eventChannel.trySend(UiEvent.ApplyIcon)
        }
    }

    private fun clearSelection() {
        selectedIcon = null
    }

    sealed class UiEvent {
        object ShowPaywall : UiEvent()
        object ApplyIcon : UiEvent()
    }
}
