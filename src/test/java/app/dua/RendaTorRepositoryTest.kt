/*
 * Exercises RendaTorRepository on a Room RendaTorDatabase stored in the file rendator.db, with a
 * SettingsStore over the rendator preferences. EnsureNamesLoadedUseCase first loads the names into
 * the database. The tests then read the names through the repository's flows, toggle a favourite
 * through FavoriteViewModel and SetFavoriteUseCase, and clear the settings so the loader runs its
 * import again.
 */
package app.dua

import android.content.Context
import android.os.Looper
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.json2.JsonKeyLookup
import app.names3.FavoriteViewModel
import app.settings.SettingsStore
import com.beltero.android.sajde.common.util.PreferencesHolder
import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import names.EnsureNamesLoadedUseCase
import names.SetFavoriteUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RendaTorRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val db = Room.databaseBuilder(context, RendaTorDatabase::class.java, "rendator.db").build()
    private val settings = SettingsStore(context.getSharedPreferences("rendator", Context.MODE_PRIVATE))
    private val repository = RendaTorRepository(context, db.getNameDao(), settings, db)

    @After
    fun close() = db.close()

    @Test
    fun namesLoadFromTheAssetIntoTheDatabaseAndList99() = runBlocking {
        PreferencesHolder.initPreferences(context.getSharedPreferences("main", Context.MODE_PRIVATE))
        assertTrue(EnsureNamesLoadedUseCase(Dispatchers.IO, repository).execute(Unit))

        // loadRecent's first emission is compared as a whole, so the ids must come back in order
        // from 1 to 99.
        val names = repository.loadRecent().first()
        assertEquals(99, names.size)
        assertEquals((1..99).toList(), names.map { it.id })
        assertEquals("The Most Gracious", JsonKeyLookup.getValue("meaning", names[0].translations, null))
    }

    @Test
    fun favouriteTogglesOnAndOff() = runBlocking {
        EnsureNamesLoadedUseCase(Dispatchers.IO, repository).execute(Unit)
        val viewModel = FavoriteViewModel(SetFavoriteUseCase(Dispatchers.IO, repository))

        // toggleFavorite works on the view model's scope. The main looper is therefore idled, and
        // the favourites flow is awaited for up to 5 seconds until it shows the change.
        viewModel.toggleFavorite(5, true)
        shadowOf(Looper.getMainLooper()).idle()
        val favourites = withTimeout(5000) { repository.loadFavorites().first { it.isNotEmpty() } }
        assertEquals(listOf(5), favourites.map { it.id })
        // loadAll's first value is 1 while exactly one favourite is set.
        assertEquals(1, repository.loadAll().first())

        viewModel.toggleFavorite(5, false)
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(5000) { repository.loadFavorites().first { it.isEmpty() } }
        assertFalse(withContext(Dispatchers.IO) { repository.getName(5)!!.isFavorite })
        // Unsetting the favourite does not drop the name from loadRecent, which still holds all
        // 99.
        assertEquals(99, repository.loadRecent().first().size)
    }

    @Test
    fun staleContentIsImportedAgainAndKeepsFavourites() = runBlocking {
        EnsureNamesLoadedUseCase(Dispatchers.IO, repository).execute(Unit)
        SetFavoriteUseCase(Dispatchers.IO, repository).execute(SetFavoriteUseCase.Param(7, true))
        // The rendator preferences are cleared while the rows stay in the database, as isEmpty
        // confirms. The next EnsureNamesLoadedUseCase run must still report true, and the
        // favourite on name 7 must survive that import.
        context.getSharedPreferences("rendator", Context.MODE_PRIVATE).edit().clear().commit()
        assertFalse(withContext(Dispatchers.IO) { repository.isEmpty() })

        assertTrue(EnsureNamesLoadedUseCase(Dispatchers.IO, repository).execute(Unit))
        assertEquals(listOf(7), repository.loadFavorites().first().map { it.id })
    }
}
