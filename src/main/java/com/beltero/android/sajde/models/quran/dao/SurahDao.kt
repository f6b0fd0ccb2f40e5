/*
 * Reads surahs from the app database through the surah runtime DAO. When the database, its helper
 * or the DAO is absent, or a query throws SQLException, each call returns 0, null or false instead
 * of throwing.
 */
package com.beltero.android.sajde.models.quran.dao

import com.j256.ormlite.stmt.QueryBuilder
import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.quran.SurahEntity
import timber.log.Timber
import java.sql.SQLException

class SurahDao {
    companion object {
        @Suppress("unused")
        fun getCount(): Long {
            // countOf here counts every row, across all languages.
            return App.db?.databaseHelper?.surahRuntimeDao?.countOf() ?: 0
        }

        fun getSurah(languageCode: String, id: Int): SurahEntity? {
            try {
                val builder = App.db
                    ?.databaseHelper
                    ?.surahRuntimeDao
                    ?.queryBuilder()
                if (builder != null) {
                    // Matches the row for one language whose master_id is the given id.
                    // queryForFirst yields null when no row matches.
                    builder.where()
                        ?.eq("language_code", languageCode)
                        ?.and()
                        ?.eq("master_id", id)
                }
                return builder?.queryForFirst()
            } catch (e: SQLException) {
                Timber.e(e)
            }
            return null
        }

        fun surahTranslationExist(languageCode: String): Boolean {
            val builder: QueryBuilder<SurahEntity, Int>? = App.db
                ?.databaseHelper
                ?.surahRuntimeDao
                ?.queryBuilder()
            var count = 0L
            if (builder != null) {
                // Turns the builder into a COUNT query, so countOf with the prepared statement
                // returns the number of matching rows.
                builder.setCountOf(true)
                try {
                    builder.setWhere(
                        builder.where().eq(
                            "language_code",
                            languageCode
                        )
                    )
                    count = App.db?.databaseHelper?.surahRuntimeDao?.countOf(builder.prepare())
                        ?: 0L
                } catch (e: SQLException) {
                    Timber.e(e)
                }
            }
            // Any surah row in the language counts as an existing translation. An absent DAO or a
            // failed query gives false.
            return count > 0
        }
    }
}
