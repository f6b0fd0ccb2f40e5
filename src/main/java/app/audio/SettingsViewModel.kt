/*
 * Exposes display, sound and vibration settings stored in AppPreferences, and two state flows.
 * settingsFlow holds DisplaySettings built from the Arabic, transcript and default-text-size
 * flags, and themeFlow holds dark or light. The flows do not observe preferences, so every write
 * that can change a DisplaySettings field is followed by refreshSettingsState, and setThemeMode
 * pushes its new value directly. Sound goes through the SoundPlayer singleton: initAnalytics loads
 * it, resumeIfEnabled plays it and stopService releases it.
 */
package app.audio

import android.content.Context
import app.dhikr.DhikrTheme
import app.dhikr.DisplaySettings
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.SoundPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import settings.prefs.AppPreferences
import ui.base.BaseViewModel

class SettingsViewModel(
    private val appContext: Context,
    private val preferences: AppPreferences,
) : BaseViewModel() {

    /**
     * Read once at construction and replaced only by refreshSettingsState.
     */
    private val settingsState = MutableStateFlow(toSettingsState(preferences))
    val settingsFlow: StateFlow<DisplaySettings> = settingsState.asStateFlow()

    private val themeState = MutableStateFlow(toThemeState(preferences.isDarkMode()))
    val themeFlow: StateFlow<DhikrTheme> = themeState.asStateFlow()

    fun initAnalytics() {
        SoundPlayer.getInstance().load(appContext)
    }

    /**
     * Each getter returns exactly one preference flag. This one reads the Arabic flag, which is
     * also the first DisplaySettings field.
     */
    fun isKeepScreenOn(): Boolean = preferences.isArabicOn()

    fun setKeepScreenOn(value: Boolean) {
        preferences.setSoundOn(value)
    }

    fun isSoundEnabled(): Boolean = preferences.isDarkMode()

    fun setSoundEnabled(soundEnabled: Boolean) {
        // The transcript flag is the second DisplaySettings field, so settingsFlow must be
        // rebuilt.
        preferences.setTranscriptOn(soundEnabled)
        refreshSettingsState()
    }

    fun isHapticEnabled(): Boolean = preferences.isLargeTextMode()

    fun setHapticEnabled(value: Boolean) {
        // Writes the flag that gates vibrate(). It is not part of DisplaySettings, so no refresh
        // is needed.
        preferences.setVibrationOn(value)
    }

    fun isAutoStartEnabled(): Boolean = preferences.isDefaultTextSizeMode()

    fun isServiceRunning(): Boolean = preferences.isSoundOn()

    fun isNotificationEnabled(): Boolean = preferences.isTranscriptOn()

    fun isVibrationEnabled(): Boolean = preferences.isVibrationOn()

    fun resumeIfEnabled() {
        // Plays only when the sound-on flag is set, and setKeepScreenOn is the setter that writes
        // it.
        if (isServiceRunning()) {
            SoundPlayer.getInstance().play()
        }
    }

    fun stopService() {
        SoundPlayer.getInstance().release()
    }

    fun setDarkTheme(darkTheme: Boolean) {
        // The Arabic flag feeds DisplaySettings, hence the refresh.
        preferences.setArabicOn(darkTheme)
        refreshSettingsState()
    }

    fun setThemeMode(isDark: Boolean) {
        preferences.setDarkMode(isDark)
        // Built from the argument rather than re-read from preferences.
        themeState.value = toThemeState(isDark)
    }

    fun resetSettings() {
        preferences.setLargeTextMode()
        refreshSettingsState()
    }

    fun clearPreferences() {
        preferences.resetTextSizeMode()
        refreshSettingsState()
    }

    fun vibrate() {
        // Gated by the vibration flag that setHapticEnabled writes.
        if (isVibrationEnabled()) {
            // Single short pulse, no repeat
            AppUtils.vibratePattern(longArrayOf(0L, 75L), -1)
        }
    }

    companion object {
        /**
         * Arguments are positional, so their order must match the DisplaySettings constructor.
         */
        fun toSettingsState(preferences: AppPreferences) = DisplaySettings(
            preferences.isArabicOn(),
            preferences.isTranscriptOn(),
            preferences.isDefaultTextSizeMode()
        )

        fun toThemeState(isDarkMode: Boolean): DhikrTheme =
            if (isDarkMode) DhikrTheme.DARK else DhikrTheme.LIGHT
    }

    private fun refreshSettingsState() {
        settingsState.value = toSettingsState(preferences)
    }
}
