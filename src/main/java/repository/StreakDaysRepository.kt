package repository

/**
 * The days on which a game session was played (table streaks).
 */
interface StreakDaysRepository {
    suspend fun hasStreakBetween(from: Long, to: Long): Boolean

    suspend fun insertStreak(streakTime: Long)
}
