/*
 * Manages favorite rows the same way bookmarks are handled. Each Favorite is built together with
 * the Arabic text that arabicTextDao returns for the row's index.
 */
package app.data.dao

import app.index.PageLocator
import app.mapper.FavoriteMapper
import app.quran.data.QuranTextDao
import app.quran.model.Favorite
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.beltero.android.sajde.models.quran.FavoriteEntity
import org.joda.time.DateTime

class FavoriteRepository(private val favoriteDao: RuntimeExceptionDao<FavoriteEntity, Int>, private val arabicTextDao: QuranTextDao) : SurahDao {

    /**
     * Newest first, with one findByIndex lookup for each favorite row.
     */
    override fun getAllFavorites(): List<Favorite> = favoriteDao.queryBuilder()
            .orderBy("created", false).query()
            .map { FavoriteMapper.toFavorite(it, arabicTextDao.findByIndex(it.index)) }

    override fun getFavorite(index: Int): Favorite? {
        // The cache is cleared so the read shows the current table rather than an instance cached
        // earlier.
        favoriteDao.clearObjectCache()
        val favoriteEntity = favoriteDao.queryForId(index)
        return favoriteEntity?.let { FavoriteMapper.toFavorite(it, arabicTextDao.findByIndex(index)) }
    }

    override fun deleteFavorites(indices: List<Int>) {
        // Removes every row whose index column is in indices.
        favoriteDao.deleteBuilder().apply {
            where()
                    .`in`("index", indices)
            delete()
        }
    }

    override fun addFavorite(surahId: Int, verseId: Int): Favorite? {
        val page = PageLocator.toGlobalPage(surahId, verseId)
        val bookmark = FavoriteEntity(page, DateTime().millis)

        // Null when createOrUpdate changed no line; otherwise the stored entity together with the
        // text for its page index.
        return if (favoriteDao.createOrUpdate(bookmark).numLinesChanged > 0)
            FavoriteMapper.toFavorite(bookmark, arabicTextDao.findByIndex(PageLocator.toGlobalPage(surahId, verseId)))
        else null
    }
}
