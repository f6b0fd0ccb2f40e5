package app.widget.db

import data.entity.StreakEntity

/**
 * Queries on the streaks table; implemented by dao.StreakDao_Impl.
 */
interface StreakDao {
    suspend fun countBetween(from: Long, to: Long): Int

    suspend fun insert(streak: StreakEntity)
}
