/*
 * Reads the page table in two ways. For one surah it builds a map from ayatId to pageId, and it
 * also reports the total row count.
 */
package app.data.dao

import android.util.SparseArray
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.beltero.android.sajde.models.quran.PageEntity

class PageRepository(private val pageDao: RuntimeExceptionDao<PageEntity, Int>) : SparseCountDao {

    override fun getSparseArray(surahId: Int): SparseArray<Int> {
        return pageDao.queryBuilder().run {
            setWhere(where().eq("surah_id", surahId))

            val chapterPages = query()
            SparseArray<Int>().run {
                // If two rows share an ayatId, the later row in query order wins.
                chapterPages.indices.forEach { i ->
                    put(chapterPages[i].ayatId, chapterPages[i].pageId)
                }
                return this
            }
        }
    }

    /**
     * Counts the rows of all surahs, not of one surah.
     */
    override fun getCount(): Long =
        pageDao.countOf()
}
