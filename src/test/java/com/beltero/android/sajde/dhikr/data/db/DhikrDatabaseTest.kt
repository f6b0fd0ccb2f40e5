/*
 * Exercises DhikrDatabase in memory. A DhikrEntity is stored through the download DAO and history
 * rows through the history DAO, then findByStatus combines them into today's count and the total.
 * The second test checks that upsert keeps a single history row for a dhikr and date, and that
 * deleteByZikrId removes it. The database is built as a field and closed after each test.
 */
package com.beltero.android.sajde.dhikr.data.db

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.dhikr.DhikrStatus
import app.dhikr.DhikrTypeId
import app.dhikr3.DhikrEntity
import app.dhikr3.DhikrHistoryEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DhikrDatabaseTest {
    /**
     * Room builds it in memory for each test instance, so rows from one test never reach another.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DhikrDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * Builds an active dhikr whose id also fills its fourth argument, with a daily goal of 33
     * unless one is given. The two-element type list checks that a list survives the round trip
     * through the database.
     */
    private fun dhikr(id: Int, goal: Long = 33) = DhikrEntity(
        id, DhikrStatus.ACTIVE, "سبحان الله", id, 100L, null, null, "{}", false, goal,
        listOf(DhikrTypeId(1), DhikrTypeId(12))
    )

    @Test
    fun storesADhikrWithItsHistoryAndReadsTodayAndTotal() {
        db.getDownloadDao().insert(dhikr(7))
        db.getHistoryDao().insert(DhikrHistoryEntity(0, 20L, 7, 5, 0))
        db.getHistoryDao().insert(DhikrHistoryEntity(0, 21L, 7, 3, 0))

        // Worked example: history rows of 5 on date 20 and 3 on date 21, queried with date 21,
        // give today 3 and total 5 + 3 = 8.
        val row = db.getDownloadDao().findByStatus(7, listOf(DhikrStatus.ACTIVE), 21L)!!
        assertEquals(listOf(DhikrTypeId(1), DhikrTypeId(12)), row.dhikr.types)
        assertEquals(3L, row.today)
        assertEquals(8L, row.total)
        // The dhikr is ACTIVE, so a query that allows only DELETED finds nothing.
        assertNull(db.getDownloadDao().findByStatus(7, listOf(DhikrStatus.DELETED), 21L))
        assertEquals(33L, db.getDownloadDao().getAll().single().dailyGoal)
    }

    @Test
    fun upsertKeepsOneHistoryRowPerDhikrAndDate() {
        db.getDownloadDao().insert(dhikr(1))
        val history = db.getHistoryDao()
        history.upsert(DhikrHistoryEntity(0, 20L, 1, 2, 0))
        // The row is read back first, so the second upsert carries the id the database holds for
        // it.
        val first = history.findByZikrIdAndDate(1, 20L)!!
        // a second upsert of the same row updates it rather than adding a row
        history.upsert(first.copy(amount = 9))
        assertEquals(9L, history.findByZikrIdAndDate(1, 20L)!!.amount)
        history.deleteByZikrId(1)
        assertNull(history.findByZikrIdAndDate(1, 20L))
    }
}
