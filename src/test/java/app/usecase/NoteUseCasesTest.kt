/*
 * Tests the note use cases against two stores. A hand-configured OrmLite quran_notes table holds
 * the notes, and the bundled Arabic Quran Room database, copied out of assets, supplies each
 * ayah's text to NoteRepository. Setup copies the asset, opens Room on the device-protected
 * context, creates the notes table and hands both DAOs to the repository; teardown closes both.
 * The test covers capping saved text, rejecting blank text, attaching the ayah's Arabic text and
 * deleting by index.
 */
package app.usecase

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import app.data.dao.NoteRepository
import com.beltero.android.sajde.common.data.db.quran.ArabicQuranDB
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.models.quran.NoteEntity
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.j256.ormlite.field.DatabaseFieldConfig
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.j256.ormlite.table.TableUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Ayah notes (the note popup's save and the drawer's delete) with the ayah's Arabic text from the bundled DB. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoteUseCasesTest {
    private lateinit var helper: OrmLiteSqliteOpenHelper
    private lateinit var quranDb: ArabicQuranDB
    private lateinit var repository: NoteRepository

    @Before
    fun open() {
        val context = RuntimeEnvironment.getApplication()
        // Copies the bundled database before Room opens a database by the same name below.
        StorageHelper.copyQuranDbFromAssets(context, "quran_arabic.v4.db")
        // allowMainThreadQueries lets the repository's Room reads run on the test thread, where
        // Dispatchers.Unconfined keeps the use cases.
        quranDb = Room.databaseBuilder(with(StorageHelper) { context.deviceProtectedContext }, ArabicQuranDB::class.java, "quran_arabic.v4.db")
            .allowMainThreadQueries().build()
        helper = object : OrmLiteSqliteOpenHelper(context, "notes-test.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase, cs: ConnectionSource) {}
            override fun onUpgrade(db: SQLiteDatabase, cs: ConnectionSource, old: Int, new: Int) {}
        }
        // The quran_notes entry of res/raw/ormlite_config.txt.
        val table = DatabaseTableConfig(NoteEntity::class.java, "quran_notes", listOf(
            DatabaseFieldConfig("index").apply { columnName = "index"; isId = true },
            DatabaseFieldConfig("text").apply { columnName = "text" },
            DatabaseFieldConfig("modified").apply { columnName = "modified" },
        ))
        TableUtils.createTable(helper.connectionSource, table)
        // The repository gets both the notes DAO and the Quran DAO, which it reads ayah text from.
        repository = NoteRepository(RuntimeExceptionDao(DaoManager.createDao(helper.connectionSource, table)), quranDb.getQuranDao())
    }

    @After
    fun close() {
        helper.close()
        quranDb.close()
    }

    @Test
    fun noteIsTrimmedCarriesTheAyahAndIsDeleted() = runBlocking {
        val add = AddNote(Dispatchers.Unconfined, repository)
        val note = add.execute(AddNote.Params(1, 1, "  " + "x".repeat(600)))!!

        // Two spaces plus 600 characters come back as exactly 500 characters, so saved text is
        // capped at that length.
        assertEquals(500, note.text!!.length)
        assertEquals("بِسۡمِ ٱللَّهِ ٱلرَّحۡمَٰنِ ٱلرَّحِيمِ", note.arabicText)
        // Text of spaces only yields null instead of a note.
        assertNull(add.execute(AddNote.Params(1, 2, "   ")))

        // Notes are deleted by global ayah index; the note for 1:1 has index 1.
        DeleteNotes(Dispatchers.Unconfined, repository).execute(DeleteNotes.Params(listOf(1)))
        assertEquals(emptyList<Any>(), GetNotes(Dispatchers.Unconfined, repository).execute(Unit))
    }
}
