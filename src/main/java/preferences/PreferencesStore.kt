package preferences

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * The card game's preferences file ("asmagame"): session count, the time of the latest session, the streak and
 * the weekly accuracies.
 */
class PreferencesStore(private val preferences: SharedPreferences) {

    var sessionCount: Int
        get() = preferences.getInt(KEY_SESSION_COUNT, 0)
        set(value) = preferences.edit { putInt(KEY_SESSION_COUNT, value) }

    /**
     * Millis of the latest played session, or -1 when none was played.
     */
    var latestPlayedTime: Long
        get() = preferences.getLong(KEY_LATEST_PLAYED_TIME, -1L)
        set(value) = preferences.edit { putLong(KEY_LATEST_PLAYED_TIME, value) }

    var streakCount: Int
        get() = preferences.getInt(KEY_STREAK_COUNT, 0)
        set(value) = preferences.edit { putInt(KEY_STREAK_COUNT, value) }

    /**
     * The latest day counted into the streak (yyyy-MM-dd), or null before the first game.
     */
    var lastStreakDay: String?
        get() = preferences.getString(KEY_LAST_STREAK_DAY, null)
        set(value) = preferences.edit { putString(KEY_LAST_STREAK_DAY, value) }

    /**
     * JSON list of the accuracies played, with their dates.
     */
    var weeklyAccuracy: String?
        get() = preferences.getString(KEY_WEEKLY_ACCURACY, null)
        set(value) = preferences.edit { putString(KEY_WEEKLY_ACCURACY, value) }

    private companion object {
        const val KEY_SESSION_COUNT = "session_count"
        const val KEY_LATEST_PLAYED_TIME = "latest_played_time"
        const val KEY_STREAK_COUNT = "streak_count"
        const val KEY_LAST_STREAK_DAY = "last_streak_day"
        const val KEY_WEEKLY_ACCURACY = "weekly_accuracy"
    }
}
