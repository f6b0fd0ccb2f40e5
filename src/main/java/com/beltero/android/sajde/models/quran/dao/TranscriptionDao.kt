/*
 * Reads transcription books. It counts a book's ayat rows in the database and builds
 * TranscriptionBook objects by index from the parallel id, title, language and file lists. The
 * current book comes from a stored preference id, where 0 means none is selected.
 */
package com.beltero.android.sajde.models.quran.dao

import com.j256.ormlite.stmt.QueryBuilder
import com.beltero.android.sajde.App
import com.beltero.android.sajde.common.util.PreferencesHolder
import com.beltero.android.sajde.models.quran.TranscriptionBook
import com.beltero.android.sajde.models.quran.TranscriptionEntity
import timber.log.Timber
import java.sql.SQLException

class TranscriptionDao {
  companion object {
    fun getAllAyatsCountByBookId(bookId: Int): Int {
      var allAyatsCountInBook: Long = 0
      val qb: QueryBuilder<TranscriptionEntity, Int>? =
        App.db?.databaseHelper?.transcriptionRuntimeDao?.queryBuilder()
      // Makes the builder a COUNT query, so countOf(prepare()) returns the rows for this book_id.
      qb?.setCountOf(true)
      try {
        if (qb != null) {
          qb.setWhere(qb.where()?.eq("book_id", bookId))
        }
        allAyatsCountInBook =
          App.db?.databaseHelper?.transcriptionRuntimeDao?.countOf(qb?.prepare()) ?: 0
      } catch (e: SQLException) {
        Timber.w(e)
      }
      return allAyatsCountInBook.toInt()
    }

    /**
     * Returns current TranscriptionBook object from preferences
     *
     * @return current TranscriptionBook, or null if none is selected
     */
    val currentTranscriptionBook: TranscriptionBook?
      get() {
        val bookId = PreferencesHolder.preferences.getInt("quran_reading_transcription_book_id", 0)
        return if (bookId == 0) null else getTranscriptionBookById(bookId)
      }

    /**
     * Returns TranscriptionBook based on passed bookId (valid bookIds come from transcriptionBooks);
     * an unknown bookId falls back to the first book
     *
     * @param bookId BookID
     * @return TranscriptionBook
     */
    fun getTranscriptionBookById(bookId: Int): TranscriptionBook {
      val transcriptionListIds = TranscriptionBook.getTranscriptionIds()
      val bookIdText = bookId.toString()
      var transcriptionId = 0
      // The loop never breaks, so the last matching index wins; with no match the index stays 0.
      // For example, with ids ["3","7"], bookId 7 gives index 1 and bookId 9 gives index 0.
      for (i in transcriptionListIds.indices) {
        if (transcriptionListIds[i] == bookIdText) {
          transcriptionId = i
        }
      }
      // All five lists must share one order and length, or indexing here throws.
      val trBook = TranscriptionBook(
        transcriptionListIds[transcriptionId].toInt(),
        TranscriptionBook.getTranscriptionLanguageTitles()[transcriptionId],
        TranscriptionBook.getTranscriptionTitles()[transcriptionId],
        TranscriptionBook.getTranscriptionLanguageCodes()[transcriptionId],
        TranscriptionBook.getTranscriptionFiles()[transcriptionId]
      )
      return trBook
    }

    /**
     * Get all TranscriptionBook
     *
     * @return List<TranscriptionBook>
     */
    val transcriptionBooks: List<TranscriptionBook>
      get() {
        val transcriptionBooks: MutableList<TranscriptionBook> = ArrayList()
        // Each id string is parsed back to Int and resolved again; a non-numeric id would throw
        // NumberFormatException.
        for (bookId in TranscriptionBook.getTranscriptionIds()) {
          val book = getTranscriptionBookById(bookId.toInt())
          transcriptionBooks.add(book)
        }
        return transcriptionBooks
      }
  }
}
