/*
 * Gives typed access to settings kept in SharedPreferences. Each setter writes through androidx
 * edit, which applies the change without blocking. Getters return defaults for keys that were
 * never written.
 */
package app.settings

import android.content.SharedPreferences
import androidx.core.content.edit

class SettingsStore(private val preferences: SharedPreferences) {

	var selectedName: Int
		get() = preferences.getInt(KEY_SELECTED_NAME, 0)
		set(value) = preferences.edit { putInt(KEY_SELECTED_NAME, value) }

	/**
	 * The stored default is 0, so a name counts as chosen only when its stored value is above 0.
	 */
	val hasSelectedName
		get() = selectedName > 0

	var dailyReminderTime: Int
		get() = preferences.getInt(KEY_DAILY_REMINDER_TIME, 9 * 60)
		set(value) = preferences.edit { putInt(KEY_DAILY_REMINDER_TIME, value) }

	var dailyReminderEnabled: Boolean
		get() = preferences.getBoolean(KEY_DAILY_REMINDER_ENABLED, true)
		set(value) = preferences.edit { putBoolean(KEY_DAILY_REMINDER_ENABLED, value) }

	var introItemDismissed: Boolean
		get() = preferences.getBoolean(KEY_INTRO_ITEM_IN_LIST_DISMISSED, false)
		set(value) = preferences.edit { putBoolean(KEY_INTRO_ITEM_IN_LIST_DISMISSED, value) }

	val hasCurrentContent
		get() = preferences.contains(KEY_CONTENT_VERSION) &&
				preferences.getInt(KEY_CONTENT_VERSION, 0) >= CURRENT_CONTENT_VERSION

	var scrolledName: Int
		get() = preferences.getInt(KEY_SCROLLED_NAME, 0)
		set(value) = preferences.edit { putInt(KEY_SCROLLED_NAME, value) }

	var scrolledNameOffset: Int
		get() = preferences.getInt(KEY_SCROLLED_NAME_OFFSET, 0)
		set(value) = preferences.edit { putInt(KEY_SCROLLED_NAME_OFFSET, value) }

	/**
	 * Writes CURRENT_CONTENT_VERSION, which makes hasCurrentContent true.
	 */
	fun markContentCurrent() = preferences.edit { putInt(KEY_CONTENT_VERSION, CURRENT_CONTENT_VERSION) }

	companion object {
		/**
		 * Raising this value makes hasCurrentContent false on stores written with a lower version
		 * until markContentCurrent runs again.
		 */
		private const val CURRENT_CONTENT_VERSION = 4
		private const val KEY_DAILY_REMINDER_ENABLED = "KEY_DAILY_REMINDER_ENABLED"
		private const val KEY_DAILY_REMINDER_TIME = "KEY_DAILY_REMINDER_TIME"
		private const val KEY_SELECTED_NAME = "KEY_SELECTED_NAME"
		private const val KEY_CONTENT_VERSION = "KEY_CONTENT_VERSION"
		private const val KEY_INTRO_ITEM_IN_LIST_DISMISSED = "KEY_INTRO_ITEM_IN_LIST_DISMISSED"
		private const val KEY_SCROLLED_NAME = "KEY_SCROLLED_NAME"
		private const val KEY_SCROLLED_NAME_OFFSET = "KEY_SCROLLED_NAME_OFFSET"
	}
}
