/*
 * Exposes the font list to a picker as a StateFlow. A cold flow builds one FontItem per provider
 * font on the IO dispatcher and marks the one whose id matches the current font. stateIn shares
 * the result from viewModelScope and starts at Empty. Sharing stops five seconds after the last
 * subscriber leaves, so a later subscriber runs the build again.
 */
package app.ui.state

import androidx.lifecycle.viewModelScope
import com.beltero.android.sajde.models.quran.Font
import com.beltero.android.sajde.models.quran.FontProvider
import logging.Logger
import fontpicker.FontItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import ui.base.BaseViewModel

class FontListViewModel(
    private val fontProvider: FontProvider
): BaseViewModel() {
    
    private fun buildFontItems(): List<FontItem> {
        // The current font is read once before mapping, so every item is compared with the same
        // current font.
        val currentFont = fontProvider.currentFont
        return fontProvider.fontList.map {
            FontItem.Font(
                id = it.id,
                name = it.name,
                resId = it.resId,
                extra = it.extra,
                isSelected = currentFont.id == it.id
            )
         }
    }
    
    fun findFontById(id: Int): Font? {
        return fontProvider.getFontById(id)
    }

    
    val state: StateFlow<ListResult> =
        flow<ListResult> {
            emit(ListResult.Data(buildFontItems()))
        }.flowOn(Dispatchers.IO)
        .catch {  error ->
            Logger.e(
                error,
                "Failed to get fonts",
            )
            // A failed build is logged and then shows up as Loading instead of Data.
            emit(ListResult.Loading)
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            ListResult.Empty
        )
}
