package analytics

import com.beltero.android.sajde.common.util.PreferencesHolder

/**
 * Remembers when each AnalyticsEvent last happened (in the app's preferences) and tells whether its interval
 * has passed since. An event never tracked is allowed.
 */
object AnalyticsTracker {

    private fun key(event: AnalyticsEvent) = "last_time_" + event.name

    @JvmStatic
    fun isAllowed(event: AnalyticsEvent): Boolean {
        val last = PreferencesHolder.preferences.getLong(key(event), 0L)
        return System.currentTimeMillis() - last >= event.intervalMillis
    }

    /** Forgets when the event last happened, so the next check allows it (a new location needs its own request). */
    @JvmStatic
    fun reset(event: AnalyticsEvent) {
        PreferencesHolder.preferences.edit().remove(key(event)).apply()
    }

    @JvmStatic
    fun track(event: AnalyticsEvent) {
        PreferencesHolder.preferences.edit().putLong(key(event), System.currentTimeMillis()).apply()
    }
}
