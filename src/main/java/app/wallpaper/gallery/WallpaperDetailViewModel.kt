/*
 * Drives a wallpaper detail pager limited to the category of the wallpaper named by the
 * saved-state jump id. uiState combines the subscription state with the selected page index into
 * WallpaperItemState. A click records the wallpaper as pending and sends one event through a
 * buffered channel. The screen must then call applyPendingWallpaper or downloadPendingWallpaper to
 * act on it. Each click clears the other kind of pending wallpaper, so only the latest action can
 * run.
 */
package app.wallpaper.gallery

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.billing.PaywallService
import app.storage2.ImageSaver
import app.wallpaper2.Wallpaper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import ui.base.BaseViewModel
import wallpaper.PresetRepository

class WallpaperDetailViewModel(savedStateHandle: SavedStateHandle,
                               private val wallpaperProvider: PresetRepository,
                               private val fileUtils: ImageSaver,
                               paywallService: PaywallService) : BaseViewModel() {

    /**
     * trySend succeeds while the buffer has room, and receiveAsFlow hands each event to a single
     * collector, so events act as one-shot signals.
     */
    private val eventChannel = Channel<DetailEvent>(Channel.BUFFERED)

    val events: Flow<DetailEvent> = eventChannel.receiveAsFlow()

    private val paywallState =
        paywallService.subscriptionState()

    private val jumpToWallpaperId =
        savedStateHandle.get<String>("EXTRA_JUMP_TO_WALLPAPER").orEmpty()

    /**
     * When no preset matches the jump id, this is null and the filter below keeps only presets
     * whose type equals null.
     */
    private val jumpCategory = wallpaperProvider.presets.find { it.resourceName == jumpToWallpaperId }?.type

    private val categoryWallpapers = wallpaperProvider.presets.filter { it.type == jumpCategory }

    /**
     * indexOfFirst gives -1 when the jump id is not in the category list.
     */
    private val selectedIndexState = MutableStateFlow(categoryWallpapers.indexOfFirst { it.resourceName == jumpToWallpaperId })

    /**
     * getCurrentPreset is read inside the lambda, so the current flag is refreshed only when the
     * subscription or the selected index emits.
     */
    val uiState = combine(paywallState, selectedIndexState) { subscriptionState, selected ->
        val current = wallpaperProvider.getCurrentPreset()
        val internal = categoryWallpapers.mapIndexed { _, wallpaper ->
            WallpaperPagerItem(wallpaper, subscriptionState.isPlus, wallpaper.resourceName == current.resourceName)
        }
        WallpaperItemState(internal, selected)
    }.flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), WallpaperItemState(emptyList(), -1))

    var pendingSetWallpaper: Wallpaper? = null
        private set

    var pendingDownloadWallpaper: Wallpaper? = null
        private set

    private fun clearPending() {
        pendingSetWallpaper = null
        pendingDownloadWallpaper = null
    }

    /**
     * Does nothing when no download is pending. After saving, it clears both pending slots, so a
     * second call saves nothing.
     */
    fun downloadPendingWallpaper() {
        pendingDownloadWallpaper?.let {
            fileUtils.saveResource(it.resourceId)
            clearPending()
        }

    }

    fun applyPendingWallpaper() {
        pendingSetWallpaper?.let {
            wallpaperProvider.setPreset(it)
            clearPending()
        }

    }

    /**
     * Every download needs Plus regardless of wallpaper.isPlus. Subscribers then get ShowDownload
     * when storage permission is required and ShowApply otherwise.
     */
    fun onDownloadClicked(wallpaper: Wallpaper) {
        pendingDownloadWallpaper = wallpaper
        pendingSetWallpaper = null
        if (!paywallState.value.isPlus) {
            eventChannel.trySend(DetailEvent.ShowPaywall)
        } else {
            if (fileUtils.needsStoragePermission()) {
                eventChannel.trySend(DetailEvent.ShowDownload)
            } else {
                eventChannel.trySend(DetailEvent.ShowApply)
            }
        }

    }

    /**
     * Only Plus wallpapers are gated. A free wallpaper goes straight to ShowSetWallpaper even for
     * users without Plus.
     */
    fun onApplyClicked(wallpaper: Wallpaper) {
        pendingSetWallpaper = wallpaper
        pendingDownloadWallpaper = null
        if (wallpaper.isPlus && !paywallState.value.isPlus) {
            eventChannel.trySend(DetailEvent.ShowPaywall)
        } else {
            eventChannel.trySend(DetailEvent.ShowSetWallpaper)
        }
    }

    fun setSelectedIndex(index: Int) {
        // Setting a new index makes uiState emit again with the same items and the new
        // currentPage.
        selectedIndexState.update { index }
    }

    sealed class DetailEvent {

        object ShowDownload : DetailEvent()

        object ShowApply : DetailEvent()

        object ShowSetWallpaper : DetailEvent()

        object ShowPaywall : DetailEvent()
    }

}
