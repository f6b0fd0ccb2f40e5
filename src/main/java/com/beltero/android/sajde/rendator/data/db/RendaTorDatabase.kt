/*
 * Room database that gives callers DAOs for Leitner names, names, streaks and widgets through
 * abstract getters.
 */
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
  abstract fun getLeitnerNameDao(): LeitnerNameDao
  abstract fun getNameDao(): NameDao
  abstract fun getStreakDao(): StreakDao
  abstract fun getWidgetDao(): WidgetDao

  /**
   * The empty companion lets extension functions be declared on RendaTorDatabase itself.
   */
  companion object
}
