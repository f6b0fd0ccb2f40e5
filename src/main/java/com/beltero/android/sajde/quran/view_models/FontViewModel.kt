/*
 * Exposes the provider's fonts as picker items through a StateFlow that starts as Loading, then
 * holds Success with a list marking the current font, or Error. findFontById passes lookups
 * straight to the same provider.
 */
package com.beltero.android.sajde.quran.view_models

import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.beltero.android.sajde.models.quran.Font
import com.beltero.android.sajde.models.quran.FontProvider
import fontpicker.FontItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

class FontViewModel(
    private val fontProvider: FontProvider
) : BaseViewModel() {

    // Font list is built on the IO dispatcher; on failure the state turns into an error.
    val fonts: StateFlow<FontUiState> = flow<FontUiState> {
        // Emits one Success each time the upstream runs; stateIn starts it on the first subscriber
        // and reruns it only after all subscribers have been gone for over five seconds.
        emit(value = FontUiState.Success(buildFontItems()))
    }.flowOn(context = Dispatchers.IO).catch { throwable ->
        Timber.e(throwable, "Failed to get fonts")
        emit(value = FontUiState.Error)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 5000),
        initialValue = FontUiState.Loading
    )

    private fun buildFontItems(): List<FontItem> {
        // Read once per build, so each item whose id matches the current font's id gets isSelected
        // set to true.
        val currentFontId = fontProvider.currentFont.id

        return fontProvider.fontList.map { font ->
            FontItem.Font(
                id = font.id,
                name = font.name,
                resId = font.resId,
                extra = font.extra,
                isSelected = currentFontId == font.id
            )
        }
    }

    fun findFontById(id: Int): Font {
        return fontProvider.getFontById(id)
    }
}
