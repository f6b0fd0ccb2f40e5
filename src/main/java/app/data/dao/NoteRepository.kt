/*
 * Stores notes under a global page index computed from surah and verse, and returns Note models
 * joined with the Arabic text for that index. Reads work like the bookmark and favorite
 * repositories, except that the list is ordered by modified time, newest first.
 */
package app.data.dao

import app.index.PageLocator
import app.mapper.NoteMapper
import app.quran.data.QuranTextDao
import app.quran.model.Note
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.beltero.android.sajde.models.quran.NoteEntity
import org.joda.time.DateTime

class NoteRepository(private val noteDao: RuntimeExceptionDao<NoteEntity, Int>, private val arabicTextDao: QuranTextDao) : PageDao {

    override fun getAllNotes(): List<Note> = noteDao.queryBuilder()
            .orderBy("modified", false).query()
            .map { NoteMapper.toNote(it, arabicTextDao.findByIndex(it.index)) }

    override fun getNote(index: Int): Note? {
        noteDao.clearObjectCache()
        val noteEntity = noteDao.queryForId(index)
        return noteEntity?.let { NoteMapper.toNote(it, arabicTextDao.findByIndex(index)) }
    }

    override fun deleteNotes(indices: List<Int>) {
        noteDao.deleteBuilder().apply {
            where()
                    .`in`("index", indices)
            delete()
        }
    }

    override fun addNote(surahId: Int, verseId: Int, text: String?): Note? {
        val page = PageLocator.toGlobalPage(surahId, verseId)
        // Null or whitespace-only text stores nothing and returns null.
        var note = text?.trim()
        if (note != null && note.isNotEmpty()) {
            // cap notes at 500 characters
            if (note.length > 500) {
                // The text is trimmed again after the cut. A 600-character note whose characters
                // 495 to 499 are spaces therefore ends up 495 characters long.
                note = note.substring(0, 500).trim()
            }
            // insert/update note
            val bookmark = NoteEntity(page, note, DateTime().millis)
            // Null when no line changed; an existing row with the same id is updated rather than
            // duplicated.
            return if (noteDao.createOrUpdate(bookmark).numLinesChanged > 0)
                NoteMapper.toNote(bookmark, arabicTextDao.findByIndex(PageLocator.toGlobalPage(surahId, verseId)))
            else null
        }
        return null
    }
}
