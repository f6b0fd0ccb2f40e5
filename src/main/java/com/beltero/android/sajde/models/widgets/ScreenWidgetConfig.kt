/*
 * Stores and reads, in shared preferences, the wall-clock time in milliseconds of the last screen
 * widget update.
 */
package com.beltero.android.sajde.models.widgets

import com.beltero.android.sajde.x1.i.PreferencesProvider

class ScreenWidgetConfig {

	private val sharedPreferences = PreferencesProvider.get()

	fun updateLastUpdateTS() {
		sharedPreferences.edit().putLong(LAST_UPDATE_TS, System.currentTimeMillis()).apply()
	}

	fun getLastUpdateTS(): Long {
		// Returns 0 until updateLastUpdateTS has run once.
		return sharedPreferences.getLong(LAST_UPDATE_TS, 0)
	}

	companion object {
		private const val LAST_UPDATE_TS = "screen_widget_last_update_ts"
	}
}
