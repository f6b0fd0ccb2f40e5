/*
 * Static surah accessors: a row count from the runtime database, zero when the App.db chain is
 * null, and lookup by id in QuranData's list.
 */
package com.beltero.android.sajde.models.quran.dao

import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.quran.SurahBaseEntity
import app.quran.menu.QuranData

class SurahBaseDao {
  companion object {
    fun getCount(): Long {
      return App.db?.databaseHelper?.surahBaseRuntimeDao?.countOf() ?: 0
    }

    fun getSurahBaseById(id: Int): SurahBaseEntity? {
      return (QuranData.INSTANCE.surahs as List<SurahBaseEntity>).firstOrNull { it.surahId == id }
    }
  }
}
