/*
 * Turns the provider's selected-wallpaper stream into a sectioned list for display. Each selected
 * wallpaper emitted by selectedWallpaperFlow passes through SelectedFlow, which rebuilds the full
 * wallpaper list with only the matching id flagged as selected. That list is shared as
 * wallpaperItems and fed into SectionsFlow, which splits it into five header and shape pairs with
 * sectionIndex 0 through 9. Both stages run on Dispatchers.Default and are held as StateFlows in
 * viewModelScope. While sections are built, buildCategoryItems records where the selected
 * wallpaper sits in the public selectedPosition and sectionIndex fields, and applyWallpaper sends
 * a new choice back to the provider.
 */
package com.beltero.android.sajde.wallpaper.ui.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.beltero.android.sajde.R
import domain.Wallpaper
import domain.WallpaperCategory
import domain.WallpaperProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import uimodel.ShapeKind
import uimodel.WallpaperListItem
import uimodel.WallpaperSections

/**
 * The context is a plain constructor parameter, not a property: it is used only to resolve section
 * header strings and is handed to SectionsFlow.
 */
class WallpaperListViewModel(
    context: Context,
    private val wallpaperProvider: WallpaperProvider
) : BaseViewModel() {

    /**
     * Holds the provider's selected-wallpaper flow as it comes, without the list mapping applied.
     */
    val wallpapers: StateFlow<Wallpaper>
    val sections: StateFlow<WallpaperSections>

    companion object {
        // Each collection subscribes to upstream and wraps the collector, so every selected
        // wallpaper emitted upstream produces one complete item list downstream.
        class SelectedFlow(
            private val upstream: Flow<Wallpaper>,
            private val model: WallpaperListViewModel
        ) : Flow<List<WallpaperListItem>> {
            override suspend fun collect(collector: FlowCollector<List<WallpaperListItem>>) {
                upstream.collect(
                    SelectedCollector(collector, model)
                )
            }
        }

        // Marks the currently selected wallpaper among all available wallpapers.
        class SelectedCollector(
            private val downstream: FlowCollector<List<WallpaperListItem>>,
            private val model: WallpaperListViewModel
        ) : FlowCollector<Wallpaper> {
            override suspend fun emit(value: Wallpaper) {
                // allWallpapers() is called again on every emission, so the list follows the
                // provider's current contents. isLock is always false, and sectionIndex is a
                // placeholder 0 that buildCategoryItems later replaces.
                downstream.emit(
                    model.wallpaperProvider.allWallpapers()
                        .map { wallpaper ->
                            WallpaperListItem(
                                wallpaper = wallpaper,
                                isLock = false,
                                isSelected = value.id == wallpaper.id,
                                sectionIndex = 0
                            )
                        }
                )
            }
        }

        // Applies the same wrapping pattern as SelectedFlow, turning each item list into one
        // WallpaperSections value.
        class SectionsFlow(
            private val upstream: Flow<List<WallpaperListItem>>,
            private val context: Context,
            private val model: WallpaperListViewModel,
        ) : Flow<WallpaperSections> {
            override suspend fun collect(collector: FlowCollector<WallpaperSections>) {
                upstream.collect(
                    SectionsCollector(collector, context, model)
                )
            }
        }

        // Groups the wallpapers into a header and a shape section per category.
        class SectionsCollector(
            private val downstream: FlowCollector<WallpaperSections>,
            private val context: Context,
            private val model: WallpaperListViewModel,
        ) : FlowCollector<List<WallpaperListItem>> {

            override suspend fun emit(value: List<WallpaperListItem>) {
                // Even indices hold headers and odd indices hold the shape section for the
                // category named by the header just before it. Gradients use circles and the other
                // four categories use rectangles. Items whose category is none of these five
                // appear in no section, and a selected classic wallpaper ends up with sectionIndex
                // 3.
                downstream.emit(
                    WallpaperSections(
                        sections = listOf(
                            WallpaperSection.Header(
                                sectionIndex = 0,
                                header = context.getString(R.string.wallpaper_gradients)
                            ),
                            WallpaperSection.Shape(
                                sectionIndex = 1,
                                items = model.buildCategoryItems(value, WallpaperCategory.gradient, 1),
                                shapeKind = ShapeKind.CIRCLE
                            ),
                            WallpaperSection.Header(
                                sectionIndex = 2,
                                header = context.getString(R.string.wallpaper_classic)
                            ),
                            WallpaperSection.Shape(
                                sectionIndex = 3,
                                items = model.buildCategoryItems(value, WallpaperCategory.classic, 3),
                                shapeKind = ShapeKind.RECTANGULAR
                            ),
                            WallpaperSection.Header(
                                sectionIndex = 4,
                                header = context.getString(R.string.wallpaper_mecca)
                            ),
                            WallpaperSection.Shape(
                                sectionIndex = 5,
                                items = model.buildCategoryItems(value, WallpaperCategory.mecca, 5),
                                shapeKind = ShapeKind.RECTANGULAR
                            ),
                            WallpaperSection.Header(
                                sectionIndex = 6,
                                header = context.getString(R.string.wallpaper_al_aqsa)
                            ),
                            WallpaperSection.Shape(
                                sectionIndex = 7,
                                items = model.buildCategoryItems(value, WallpaperCategory.aqsa, 7),
                                shapeKind = ShapeKind.RECTANGULAR
                            ),
                            WallpaperSection.Header(
                                sectionIndex = 8,
                                header = context.getString(R.string.wallpaper_digital)
                            ),
                            WallpaperSection.Shape(
                                sectionIndex = 9,
                                items = model.buildCategoryItems(value, WallpaperCategory.digital, 9),
                                shapeKind = ShapeKind.RECTANGULAR
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Position of the selected wallpaper within its category's items, or -1 until found. It is set
     * together with sectionIndex only while both are still -1, so later emissions leave both
     * unchanged.
     */
    var selectedPosition: Int = -1
    /**
     * Index of the shape section that holds the selected wallpaper, for example 3 for classic.
     */
    var sectionIndex: Int = -1

    /**
     * Starts as an empty list, and sections is its only reader. WhileSubscribed(5_000) keeps the
     * upstream collected for 5 seconds after the last subscriber leaves.
     */
    private val wallpaperItems: StateFlow<List<WallpaperListItem>> = SelectedFlow(
        upstream = wallpaperProvider.selectedWallpaperFlow(),
        model = this
    ).flowOn(Dispatchers.Default).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = emptyList()
    )

    /**
     * This block must come after wallpaperItems, because property initializers and init blocks run
     * in source order. Moved earlier, it would hand SectionsFlow an upstream that is still null.
     */
    init {
        wallpapers = wallpaperProvider.selectedWallpaperFlow()

        sections = SectionsFlow(
            upstream = wallpaperItems,
            context = context,
            model = this
        ).flowOn(Dispatchers.Default).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = WallpaperSections(emptyList())
        )
    }

    // Remembers the position of the first selected wallpaper found.
    private fun buildCategoryItems(
        items: List<WallpaperListItem>,
        category: WallpaperCategory,
        currentSectionIndex: Int
    ): List<WallpaperListItem> = items
        .filter { wallpaperListItem ->
            wallpaperListItem.wallpaper.category == category
        }
        .mapIndexed { index, wallpaperListItem ->
            if (wallpaperListItem.isSelected && sectionIndex == -1 && selectedPosition == -1) {
                // For example, if the selected wallpaper is the third classic item, this runs with
                // currentSectionIndex 3 and index 2.
                sectionIndex = currentSectionIndex
                selectedPosition = index
            }

            // The filter keeps the original order, so index counts within the category. copy swaps
            // the placeholder sectionIndex 0 for this section's index.
            wallpaperListItem.copy(
                sectionIndex = currentSectionIndex
            )
        }

    fun applyWallpaper(wallpaper: Wallpaper?) {
        // A null wallpaper is ignored and the provider is not called.
        wallpaper ?: return
        wallpaperProvider.setWallpaper(wallpaper)
    }
}
