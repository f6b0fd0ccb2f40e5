/*
 * Opens ArabicQuranDB through Room with its 6-to-7 migration and writes one book and two ayah rows
 * with raw SQL. It then checks the QuranDao lookups by index, by text pattern and by range against
 * those rows. open() has to run before the test, because the DAO queries see only the rows it
 * inserts.
 */
package com.beltero.android.sajde.common.data.db.quran

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArabicQuranDBTest {
    private lateinit var db: ArabicQuranDB

    @Before
    fun open() {
        val context = RuntimeEnvironment.getApplication()
        // The database is a named file, not an in-memory one, and main-thread queries are allowed
        // so the test thread can call the DAO directly.
        db = Room.databaseBuilder(context, ArabicQuranDB::class.java, "quran_arabic.v4.db")
            .addMigrations(ArabicQuranDB.migration6To7)
            .allowMainThreadQueries()
            .build()
        // The rows go in through the writable SQLite handle rather than the DAO, with the
        // quran_books row written before the quran_text rows that point at book 1.
        val sql = db.openHelper.writableDatabase
        sql.execSQL("INSERT INTO quran_books (book_id, is_original, status, modified) VALUES (?, ?, ?, ?)", arrayOf<Any>(1, 1, 1, 0))
        sql.execSQL("INSERT INTO quran_text (`index`, ayat, book_id, surah_id, text, modified) VALUES (?, ?, ?, ?, ?, ?)", arrayOf<Any>(1, 1, 1, 1, "bismillah", 0))
        sql.execSQL("INSERT INTO quran_text (`index`, ayat, book_id, surah_id, text, modified) VALUES (?, ?, ?, ?, ?, ?)", arrayOf<Any>(2, 2, 1, 1, "alhamdu", 0))
    }

    @After
    fun close() = db.close()

    @Test
    fun quranDaoFindsAyahsOfTheArabicBook() {
        val dao = db.getQuranDao()
        assertEquals("alhamdu", dao.findByIndex(2).text)
        // No row was written with index 3, so the lookup yields null.
        assertNull(dao.findByIndex(3))
        // The pattern "%bism%" matches only "bismillah", so the count is 1.
        assertEquals(1, dao.countMatches("%bism%"))
        assertEquals(listOf(1, 2), dao.findRange(1, 1, 2).map { it.index })
    }
}
