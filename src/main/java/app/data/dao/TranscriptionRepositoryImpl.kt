/*
 * Reads the transcription rows of one book between two verse positions. It converts each sura/ayah
 * pair to a global index with PageLocator, keeps rows whose index lies in that inclusive range,
 * and maps them in ascending index order to TranscriptionText.
 */
package app.data.dao

import app.index.PageLocator
import app.index.VerseRange
import app.mapper.TranscriptionMapper
import app.quran.TranscriptionText
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.beltero.android.sajde.models.quran.TranscriptionEntity

class TranscriptionRepositoryImpl(
    private val transcriptionDao: RuntimeExceptionDao<TranscriptionEntity, Int>,
) : VerseQuery {
	override fun queryVerses(
		bookId: Int,
		verses: VerseRange,
	): List<TranscriptionText> {
		val queryBuilder = transcriptionDao.queryBuilder()
		val where = queryBuilder.where()
		// Both bounds are inclusive, so a range whose start and end are the same verse returns
		// that single verse.
		val startIndex = PageLocator.toGlobalPage(verses.startSura, verses.startAyah)
		val endIndex = PageLocator.toGlobalPage(verses.endingSura, verses.endingAyah)
		where.eq("book_id", bookId).and()
			.ge("index", startIndex).and()
			.le("index", endIndex)
		queryBuilder.setWhere(where)
		val result = queryBuilder.orderBy("index", true).query()
		return result.map(TranscriptionMapper::toTranscription)
	}
}
