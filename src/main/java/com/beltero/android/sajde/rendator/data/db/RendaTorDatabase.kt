package com.beltero.android.sajde.rendator.data.db

import androidx.room.RoomDatabase
import app.widget.db.LeitnerNameDao
import app.widget.db.NameDao
import app.widget.db.StreakDao
import app.widget.db.WidgetDao

/**
 * Room generates this class's implementation.
 */
abstract class RendaTorDatabase : RoomDatabase() {
  abstract fun getNameDao(): LeitnerNameDao
  abstract fun getTranslationDao(): NameDao
  abstract fun getFavoriteDao(): StreakDao
  abstract fun getSettingsDao(): WidgetDao

  companion object
}
