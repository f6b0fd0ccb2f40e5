/*
 * Checks DhikrRepository against an in-memory Room DhikrDatabase that allows main-thread queries,
 * so the DAOs can be called straight from runBlocking. The first test follows one dhikr's daily
 * goal: it is stored through updateList, read back through queryItems with a day value as the
 * third argument, and changed through UpdateDhikrValueUseCase. The second test checks that a
 * downloaded list keeps the local fields and removes rows the server no longer sends.
 * PreferencesHolder is set up in the init block, before either test body runs.
 */
package app.dhikr.data

import androidx.room.Room
import app.dhikr.Dhikr
import app.dhikr.DhikrStatus
import app.dhikr.DhikrTypeId
import app.dhikr.usecase.UpdateDhikrValueUseCase
import app.dhikr3.DhikrHistoryEntity
import com.beltero.android.sajde.common.util.PreferencesHolder
import com.beltero.android.sajde.dhikr.data.db.DhikrDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DhikrRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, DhikrDatabase::class.java).allowMainThreadQueries().build()
    private val repository = DhikrRepository(db, db.getDownloadDao())
    private val active = listOf(DhikrStatus.ACTIVE)

    init {
        PreferencesHolder.initPreferences(context.getSharedPreferences("test", 0))
    }

    @After
    fun close() = db.close()

    /**
     * Builds an ACTIVE Dhikr whose position equals its id and whose type list is the single
     * DhikrTypeId(2). The goal defaults to 0, which the first test shows is reported as an
     * effective daily goal of 33.
     */
    private fun dhikr(id: Int, goal: Long = 0, favorite: Boolean = false, audio: String? = null) = Dhikr(
        id, DhikrStatus.ACTIVE, "الحمد لله", id, "{\"en\":{\"title\":\"Praise\"}}", 1L, favorite, null, audio, goal,
        listOf(DhikrTypeId(2))
    )

    @Test
    fun dailyGoalDefaultsTo33IsReachedByTodaysCountAndIsChangedThroughTheUseCase() = runBlocking {
        repository.updateList(listOf(dhikr(1)), false)
        assertEquals(33L, repository.queryItems(1, active, 0L)!!.dhikr.effectiveDailyGoal)
        // 33 counted today reaches the default goal; yesterday's count does not count for today
        db.getHistoryDao().insert(DhikrHistoryEntity(0, 5L, 1, 33, 0))
        // The history row for day 5 holds 33 counts, so day 5 reaches the goal. Day 6 has no row,
        // so it does not.
        assertTrue(repository.queryItems(1, active, 5L)!!.isDailyGoalReached)
        assertFalse(repository.queryItems(1, active, 6L)!!.isDailyGoalReached)

        // Params(1, 100) sets dhikr 1's goal to 100, and that value replaces the default 33 in
        // effectiveDailyGoal.
        UpdateDhikrValueUseCase(Dispatchers.Unconfined, repository).execute(UpdateDhikrValueUseCase.Params(1, 100))
        assertEquals(100L, repository.queryItems(1, active, 0L)!!.dhikr.effectiveDailyGoal)
    }

    @Test
    fun downloadedListKeepsLocalFavouriteAudioAndGoalAndDropsStaleRows() = runBlocking {
        // The first call passes false and stores the local values: dhikr 1 with goal 50, favourite
        // and an audio path, plus a plain dhikr 2.
        repository.updateList(listOf(dhikr(1, goal = 50, favorite = true, audio = "/a.mp3"), dhikr(2)), false)
        // the server sends dhikr 1 again (without local fields) and no longer dhikr 2
        repository.updateList(listOf(dhikr(1, goal = 10)), true)

        val stored = repository.readAll()
        // Only id 1 remains, because dhikr 2 is missing from the list passed with true. The stored
        // goal stays 50 rather than the downloaded 10.
        assertEquals(listOf(1), stored.map { it.id })
        assertTrue(stored[0].isFavorite)
        assertEquals("/a.mp3", stored[0].audioFilePath)
        assertEquals(50L, stored[0].dailyGoal)
    }
}
