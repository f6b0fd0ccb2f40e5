/*
 * Reads the stored text rows of one book between two verse positions. It converts each sura/ayah
 * pair to a global index with PageLocator, filters by book_id and an inclusive index range, and
 * maps the rows in ascending index order to QuranText.
 */
package app.data.dao

import app.index.PageLocator
import app.index.VerseRange
import app.mapper.TextMapper
import com.j256.ormlite.dao.RuntimeExceptionDao
import app.quran.QuranText
import com.beltero.android.sajde.models.quran.TextEntity

class TextRepositoryImpl(
    private val textRuntimeDao: RuntimeExceptionDao<TextEntity, Int>,
) : VerseQueryAlt {
	override fun queryVersesAlt(
		bookId: Int,
		verses: VerseRange,
	): List<QuranText> {
		val queryBuilder = textRuntimeDao.queryBuilder()
		val where = queryBuilder.where()
		// Both bounds are inclusive (ge/le), so the ending verse itself is returned.
		val startIndex = PageLocator.toGlobalPage(verses.startSura, verses.startAyah)
		val endIndex = PageLocator.toGlobalPage(verses.endingSura, verses.endingAyah)
		where.eq("book_id", bookId).and()
			.ge("index", startIndex).and()
			.le("index", endIndex)
		queryBuilder.setWhere(where)
		val result = queryBuilder.orderBy("index", true).query()
		return result.map(TextMapper::toText)
	}
}
