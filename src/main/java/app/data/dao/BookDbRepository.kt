/*
 * Saves the book list from a remote response into the local book table and reads it back as Book
 * models. saveBooks replaces each book's row inside one transaction and keeps the
 * installedExportFile of any row already stored. buildBookMap supplies those stored rows, keyed by
 * id. loadBooks runs two queries on one builder and merges their results so that rows in the
 * requested language come first.
 */
package app.data.dao

import android.util.SparseArray
import logging.Logger
import app.mapper.BookMapper
import app.quran.model.Book
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.j256.ormlite.misc.TransactionManager
import com.beltero.android.sajde.api.response.Quran.Book.BooksResponse
import com.beltero.android.sajde.models.db.MainDb
import com.beltero.android.sajde.models.quran.BookEntity
import java.sql.SQLException
import org.joda.time.format.ISODateTimeFormat

class BookDbRepository(private val mainDb: MainDb, private val bookDao: RuntimeExceptionDao<BookEntity, Int>) : BookCacheDao {

    override fun saveBooks(languageCode: String, response: BooksResponse) {
        // Any response without a 200 code or with a null data list is ignored, and the stored
        // books stay as they are.
        if (response.meta.code == 200 && response.data != null) {
            // All deletes and inserts run in one transaction. Each book's failure is caught inside
            // the loop, so the transaction still commits the books that succeeded.
            TransactionManager.callInTransaction(mainDb.databaseHelper.connectionSource) {
                val parser = ISODateTimeFormat.dateTimeParser()
                val booksMap = buildBookMap(languageCode)
                for (book in response.data) {
                    try {
                        var installedExportFile: String? = null
                        // When a row with this id is already stored, the new row takes
                        // installedExportFile from that row rather than from the response, so a
                        // locally installed export survives the replacement.
                        if (booksMap[book.bookId] != null) {
                            installedExportFile = booksMap[book.bookId].installedExportFile
                            booksMap.delete(book.bookId)
                        }

                        // Parsed before the stored row is dropped, so a bad date keeps that row.
                        val modified = parser.parseDateTime(book.modified).millis
                        // db version of the book
                        bookDao.deleteBuilder().apply {
                            where().eq("book_id", book.bookId)
                            delete()
                        }

                        // Status becomes a boolean: only the exact string "active" is stored as
                        // true.
                        val bookEntity = BookEntity(
                                book.bookId, book.title, book.authors, book.description, book.publisher,
                                book.isOriginal, book.languageCode, book.textDirection, book.year,
                                book.isbn, book.image, book.imageUrl, book.shopUrl, book.exportFile,
                                installedExportFile, book.status == "active", modified
                        )

                        bookDao.create(bookEntity)
                    } catch (e: Exception) {
                        Logger.d(e)
                    }
                }
            } // transactionManager
        }
    }

    /**
     * Both queries select active rows whose is_original is false, sorted by title and then
     * authors; the second query narrows the same Where to languageCode. Example with A (en), B
     * (de), C (en) and "en": the first query gives A, B, C and the second gives A, C. Removing the
     * matches by bookId leaves B, so the result is A, C, B.
     */
    override fun loadBooks(languageCode: String): List<Book> {
        val originals = mutableListOf<BookEntity>()
        val replacements = mutableListOf<BookEntity>()

        try {
            val builder = bookDao.queryBuilder()
            val where = builder.where().eq("status", true)
                    .and().eq("is_original", false)
            builder.setWhere(where)
            val builder2 = builder.orderBy("title", true)
                    .orderBy("authors", true)

            originals.addAll(builder2.query())

            where.and().eq("language_code", languageCode)
            builder2.setWhere(where)
            replacements.addAll(builder2.query())

        } catch (e: SQLException) {
            Logger.d(e)
        }

        // clean original of replaced books
        replacements.indices.forEach { i ->
            originals.listIterator().run {
                forEach { book ->
                    if (book.bookId == replacements[i].bookId) {
                        remove()
                    }
                }
            }
        }

        // merge original and replacements
        originals.addAll(0, replacements)

        return originals.map { BookMapper.toBook(it) }
    }

    /**
     * Every stored row is mapped to a Book and keyed by its id; a later row with the same id
     * overwrites an earlier one.
     */
    private fun buildBookMap(languageCode: String): SparseArray<Book> {
        val existingBooks = bookDao.queryForAll().map { BookMapper.toBook(it) }
        val bookSparseArray = SparseArray<Book>()
        val size = existingBooks.size
        for (i in 0 until size) {
            val book = existingBooks[i]
            bookSparseArray.put(book.id, book)
        }

        return bookSparseArray
    }
}
