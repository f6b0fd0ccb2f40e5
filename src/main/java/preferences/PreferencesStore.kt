package preferences

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * The card game's preferences file ("asmagame"): session count and the time of the latest session.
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

    private companion object {
        const val KEY_SESSION_COUNT = "session_count"
        const val KEY_LATEST_PLAYED_TIME = "latest_played_time"
    }
}
