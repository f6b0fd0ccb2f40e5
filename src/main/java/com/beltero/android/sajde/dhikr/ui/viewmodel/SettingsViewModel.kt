/*
 * Exposes app settings stored in Preferences to the UI. The plain getters read Preferences on
 * every access, while two state flows hold snapshots for observers. Each setter writes to
 * Preferences first and then rebuilds whichever snapshot depends on the changed value. The
 * vibration and sound setters update no flow. Reminder control goes through the ReminderManager
 * singleton, and start only runs when the reminder flag is set.
 */
package com.beltero.android.sajde.dhikr.ui.viewmodel

import android.content.Context
import com.beltero.android.sajde.Functions
import com.beltero.android.sajde.ReminderManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ui.base.BaseViewModel
import rc.GeneralSettingsState
import rc.ThemeMode
import sc.Preferences

class SettingsViewModel(
    private val context: Context,
    private val preferences: Preferences
) : BaseViewModel() {

    /**
     * A snapshot, not a live view of preferences: any setter that may change the daltara,
     * notification or daily-reminder flags must call refreshGeneralState.
     */
    private val generalState = MutableStateFlow(createGeneralState(preferences))
    val generalStateFlow = generalState.asStateFlow()

    /**
     * Seeded from the stored dark flag at construction; only setDarkTheme writes to this flow
     * afterwards.
     */
    private val themeState = MutableStateFlow(themeFromDarkFlag(preferences.isDarkThemeEnabled))
    val themeStateFlow = themeState.asStateFlow()

    /**
     * Re-reads all three flags from preferences rather than patching one field, so the snapshot
     * matches whatever the preceding Preferences call changed.
     */
    private fun refreshGeneralState() {
        generalState.update { createGeneralState(preferences) }
    }

    val isDaltaraEnabled get() = preferences.isDaltaraEnabled
    val isDarkThemeEnabled get() = preferences.isDarkThemeEnabled
    val isSoundEnabled get() = preferences.isSoundEnabled
    val isDailyReminderEnabled get() = preferences.isDailyReminderEnabled
    val isReminderEnabled get() = preferences.isReminderEnabled
    val isNotificationEnabled get() = preferences.isNotificationEnabled
    val isVibrationEnabled get() = preferences.isVibrationEnabled

    fun setDarkTheme(enabled: Boolean) {
        preferences.setDarkTheme(enabled)
        // Maps the argument directly instead of re-reading preferences, e.g. setDarkTheme(true)
        // emits DARK.
        themeState.update { themeFromDarkFlag(enabled) }
    }

    fun setDaltaraOption(checked: Boolean) {
        preferences.setDaltara(checked)
        refreshGeneralState()
    }

    /**
     * Vibration and sound are in neither snapshot, so these setters do not refresh any flow.
     */
    fun setVibrationOption(checked: Boolean) { preferences.setVibration(checked) }

    fun setSoundOption(checked: Boolean) { preferences.setSound(checked) }

    fun setReminderOption(checked: Boolean) {
        preferences.setReminder(checked)
        refreshGeneralState()
    }

    fun resetReminderOptions() {
        preferences.resetReminder()
        refreshGeneralState()
    }

    fun resetAllOptions() {
        preferences.resetAll()
        refreshGeneralState()
    }

    fun testVibration() {
        // Reads the stored vibration flag and skips the call entirely when it is off.
        if (isVibrationEnabled) {
            Functions.vibrate(longArrayOf(0, 75), -1)
        }
    }

    fun openReminderSettings() {
        ReminderManager.getInstance().openSettings(context)
    }

    fun startReminder() {
        // Starts only when the stored reminder flag is true, while stopReminder always calls stop
        // without checking any flag.
        if (isReminderEnabled) {
            ReminderManager.getInstance().start()
        }
    }

    fun stopReminder() {
        ReminderManager.getInstance().stop()
    }

    companion object {

        fun createGeneralState(preferences: Preferences) = GeneralSettingsState(
            preferences.isDaltaraEnabled,
            preferences.isNotificationEnabled,
            preferences.isDailyReminderEnabled
        )

        fun themeFromDarkFlag(dark: Boolean): ThemeMode =
            if (dark) ThemeMode.DARK else ThemeMode.LIGHT
    }

}
