/*
 * Stores and queries surah titles per language in an ORMLite table keyed by master_id and
 * language_code. Reads go through the query builder and map each SurahEntity to a Surah with
 * SurahMapper. Writes take a SurahsResponse and replace rows inside one database transaction. The
 * IsoDateFormatter turns each response's modified string into epoch milliseconds, which is the
 * unit the time filter of queryBySurah compares against.
 */
package app.data.dao

import logging.Logger
import app.mapper.SurahMapper
import app.time.IsoDateFormatter
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.stmt.SelectArg
import com.j256.ormlite.stmt.Where
import com.beltero.android.sajde.api.response.Quran.Surah.SurahsResponse
import com.beltero.android.sajde.models.db.MainDb
import app.quran.model.Surah
import com.beltero.android.sajde.models.quran.SurahEntity
import com.beltero.android.sajde.models.quran.dao.SurahBaseDao
import org.joda.time.DateTime
import java.sql.SQLException
import java.util.concurrent.Callable

class SurahRepositoryImpl(
    private val mainDb: MainDb,
    private val surahDao: RuntimeExceptionDao<SurahEntity, Int>,
    private val formatter: IsoDateFormatter
) : SurahQueryDao {

    /**
     * Counts rows instead of loading them, so the result is true as soon as one row has this
     * language_code.
     */
    override fun hasSurah(language: String): Boolean {
        val queryBuilder = surahDao.queryBuilder()
        queryBuilder.setCountOf(true)
        queryBuilder.setWhere(queryBuilder.where().eq("language_code", language))
        return surahDao.countOf(queryBuilder.prepare()) > 0
    }

    /**
     * Builds one optional WHERE from up to three filters, where a null argument adds no clause,
     * and returns rows sorted by master_id. With all three null, every row is returned. On
     * SQLException the error is logged and the list comes back empty, because mapping only runs
     * after the query succeeds.
     */
    @Suppress("ComplexMethod")
    override fun queryBySurah(
        language: String?,
        time: DateTime?,
        query: String?
    ): List<Surah> {
        val entities = ArrayList<Surah>()
        try {
            val queryBuilder = surahDao.queryBuilder()
            if (language != null || time != null || query != null) {
                var where: Where<SurahEntity, Int>? = queryBuilder.where()
                if (language != null) {
                    where = queryBuilder.where()
                        .eq("language_code", language)
                }

                // The same lowercased pattern goes into two SelectArg objects, one for each LIKE
                // clause on title_search and title_translation_search.
                if (query != null) {
                    val like = SelectArg()
                    like.setValue("%" + query.lowercase() + "%")
                    val select = SelectArg()
                    select.setValue("%" + query.lowercase() + "%")
                    // A query made only of digits also matches master_id exactly, so "12" finds
                    // surah 12 as well as any title containing 12.
                    if (Regex("\\d+").matches(query)) {
                        val id = SelectArg()
                        id.setValue(query)
                        where?.or(
                            where.like("title_search", like),
                            where.like("title_translation_search", select),
                            where.eq("master_id", id)
                        )
                    } else {
                        where?.or(
                            where.like("title_search", like),
                            where.like("title_translation_search", select)
                        )
                    }
                    // and(2) joins the last two clauses, giving language_code = ? AND (title LIKE
                    // ? OR ...).
                    if (language != null) {
                        where?.and(2)
                    }
                }
                // The time filter is a strict greater-than on modified in milliseconds; and() is
                // only needed when an earlier clause exists.
                if (time != null) {
                    where = if (language != null || query != null) {
                        where?.and()?.gt("modified", time.millis)
                    } else {
                        where?.gt("modified", time.millis)
                    }
                }
                queryBuilder.setWhere(where)
            }
            val result = queryBuilder.orderBy(
                "master_id",
                true
            ).query()
            entities.addAll(result.map(SurahMapper::toSurah))
        } catch (e: SQLException) {
            Logger.logError(e)
        }
        return entities
    }

    /**
     * Does nothing unless the response has code 200 and data. The loop runs in one transaction, so
     * an exception on any row rolls back every delete and insert of this call.
     */
    override fun saveSurahResponse(response: SurahsResponse) {
        if (response.meta.code == 200 && response.data != null) {
            TransactionManager.callInTransaction(
                mainDb.databaseHelper.connectionSource,
                object : Callable<Void?> {
                    @Throws(SQLException::class)
                    override fun call(): Void? {
                        val chapters = response.data
                        for (surahResponse in chapters) {
                            val surahId = surahResponse.surahId
                            // A surah whose id has no base record is skipped without error.
                            val quranicChapter = SurahBaseDao.getSurahBaseById(surahId)
                            if (quranicChapter != null) {
                                for (translation in surahResponse.translations.entries) {
                                    val languageCode = translation.key
                                    val content = translation.value
                                    val title = content.title
                                    val titleTranslation = content.titleTranslation
                                    val notes = content.notes
                                    val modifiedAt = surahResponse.modified
                                    // Every translation of one surah gets the same modified time,
                                    // parsed from the surah-level string.
                                    val modified: Long = formatter.parseToMillis(modifiedAt)
                                    // remove old content in this table and language_code
                                    // and create new one
                                    val deleteBuilder = surahDao.deleteBuilder()
                                    // Deleting before creating leaves one row per surah and
                                    // language written here. For example, saving English and
                                    // German titles for surah 2 replaces only those two rows.
                                    deleteBuilder.where().eq("master_id", quranicChapter.surahId)
                                        .and().eq("language_code", languageCode)
                                    deleteBuilder.delete()
                                    surahDao.create(
                                        SurahEntity(
                                            quranicChapter,
                                            languageCode,
                                            title,
                                            titleTranslation,
                                            notes,
                                            modified
                                        )
                                    )
                                }
                            }
                        }
                        return null
                    }
                })
        }
    }

    /**
     * Counts rows across all languages, so one surah with three translations counts as three.
     */
    override fun getCount(): Long =
        surahDao.countOf()
}
