/*
 * Stores and reads the time of the last widget update in shared preferences.
 */
package com.beltero.android.sajde.models.widgets

import com.beltero.android.sajde.common.util.PreferencesHolder

class PrayerTimeWidgetConfig {
    private val sharedPreferences = PreferencesHolder.preferences

    /**
     * Milliseconds since the epoch, or 0 if never recorded.
     */
    val lastUpdateTS: Long
        get() = sharedPreferences.getLong(LAST_UPDATE_TS, 0)

    fun updateLastUpdateTS() {
        sharedPreferences.edit().putLong(LAST_UPDATE_TS, System.currentTimeMillis()).apply()
    }

    companion object {
        private const val LAST_UPDATE_TS = "screen_widget_last_update_ts"
    }
}
