/*
 * Tracks a daily play streak in PreferencesStore by comparing the stored last day with today: a
 * streak counts only while its last day is today or yesterday, and a new day extends it after
 * yesterday or restarts it at 1 after a gap.
 */
package data

import org.joda.time.LocalDate
import preferences.PreferencesStore
import repository.StreaksRepository

class StreaksRepositoryImpl(private val preferences: PreferencesStore) : StreaksRepository {

    override suspend fun getStreakCount(): Int {
        val last = preferences.lastStreakDay?.let { LocalDate.parse(it) } ?: return 0
        val today = LocalDate.now()
        // Example: a last day two days ago gives 0 even though streakCount still holds the old
        // number.
        return if (last == today || last == today.minusDays(1)) preferences.streakCount else 0
    }

    override suspend fun hasStreakDay(count: Int): Boolean {
        val today = LocalDate.now()
        val last = preferences.lastStreakDay?.let { LocalDate.parse(it) }
        // A second game on the same day leaves the streak as it is.
        if (last != today) {
            preferences.streakCount = if (last == today.minusDays(1)) preferences.streakCount + 1 else 1
            preferences.lastStreakDay = today.toString()
        }
        return preferences.streakCount == count
    }
}
