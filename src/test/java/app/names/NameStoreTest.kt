/*
 * Checks how NameStore moves names between the boxes of NameRepository, using the names that
 * EnsureNamesLoadedUseCase loads into a file-backed RendaTorDatabase. The tests treat prefetchFor
 * as a correct match that moves a name one box up, recordVisit as a miss, and fetchPages as the
 * draw for a later level. LevelNamesUseCase builds the first level and seeds the boxes.
 */
package app.names

import android.content.Context
import androidx.room.Room
import app.dua.NameRepository
import app.dua.RendaTorRepository
import app.names2.LevelNamesUseCase
import app.settings.SettingsStore
import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import names.EnsureNamesLoadedUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NameStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val db = Room.databaseBuilder(context, RendaTorDatabase::class.java, "rendator.db").build()
    private val names = RendaTorRepository(
        context, db.getNameDao(), SettingsStore(context.getSharedPreferences("rendator", Context.MODE_PRIVATE)), db
    )
    private val boxes = NameRepository(db.getLeitnerNameDao(), names)
    private val store = NameStore(boxes)

    @After
    fun close() = db.close()

    /**
     * first throws NoSuchElementException if the id is in none of the boxes 0 to 3.
     */
    private suspend fun boxOf(id: Int) = (0..3).first { box -> boxes.getNames(box).any { it.id == id } }

    @Test
    fun aCorrectMatchMovesTheNameUpABoxAndAMissMovesItBack() = runBlocking {
        EnsureNamesLoadedUseCase(Dispatchers.IO, names).execute(Unit)
        // the first level seeds all 99 names into box 0
        val level = LevelNamesUseCase(names, store)(6).first()
        assertEquals(6, level.size)
        assertTrue(level.all { it.boxIndex == 0 && it.details != null })
        assertEquals(99, boxes.getNames(0).size)

        val name = level[0]
        store.prefetchFor(name) // matched at once
        assertEquals(1, boxOf(name.id))

        // The name is now the only one in box 1, so single picks it.
        store.prefetchFor(boxes.getNames(1).single())
        assertEquals(2, boxOf(name.id))

        // missed twice, then matched: back by two boxes
        store.recordVisit(name.id)
        store.recordVisit(name.id)
        store.prefetchFor(boxes.getNames(2).single())
        assertEquals(0, boxOf(name.id))
    }

    @Test
    fun theTopBoxIsThree() = runBlocking {
        EnsureNamesLoadedUseCase(Dispatchers.IO, names).execute(Unit)
        val name = LevelNamesUseCase(names, store)(1).first().single()
        // Five matches starting from box 0 would go past box 3, so the name must stop there. boxOf
        // is called again each round because the name moves.
        repeat(5) { store.prefetchFor(boxes.getNames(boxOf(name.id)).first { it.id == name.id }) }
        assertEquals(3, boxOf(name.id))
        // a later level draws from the lowest boxes first
        assertTrue(store.fetchPages(98).none { it.id == name.id })
    }
}
