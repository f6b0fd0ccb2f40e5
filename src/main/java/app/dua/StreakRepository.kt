/*
 * Records streak timestamps and answers whether any fall in a given time range, both through the
 * streak DAO.
 */
package app.dua

import app.widget.db.StreakDao
import data.entity.StreakEntity
import repository.StreakDaysRepository

class StreakRepository (
        private val streakDao: StreakDao
) : StreakDaysRepository {

    override suspend fun hasStreakBetween(from: Long, to: Long): Boolean {
        // Only whether at least one row is counted matters, not how many.
        return streakDao.countBetween(from, to) > 0
    }

    override suspend fun insertStreak(streakTime: Long) {
        // Only streakTime is set, and other fields keep their StreakEntity defaults.
        streakDao.insert(StreakEntity(streakTime = streakTime))
    }
}
