package repository

/**
 * The running streak: days in a row on which a game was played.
 */
interface StreaksRepository {
    /**
     * Days in the streak that is still alive (its last day is today or yesterday), else 0.
     */
    suspend fun getStreakCount(): Int

    /**
     * Counts today into the streak; true when the streak now has count days.
     */
    suspend fun hasStreakDay(count: Int): Boolean
}
