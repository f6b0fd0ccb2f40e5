/*
 * Exercises AddBookmark, GetBookmarks and DeleteBookmarks on a BookmarkRepository over a real
 * OrmLite table in a SQLite file used only by this test. The table config is built by hand with
 * two fields, index as the id and created. The table is created before the DAO that the repository
 * wraps. Every use case gets Dispatchers.Unconfined, so its work runs on the thread of the
 * runBlocking caller and the test stays sequential.
 */
package app.usecase

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import app.data.dao.BookmarkRepository
import app.index.Position
import com.beltero.android.sajde.models.quran.BookmarkEntity
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.j256.ormlite.field.DatabaseFieldConfig
import com.j256.ormlite.table.DatabaseTableConfig
import com.j256.ormlite.support.ConnectionSource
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

/** Bookmarks added from the ayah menu and deleted from the drawer, on the OrmLite quran_bookmarks table. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarkUseCasesTest {
    private lateinit var helper: OrmLiteSqliteOpenHelper
    private lateinit var repository: BookmarkRepository

    @Before
    fun open() {
        val context = RuntimeEnvironment.getApplication()
        // Both hooks do nothing; the only table is created below, explicitly, from the hand-built
        // config.
        helper = object : OrmLiteSqliteOpenHelper(context, "bookmarks-test.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase, cs: ConnectionSource) {}
            override fun onUpgrade(db: SQLiteDatabase, cs: ConnectionSource, old: Int, new: Int) {}
        }
        // The quran_bookmarks entry of res/raw/ormlite_config.txt (the whole file names classes not built yet).
        val table = DatabaseTableConfig(BookmarkEntity::class.java, BookmarkEntity.TABLE_NAME, listOf(
            DatabaseFieldConfig("index").apply { columnName = "index"; isId = true },
            DatabaseFieldConfig("created").apply { columnName = "created" },
        ))
        // The table has to exist before any DAO call touches it.
        TableUtils.createTable(helper.connectionSource, table)
        repository = BookmarkRepository(RuntimeExceptionDao(DaoManager.createDao(helper.connectionSource, table)))
    }

    @After
    fun close() = helper.close()

    @Test
    fun addedBookmarksAreListedAndDeletedTogether() = runBlocking {
        val add = AddBookmark(Dispatchers.Unconfined, repository)
        // Params are surah and ayah; the non-null assertion fails the test if the add returns
        // null.
        val first = add.execute(AddBookmark.Params(2, 255))!!
        // Two more ayahs, one of them 1:1, the very first, so three bookmarks exist.
        add.execute(AddBookmark.Params(112, 1))
        add.execute(AddBookmark.Params(1, 1))

        // Keyed by the ayah's global index, read back as surah:ayah.
        assertEquals(262, first.index)
        // 2:255 becomes 262 because surah 1 has 7 ayahs: 7 + 255 = 262. Reading the index back
        // gives the same surah and ayah.
        assertEquals(Position(2, 255), first.suraAyah)
        assertEquals(3, GetBookmarks(Dispatchers.Unconfined, repository).execute(Unit).size)

        // Deletes 262 (2:255) and 6222 (112:1) in one call. This leaves only index 1, the bookmark
        // for 1:1.
        DeleteBookmarks(Dispatchers.Unconfined, repository).execute(DeleteBookmarks.Params(listOf(262, 6222)))

        assertEquals(listOf(1), GetBookmarks(Dispatchers.Unconfined, repository).execute(Unit).map { it.index })
        // Looking up a deleted index gives null rather than throwing.
        assertNull(repository.getBookmark(262))
    }
}
