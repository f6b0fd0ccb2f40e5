/*
 * Builds DuaViewModel over a DuaRepository whose LanguageManager reads a language id written to
 * the default preferences. The first test collects uiState on viewModelScope and polls it, idling
 * the main looper, until the Data state holds rows. The second test checks that the tr language id
 * has no dua texts.
 */
package app.names3

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.dua.DuaRepository
import app.language.LanguageManager
import app.names.model.ContentItem
import com.beltero.android.sajde.common.util.Preferences
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** N5: the duas sheet's rows, as the sheet's view model builds them from the dua texts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DuaViewModelTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun languageManager(languageId: String) =
        LanguageManager(Preferences(app, Preferences.getDefaultPreferences(app)).apply { setLanguageId(languageId) })

    @Test
    fun sheetRowsAreIntroThenEachDuaThenLink() {
        val viewModel = DuaViewModel(DuaRepository(languageManager("en")))
        viewModel.viewModelScope.launch { viewModel.uiState.collect {} }
        var rows: List<ContentItem> = emptyList()
        var tries = 0
        // Up to 100 tries 10 ms apart. The cast throws if uiState is not Data.
        while (rows.isEmpty() && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            rows = (viewModel.uiState.value as NameListState.Data).items
            if (rows.isEmpty()) Thread.sleep(10)
        }
        assertEquals(ContentItem.ContentIntroItem(), rows.first())
        assertEquals(ContentItem.ContentLinkItem(), rows.last())
        val duas = rows.filterIsInstance<ContentItem.ContentDuaItem>()
        // Dua ids run from 0 without gaps in row order, and every row between the intro and the
        // link is a dua.
        assertEquals(List(duas.size) { it }, duas.map { it.id })
        assertEquals(rows.size - 2, duas.size)
    }

    @Test
    fun languageWithoutTextsOffersNoDuas() {
        assertFalse(DuaRepository(languageManager("tr")).hasTexts())
    }
}
