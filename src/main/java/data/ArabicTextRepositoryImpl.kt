/*
 * Reads Quran text through QuranTextDao and turns each returned entity into QuranText with
 * ArabicTextMapper.
 */
package data

import app.index.PageLocator
import app.index.VerseRange
import app.quran.QuranText
import app.quran.data.QuranTextDao
import app.text.mapper.ArabicTextMapper

class ArabicTextRepositoryImpl(
    private val arabicTextDao: QuranTextDao
) : QuranRepository {

    override fun search(query: String, limit: Int, offset: Int): List<QuranText> {
        // The query is wrapped in % on both sides; limit and offset pass straight through for
        // paging.
        return arabicTextDao.searchText("%$query%", limit, offset)
            .map { entity ->  ArabicTextMapper.map(entity) }
    }

    override fun indexOf(query: String): Int {
        // Returns the DAO's match count for the same wrapped pattern that search uses.
        return arabicTextDao.countMatches("%$query%")
    }

    override fun listByFilter(surah: Int, verses: VerseRange): List<QuranText> {
        // The range's first and last verses become global page numbers, and the DAO returns rows
        // of surah within that page span.
        val pageIndexBegin = PageLocator.toGlobalPage(verses.startSura, verses.startAyah)
        val pageIndexEnd = PageLocator.toGlobalPage(verses.endingSura, verses.endingAyah)

        return arabicTextDao.findRange(surah, pageIndexBegin, pageIndexEnd)
            .map { entity -> ArabicTextMapper.map(entity) }
    }
    override fun getSurah(index: Int): QuranText? {
        // Null when the DAO finds no row for index.
        return arabicTextDao.findByIndex(index)?.let { entity -> ArabicTextMapper.map(entity) }
    }

}
