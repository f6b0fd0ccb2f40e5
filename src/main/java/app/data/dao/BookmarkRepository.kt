/*
 * Reads and writes bookmark rows through an ORMLite DAO and converts them to Bookmark models with
 * BookmarkMapper. addBookmark stores a global page index computed from surah and verse, stamped
 * with the current time.
 */
package app.data.dao

import app.index.PageLocator
import app.mapper.BookmarkMapper
import app.quran.model.Bookmark
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.beltero.android.sajde.models.quran.BookmarkEntity
import org.joda.time.DateTime

class BookmarkRepository(private val bookmarkDao: RuntimeExceptionDao<BookmarkEntity, Int>) : ChapterDao {

    /**
     * Newest first, by the created column.
     */
    override fun getAll(): List<Bookmark> = bookmarkDao.queryBuilder()
            .orderBy("created", false).query()
            .map { BookmarkMapper.toBookmark(it) }

    override fun getBookmark(index: Int): Bookmark? {
        // Clearing the object cache makes queryForId read the row from the database instead of
        // returning an instance cached earlier.
        bookmarkDao.clearObjectCache()
        val bookmarkEntity = bookmarkDao.queryForId(index)
        return bookmarkEntity?.let { BookmarkMapper.toBookmark(it) }
    }

    override fun deleteBookmarks(indices: List<Int>) {
        // Deletes the rows whose index is in indices.
        bookmarkDao.deleteBuilder().apply {
            where()
                    .`in`("index", indices)
            delete()
        }
    }

    override fun addBookmark(surahId: Int, verseId: Int): Bookmark? {
        val page = PageLocator.toGlobalPage(surahId, verseId)
        val bookmark = BookmarkEntity(page, DateTime().millis)
        // createOrUpdate inserts a new row or updates the row with the same id. If no line
        // changed, the result is null.
        return if (bookmarkDao.createOrUpdate(bookmark).numLinesChanged > 0) {
            BookmarkMapper.toBookmark(bookmark)
        } else null
    }
}
