/*
 * Keeps the app's user settings in the given SharedPreferences, one key per setting from the
 * companion object, with typed getters that return a default when a key is missing. Every setter
 * writes through edit().apply(), which updates the in-memory copy at once and saves to disk in the
 * background, so a read right after a write sees the new value. The nullable setters remove their
 * key on null, and the getter's -1 default comes back. Dark mode is the only setting that a getter
 * writes: its first read copies in the system night mode.
 */
package settings.prefs

import app.dhikr.DhikrCategoryType

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration

class AppPreferences(
    private val appContext: Context,
    private val preferences: SharedPreferences
) {

    /**
     * Only 0 (default) and 1 (large) are written here; any other stored value makes both
     * isLargeTextMode and isDefaultTextSizeMode return false.
     */
    private fun getTextSizeMode(): Int = preferences.getInt(KEY_TEXT_SIZE_MODE, 0)

    /**
     * Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES counts as dark; "no" and
     * "undefined" both give false.
     */
    private val isSystemInDarkMode: Boolean
        get() = appContext.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Writing 0 rather than removing the key gives the same reading, since getTextSizeMode also
     * defaults to 0.
     */
    fun resetTextSizeMode() {
        preferences.edit().putInt(KEY_TEXT_SIZE_MODE, 0).apply()
    }

    /**
     * Null removes the key, so getNavigatedZikr returns -1 again; storing -1 itself would read
     * back the same way.
     */
    fun setNavigatedZikr(value: Int?) {
        if (value != null) {
            preferences.edit().putInt(KEY_NAVIGATED_ZIKR, value).apply()
        } else {
            preferences.edit().remove(KEY_NAVIGATED_ZIKR).apply()
        }
    }

    fun setNavigatedJamaatZikr(value: Boolean) {
        preferences.edit().putBoolean(KEY_IS_NAVIGATED_JAMAAT_ZIKR, value).apply()
    }

    fun setPlayerRepeatOn(value: Boolean) {
        preferences.edit().putBoolean(KEY_PLAYER_REPEAT_ON, value).apply()
    }

    fun setPlayerSpeed(value: Float) {
        preferences.edit().putFloat(KEY_PLAYER_SPEED, value).apply()
    }

    fun setRecentJamaatZikr(value: Boolean) {
        preferences.edit().putBoolean(KEY_IS_RECENT_JAMAAT_ZIKR, value).apply()
    }

    fun setRecentZikr(value: Int?) {
        if (value != null) {
            preferences.edit().putInt(KEY_RECENT_ZIKR, value).apply()
        } else {
            preferences.edit().remove(KEY_RECENT_ZIKR).apply()
        }
    }

    fun setSoundOn(value: Boolean) {
        preferences.edit().putBoolean(KEY_SOUND_ON, value).apply()
    }

    fun setTranscriptOn(value: Boolean) {
        preferences.edit().putBoolean(KEY_TRANSCRIPT_ON, value).apply()
    }

    fun setVibrationOn(value: Boolean) {
        preferences.edit().putBoolean(KEY_VIBRATION_ON, value).apply()
    }

    /**
     * Only setContentPageShown writes this flag and it only writes true, so nothing in this class
     * turns it back to false.
     */
    fun isContentPageShown(): Boolean = preferences.getBoolean(KEY_CONTENT_PAGE_SHOWN, false)

    fun setContentPageShown() {
        preferences.edit().putBoolean(KEY_CONTENT_PAGE_SHOWN, true).apply()
    }

    fun isIntroItemInListDismissed(): Boolean =
        preferences.getBoolean(KEY_INTRO_ITEM_IN_LIST_DISMISSED, false)

    fun getLastNavigatedPage(): Int = preferences.getInt(KEY_LAST_NAVIGATED_PAGE, 0)

    /**
     * Maps the stored code back to an enum entry; a missing key reads as code 0, and a code that
     * matches no entry falls back to CATEGORY.
     */
    fun getListMode(): DhikrCategoryType = preferences
        .getInt(KEY_LIST_MODE, 0)
        .run { DhikrCategoryType.values().firstOrNull { it.code == this } ?: DhikrCategoryType.CATEGORY }

    fun getNavigatedZikr(): Int = preferences.getInt(KEY_NAVIGATED_ZIKR, -1)

    fun getPlayerSpeed(): Float = preferences.getFloat(KEY_PLAYER_SPEED, 1F)

    fun getRecentZikr(): Int = preferences.getInt(KEY_RECENT_ZIKR, -1)

    fun isArabicOn(): Boolean = preferences.getBoolean(KEY_ARABIC_ON, true)

    /**
     * On the first call the system setting is saved, so later changes to the system theme no
     * longer affect the result; only setDarkMode changes it after that.
     */
    fun isDarkMode(): Boolean {
        return if (!preferences.contains(KEY_IS_DARK_MODE)) {
            val isDark = isSystemInDarkMode
            setDarkMode(isDark)
            isDark
        } else {
            preferences.getBoolean(KEY_IS_DARK_MODE, false)
        }
    }

    fun isIntroPopupShown(): Boolean = preferences.getBoolean(KEY_SHOWN_INTRO_POPUP, false)

    fun isLargeTextMode(): Boolean = getTextSizeMode() == 1

    fun isDefaultTextSizeMode(): Boolean = getTextSizeMode() == 0

    fun isNavigatedJamaatZikr(): Boolean =
        preferences.getBoolean(KEY_IS_NAVIGATED_JAMAAT_ZIKR, false)

    /**
     * Repeat, sound, transcript, vibration and Arabic all default to on when unset, while the
     * jamaat flags default to off.
     */
    fun isPlayerRepeatOn(): Boolean = preferences.getBoolean(KEY_PLAYER_REPEAT_ON, true)

    fun isRecentJamaatZikr(): Boolean = preferences.getBoolean(KEY_IS_RECENT_JAMAAT_ZIKR, false)

    fun isSoundOn(): Boolean = preferences.getBoolean(KEY_SOUND_ON, true)

    fun isTranscriptOn(): Boolean = preferences.getBoolean(KEY_TRANSCRIPT_ON, true)

    fun isVibrationOn(): Boolean = preferences.getBoolean(KEY_VIBRATION_ON, true)

    fun setArabicOn(value: Boolean) {
        preferences.edit().putBoolean(KEY_ARABIC_ON, value).apply()
    }

    fun setDarkMode(value: Boolean) {
        preferences.edit().putBoolean(KEY_IS_DARK_MODE, value).apply()
    }

    fun setIntroItemInListDismissed(value: Boolean) {
        preferences.edit().putBoolean(KEY_INTRO_ITEM_IN_LIST_DISMISSED, value).apply()
    }

    fun setIntroPopupShown() {
        preferences.edit().putBoolean(KEY_SHOWN_INTRO_POPUP, true).apply()
    }

    fun setLargeTextMode() {
        preferences.edit().putInt(KEY_TEXT_SIZE_MODE, 1).apply()
    }

    fun setLastNavigatedPage(value: Int) {
        preferences.edit().putInt(KEY_LAST_NAVIGATED_PAGE, value).apply()
    }

    fun setListMode(mode: DhikrCategoryType) {
        preferences.edit().putInt(KEY_LIST_MODE, mode.code).apply()
    }

    /**
     * Whether the old dhikr screen (zikr/ZikrActivity) scrolls its drawer to the selected dhikr:
     * until the drawer has been set up once.
     */
    fun shouldScrollToSelected(): Boolean = !preferences.getBoolean(KEY_DRAWER_INITIALIZED, false)

    /**
     * Passing false makes shouldScrollToSelected return true again.
     */
    fun setDrawerInitialized(value: Boolean) {
        preferences.edit().putBoolean(KEY_DRAWER_INITIALIZED, value).apply()
    }

    /**
     * The strings below are the names saved on disk; renaming one leaves values stored under the
     * old name unread, and the getter then returns its default.
     */
    companion object {
        private const val KEY_IS_DARK_MODE = "is_dark_mode"
        private const val KEY_ARABIC_ON = "arabic_on"
        private const val KEY_TRANSCRIPT_ON = "transcript_on"
        private const val KEY_SOUND_ON = "sound_on"
        private const val KEY_VIBRATION_ON = "vibration_on"
        private const val KEY_IS_RECENT_JAMAAT_ZIKR = "is_recent_jamaat_zikr"
        private const val KEY_RECENT_ZIKR = "recent_zikr"
        private const val KEY_IS_NAVIGATED_JAMAAT_ZIKR = "is_navigated_jamaat_zikr"
        private const val KEY_NAVIGATED_ZIKR = "navigated_zikr"
        private const val KEY_CONTENT_PAGE_SHOWN = "show_content_page"
        private const val KEY_SHOWN_INTRO_POPUP = "shown_intro_popup"
        private const val KEY_INTRO_ITEM_IN_LIST_DISMISSED = "KEY_INTRO_ITEM_IN_LIST_DISMISSED"
        private const val KEY_PLAYER_REPEAT_ON = "player_repeat_on"
        private const val KEY_PLAYER_SPEED = "player_speed"
        private const val KEY_LAST_NAVIGATED_PAGE = "last_navigated_page"
        private const val KEY_LIST_MODE = "list_mode"
        private const val KEY_TEXT_SIZE_MODE = "text_size_mode"
        private const val KEY_DRAWER_INITIALIZED = "drawer_initialized"
    }
}
