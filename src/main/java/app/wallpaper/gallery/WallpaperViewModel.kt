/*
 * Builds the categorized wallpaper gallery. Subscription state and repository state are combined
 * into a WallpaperItem for every preset. rowsFlow turns each such list into five header and list
 * pairs with fixed ids 0 to 9, one pair per ImageKind. While the rows are built, buildRowsFor
 * records where the first current wallpaper sits in selectedCategoryIndex and selectedItemIndex.
 * These two fields persist across emissions.
 */
package app.wallpaper.gallery

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.billing.PaywallService
import app.wallpaper2.ImageKind
import com.beltero.android.sajde.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import ui.base.BaseViewModel
import wallpaper.PresetRepository

class WallpaperViewModel(context: Context, private val wallpaperProvider: PresetRepository, paywallService: PaywallService) : BaseViewModel() {

    private val paywallState =
        paywallService.subscriptionState()

    /**
     * Rebuilds whenever either the subscription or the repository state emits. Row 0 is a
     * placeholder that buildRowsFor replaces.
     */
    private val rowsState = combine(paywallState, wallpaperProvider.state) { subscriptionState, wallpaperConfig ->
        wallpaperProvider.presets.map { wallpaper ->
            val isPlusEnabled = subscriptionState.isPlus
            val isCurrentWallpaper = wallpaperConfig.resourceName == wallpaper.resourceName
            WallpaperItem(wallpaper, isPlusEnabled, isCurrentWallpaper, 0)
        }
    }.flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val wallpapersFlow = wallpaperProvider.state

    /**
     * A value of -1 means nothing is recorded yet. Once set, these fields are not reset here, so
     * later current-wallpaper changes do not move them. Setting both to -1 lets the next emission
     * record the selection again.
     */
    var selectedCategoryIndex = -1
    var selectedItemIndex = -1

    val rowsFlow = flow {
        // The listOf arguments are evaluated in order, so the gradient row is checked for the
        // current wallpaper first. Headers take even ids and lists take odd ids 1, 3, 5, 7 and 9.
        rowsState.collect { rowsState ->
            val rows = listOf(
                WallpaperRow.HeaderItem(0, context.getString(R.string.wallpaper_gradients)),
                buildRowsFor(rowsState, ImageKind.gradient, 1, WallpaperLayoutType.CIRCLE),
                WallpaperRow.HeaderItem(2, context.getString(R.string.wallpaper_classic)),
                buildRowsFor(rowsState, ImageKind.classic, 3, WallpaperLayoutType.RECTANGULAR),
                WallpaperRow.HeaderItem(4, context.getString(R.string.wallpaper_mecca)),
                buildRowsFor(rowsState, ImageKind.mecca, 5, WallpaperLayoutType.RECTANGULAR),
                WallpaperRow.HeaderItem(6, context.getString(R.string.wallpaper_al_aqsa)),
                buildRowsFor(rowsState, ImageKind.aqsa, 7, WallpaperLayoutType.RECTANGULAR),
                WallpaperRow.HeaderItem(8, context.getString(R.string.wallpaper_digital)),
                buildRowsFor(rowsState, ImageKind.digital, 9, WallpaperLayoutType.RECTANGULAR)
            )
            emit(WallpaperEvent(rows))
        }
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), WallpaperEvent(emptyList()))

    /**
     * The position is counted within the filtered kind, not within all presets. For example, a
     * current classic wallpaper that is third among classics records category 3 and item 2.
     */
    private fun buildRowsFor(rowsState: List<WallpaperItem>, imageKind: ImageKind, row: Int, type: WallpaperLayoutType): WallpaperRow.ListItem {
        val list = rowsState.filter { it.wallpaper.type == imageKind }.mapIndexed { position, item ->
            // Only the first current wallpaper found is remembered as the selection
            if (item.isCurrent) {
                if (selectedCategoryIndex == -1 && selectedItemIndex == -1) {
                    selectedCategoryIndex = row
                    selectedItemIndex = position
                }
            }
            item.copy(row = row)
        }
        return WallpaperRow.ListItem(row, list, type)

    }

    companion object

}
