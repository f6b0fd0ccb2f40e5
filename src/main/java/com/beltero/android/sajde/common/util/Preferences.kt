/*
 * Persists app settings in the given SharedPreferences through typed getters and setters, each
 * tied to a fixed key or to a prefix joined with an id such as a sound or prayer resource id.
 * Several getters write their default on first read (screen background and its history, Quran
 * color scheme, 24-hour format), so later reads return the stored value instead of deriving it
 * again. Writes use either apply, which is asynchronous, or commit, which blocks and returns
 * success. saveConstants copies a remote Constants payload into keys that getters here read, and
 * the companion builds the default SharedPreferences.
 */
package com.beltero.android.sajde.common.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.provider.Settings
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltero.android.sajde.common.data.model.remote.Constants
import com.beltero.android.sajde.common.data.model.remote.MainLinkItem
import logging.Logger
import app.quran.ViewMode
import app.lorbetor.RingtoneProvider

class Preferences(
    private val appContext: Context,
    val preferences: SharedPreferences,
) {
    val isPlayOnSilent: Boolean
        get() = preferences.getBoolean("playOnSilent", false)

    fun setPlayOnSilent(value: Boolean) {
        preferences.edit().putBoolean("playOnSilent", value)
            .apply()
    }

    val isVibrate: Boolean
        get() = preferences.getBoolean("vibrate", true)

    fun setVibrate(value: Boolean) {
        preferences.edit().putBoolean("vibrate", value).apply()
    }

    val isUseAlarmClock: Boolean
        get() = preferences.getBoolean("useAlarmClock", false)

    fun setUseAlarmClock(value: Boolean) {
        preferences.edit().putBoolean("useAlarmClock", value).apply()
    }

    /**
     * The key is new_sound_ plus the id; defValue applies only while that key is absent, which
     * initSoundDefaults prevents for ids 0 to 6.
     */
    fun getNewSound(daltaraResId: Int, defValue: Int): Int {
        return preferences.getInt(
            "new_sound_" + daltaraResId,
            defValue
        )
    }

    /**
     * For ids 0 through 6 it writes only missing keys, so stored choices survive. The id equal to
     * systemNotificationSoundId gets new_sound 1 with sound off, and every other id gets 0 with
     * sound on. With systemNotificationSoundId 3, id 3 becomes 1/false and the other six ids
     * become 0/true, all written in one apply.
     */
    fun initSoundDefaults(systemNotificationSoundId: Int) {
        val editor = preferences.edit()
        for (i in 0..6) {
            if (!preferences.contains("new_sound_" + i)) {
                editor.putInt(
                    "new_sound_" + i,
                    if (i == systemNotificationSoundId) 1 else 0
                )
            }
            if (!preferences.contains("is_sound_on_" + i)) {
                editor.putBoolean(
                    "is_sound_on_" + i,
                    i != systemNotificationSoundId
                )
            }
        }
        editor.apply()
    }

    fun getRingtoneValue(daltaraResId: Int): String? {
        // Returns null whenever RingtoneProvider has no default ringtone, without reading the
        // stored value. Otherwise it returns the stored string, or the default ringtone's URI when
        // nothing is stored.
        val d = RingtoneProvider.getDefaultRingtone(appContext) ?: return null
        return preferences.getString("ringtone_value_" + daltaraResId, d.uri.toString())
    }

    /**
     * new_sound_<id> becomes 1 here and 0 in setDaltaraValue, so it shows which of the two setters
     * ran last for that id.
     */
    fun setRingtoneValue(daltaraResId: Int, ringtone: String?) {
        // A null ringtone passed to putString removes the key, after which getRingtoneValue falls
        // back to the default ringtone URI; commit writes synchronously.
        preferences.edit().putString("ringtone_value_" + daltaraResId, ringtone)
            .putInt("new_sound_" + daltaraResId, 1).commit()
    }

    fun getDaltaraValue(daltaraResId: Int): String {
        // The elvis repeats the default because getString is typed nullable.
        return preferences.getString("daltara_value_" + daltaraResId, "ali_ahmed_mulla")
            ?: "ali_ahmed_mulla"
    }

    fun setDaltaraValue(resId: Int, value: String) {
        preferences.edit().putString("daltara_value_" + resId, value)
            .putInt("new_sound_" + resId, 0).commit()
    }

    fun isSoundOn(daltaraResId: Int, defValue: Boolean): Boolean {
        return preferences.getBoolean(
            "is_sound_on_" + daltaraResId,
            defValue
        )
    }

    /**
     * Returns the result of commit, which is true when the write reached storage.
     */
    fun setSoundOn(daltaraResId: Int, value: Boolean): Boolean {
        return preferences.edit().putBoolean("is_sound_on_" + daltaraResId, value)
            .commit()
    }

    fun isSameSoundForAll(): Boolean {
        return preferences.getBoolean("KEY_SAME_SOUND_FOR_ALL", false)
    }

    fun setSameSoundForAll(value: Boolean): Boolean {
        return preferences.edit().putBoolean("KEY_SAME_SOUND_FOR_ALL", value).commit()
    }

    var userGeoLocationId: String?
        get() = preferences.getString("user_geo_location_id", null)
        set(userGeoLocationId) {
            // A null id removes the key, so the getter returns null again instead of a stored
            // value.
            if (null != userGeoLocationId) {
                preferences.edit()
                    .putString("user_geo_location_id", userGeoLocationId)
                    .apply()
            } else {
                preferences.edit().remove("user_geo_location_id").apply()
            }
        }

    /**
     * -1 is returned while no class has been stored.
     */
    var devicePerformanceClass: Int
        get() = preferences.getInt("device_performance_class", -1)
        set(value) {
            preferences.edit().putInt("device_performance_class", value).apply()
        }

    val isAutoSwitchLocation: Boolean
        get() = preferences.getBoolean("auto_switch_location", false)

    fun setAutoSwitchLocation(value: Boolean) {
        preferences.edit().putBoolean("auto_switch_location", value).apply()
    }

    val isShowPermissionWizard: Boolean
        get() = preferences.getBoolean("show_permission_wizard", false)

    fun setShowPermissionWizard(value: Boolean) {
        preferences.edit().putBoolean("show_permission_wizard", value).apply()
    }

    fun hasAsrCalculation(): Boolean {
        return preferences.contains("asr_calculation")
    }

    val asrCalculation: String?
        get() = preferences.getString("asr_calculation", null)

    fun setAsrCalculation(value: String) {
        preferences.edit().putString("asr_calculation", value).apply()
    }

    val labelIsHijri: Boolean
        get() = preferences.getBoolean("LABEL_IS_HIJRI", true)

    fun setLabelIsHijri(value: Boolean) {
        preferences.edit().putBoolean("LABEL_IS_HIJRI", value).apply()
    }

    /**
     * Lets callers tell the default true of labelIsHijri apart from a stored true.
     */
    fun hasLabelIsHijri(): Boolean = preferences.contains("LABEL_IS_HIJRI")

    val lastScreenBg: String
        get() {
            run {
                // The first read seeds the history with the current background (kaaba1 if none is
                // stored), so the list starts with one entry.
                if (!preferences.contains("last_screenbg")) {
                    saveLastScreenBg(readScreenBackground())
                }
                return preferences.getString("last_screenbg", "") ?: ""
            }
        }

    var screenBackground: String
        get() {
            run {
                // When no background is stored, the setter runs with kaaba1, which also records it
                // in the history before it is read back.
                if (!preferences.contains("screenbg")) {
                    screenBackground = "kaaba1"
                }
                return readScreenBackground()
            }
        }
        set(value) {
            run {
                // Keep the three most recent backgrounds, newest first
                val s = lastScreenBg.split(",")
                    .toMutableList()
                // Removing an existing entry first prevents duplicates: with history b,a,c and
                // value a, the list becomes b,c and then a,b,c after the prepend.
                if (s.contains(value)) s.remove(value)
                // take(3) drops the oldest entry, so with history a,b,c and value d the result is
                // d,a,b.
                saveLastScreenBg(s.let { list -> (listOf(value) + list).take(3) }
                    .joinToString(",").removeSuffix(","))
                // The history is built before screenbg is written, so if lastScreenBg seeds itself
                // during this setter it records the previous background, not the new one.
                preferences.edit().putString("screenbg", value).apply()
            }
        }

    /**
     * Kept separate from the prayer_time_adjust_minutes_ values; both default to 0 minutes for an
     * id with nothing stored.
     */
    fun getTimeAdjustMinutes(prayerResId: Int): Int =
        preferences.getInt("time_adjust_minutes_" + prayerResId, 0)

    fun setTimeAdjustMinutes(prayerResId: Int, minutes: Int) {
        preferences.edit().putInt("time_adjust_minutes_" + prayerResId, minutes).apply()
    }

    /**
     * Removes each id's key in one commit, so getTimeAdjustMinutes returns 0 for those ids
     * afterwards; an empty array commits no changes.
     */
    fun clearTimeAdjustMinutes(prayerIds: IntArray) {
        val editor = preferences.edit()
        for (prayerId in prayerIds) {
            editor.remove("time_adjust_minutes_" + prayerId)
        }
        editor.commit()
    }

    fun getPrayerTimeAdjustMinutes(prayerResId: Int): Int =
        preferences.getInt("prayer_time_adjust_minutes_" + prayerResId, 0)

    fun setPrayerTimeAdjustMinutes(prayerResId: Int, minutes: Int) {
        preferences.edit()
            .putInt("prayer_time_adjust_minutes_" + prayerResId, minutes).apply()
    }

    /**
     * Works like clearTimeAdjustMinutes, but for the prayer_time_adjust_minutes_ keys.
     */
    fun clearPrayerTimeAdjustMinutes(prayerIds: IntArray) {
        val editor = preferences.edit()
        for (prayerId in prayerIds) {
            editor.remove("prayer_time_adjust_minutes_" + prayerId)
        }
        editor.commit()
    }

    fun setGoogleMapType(type: Int) {
        preferences.edit().putInt("GOOGLE_MAP_TYPE", type).apply()
    }

    fun getGoogleMapType(defaultType: Int): Int =
        preferences.getInt("GOOGLE_MAP_TYPE", defaultType)

    /**
     * True only when count_app_launch has reached 10, the caller's eligibility flag is set and
     * markRateAppShown has not run; at 9 launches it stays false.
     */
    fun shouldShowRateApp(rateAppEligible: Boolean): Boolean =
        preferences.getInt("count_app_launch", 0) >= 10 &&
                rateAppEligible && !preferences.getBoolean("rate_app_shown", false)

    fun markRateAppShown() {
        preferences.edit().putBoolean("rate_app_shown", true).apply()
    }

    fun isQuranTranslationEnabled(): Boolean =
        preferences.getBoolean("quran_translation_enabled", true)

    fun setQuranTranslationEnabled(value: Boolean) {
        preferences.edit().putBoolean("quran_translation_enabled", value)
            .commit()
    }

    fun isQuranArabicEnabled(): Boolean =
        preferences.getBoolean("quran_arabic_enabled", true)

    fun setQuranArabicEnabled(value: Boolean) {
        preferences.edit().putBoolean("quran_arabic_enabled", value).commit()
    }

    fun isQuranTranscriptionEnabled(): Boolean {
        return preferences.getBoolean(
            "quran_transcription_enabled",
            false
        )
    }

    fun setQuranTranscriptionEnabled(value: Boolean) {
        preferences.edit()
            .putBoolean("quran_transcription_enabled", value).commit()
    }

    fun hasShownQuranWelcome(): Boolean {
        return preferences.getBoolean("have_shown_quran_welcome", false)
    }

    fun markQuranWelcomeShown() {
        preferences.edit().putBoolean("have_shown_quran_welcome", true).apply()
    }

    fun getQuranReadingFontId(): Int {
        return preferences.getInt(
            "quran_reading_font_id",
            2
        )
    }

    fun setQuranReadingFontId(fontId: Int) {
        preferences.edit().putInt("quran_reading_font_id", fontId).commit()
    }

    fun getQuranReadingPageNumber(): Int {
        return preferences.getInt("quran_reading_page_number", 1)
    }

    fun setQuranReadingPageNumber(pageNumber: Int) {
        preferences.edit().putInt("quran_reading_page_number", pageNumber).apply()
    }

    fun getQuranReadingSurahId(): Int {
        return preferences.getInt("quran_reading_surah_id", 1)
    }

    fun setQuranReadingSurahId(surahId: Int) {
        preferences.edit().putInt("quran_reading_surah_id", surahId).apply()
    }

    fun getQuranReadingAyatId(): Int {
        return preferences.getInt("quran_reading_ayat_id", 0)
    }

    fun setQuranReadingAyatId(ayatId: Int) {
        preferences.edit().putInt("quran_reading_ayat_id", ayatId).apply()
    }

    fun getQuranReadingAyatOffset(): Int {
        return preferences.getInt("quran_reading_ayat_offset", 0)
    }

    fun setQuranReadingAyatOffset(ayatOffset: Int) {
        preferences.edit().putInt("quran_reading_ayat_offset", ayatOffset)
            .apply()
    }

    fun getQuranColorSettings(): String {
        var s = "WHITE"
        // On the first call it stores DARK if the system is in night mode and WHITE otherwise, so
        // later night mode changes do not alter the saved scheme.
        if (!preferences.contains("quran_color_settings")) {
            if (isNightMode()) {
                s = "DARK"
            }
            setQuranColorSettings(s)
        } else {
            s = preferences.getString(
                "quran_color_settings",
                "WHITE"
            ) ?: s
        }
        return s
    }

    fun setQuranColorSettings(value: String) {
        preferences.edit().putString("quran_color_settings", value).apply()
    }

    fun setQuranReadingMode(mode: ViewMode) {
        preferences.edit().putInt("quran_reading_mode", mode.value).apply()
    }

    fun setQuranReadingTranscriptionBookId(bookId: Int) {
        preferences.edit().putInt("quran_reading_transcription_book_id", bookId)
            .commit()
    }

    fun getQuranReadingBookId(): Int {
        return preferences.getInt(
            "quran_reading_book_id",
            1
        )
    }

    fun setQuranReadingBookId(bookId: Int) {
        preferences.edit().putInt("quran_reading_book_id", bookId).commit()
    }

    fun getQuranTranslationTextSize(): Int {
        return preferences.getInt("quran_translation_text_size", 15)
    }

    fun setQuranTranslationTextSize(ts: Int) {
        preferences.edit().putInt("quran_translation_text_size", ts).apply()
    }

    fun getQuranArabicTextSize(): Int {
        return preferences.getInt("quran_arabic_text_size", 26)
    }

    fun setQuranArabicTextSize(ts: Int) {
        preferences.edit().putInt("quran_arabic_text_size", ts).apply()
    }

    fun getNextPrayerId(): Int {
        return preferences.getInt("NEXT_PRAYER_ID", -1)
    }

    fun setNextPrayerId(nextPrayerId: Int) {
        preferences.edit().putInt("NEXT_PRAYER_ID", nextPrayerId).apply()
    }

    fun setNextPrayer(prayerId: Int, calendarTimeMillis: Long) {
        // Writes the id and the time in a single commit, so the pair changes together.
        preferences.edit().putInt("NEXT_PRAYER_ID", prayerId)
            .putLong("NEXT_PRAYER_TIME", calendarTimeMillis)
            .commit()
    }

    fun clearNextPrayer() {
        // After clearing, getNextPrayerId returns -1 and getNextPrayerTime returns 0.
        preferences.edit().remove("NEXT_PRAYER_ID")
            .remove("NEXT_PRAYER_TIME")
            .commit()
    }

    fun getNextPrayerTime(): Long {
        return preferences.getLong("NEXT_PRAYER_TIME", 0L)
    }

    fun setNextPrayerTime(calendarTimeMillis: Long) {
        preferences.edit().putLong("NEXT_PRAYER_TIME", calendarTimeMillis).apply()
    }

    val volume: Int
        get() = preferences.getInt("volume", 80)

    fun setVolume(volume: Int) {
        preferences.edit().putInt("volume", volume).apply()
    }

    val calculationMethodId: Int?
        get() {
            val calculationMethodId =
                preferences.getInt("calculation_method_id", 0)
            // 0 stands for no method in both directions: the setter stores null as 0, and this
            // getter turns 0 back into null.
            return if (0 == calculationMethodId) null else calculationMethodId
        }

    fun setCalculationMethodId(methodId: Int?) {
        preferences.edit()
            .putInt("calculation_method_id", methodId ?: 0)
            .apply()
    }

    fun setLanguageId(language: String): Boolean {
        return preferences
            .edit()
            .putString("languageId", language)
            .commit()
    }

    fun hasLanguageId(): Boolean {
        return preferences.contains("languageId")
    }

    /**
     * Stores the current version name on each change and returns true once per change. The first
     * run only stores and returns false. With 1.0 stored, passing 1.1 returns true, and a second
     * call with 1.1 returns false.
     */
    fun isNewAppVersion(currentVersionName: String): Boolean {
        val prevAppVersion =
            preferences.getString("whats_new_app_version2", null)
        if (null == prevAppVersion) {
            setWhatsNewAppVersion(currentVersionName)
            return false
        }
        if (prevAppVersion != currentVersionName) {
            setWhatsNewAppVersion(currentVersionName)
            return true
        }
        return false
    }

    private fun setWhatsNewAppVersion(appVersionName: String) {
        preferences
            .edit()
            .putString("whats_new_app_version2", appVersionName)
            .commit()
    }

    val geoLocationCountryCode: String?
        get() = preferences.getString("geo_location_country_code", null)

    fun setGeoLocationCountryCode(value: String) {
        preferences.edit()
            .putString("geo_location_country_code", value).apply()
    }

    fun getInstagramUrl(): String? {
        return preferences.getString("instagram_url", null)
    }

    fun getFacebookUrl(): String? {
        return preferences.getString("facebook_url", null)
    }

    val isLiveAdhanCount: Boolean
        get() = preferences.getBoolean("live_adhan_count", false)

    fun incrementAppLaunchCount() {
        // Reads, increments and writes back with apply; shouldShowRateApp compares this count
        // against 10.
        val count: Int = preferences
            .getInt("count_app_launch", 0) + 1
        val editor = preferences.edit()
        editor.putInt("count_app_launch", count)
        editor.apply()
    }

    fun uses24HourFormat(context: Context): Boolean {
        // Only the first call consults the system. The answer is stored, so later system changes
        // are not seen until setUse24HourFormat overwrites it.
        if (!preferences.contains("USE_24_HOUR_FORMAT")) {
            var timeSetting: String?
            try {
                timeSetting = Settings.System.getString(
                    context.applicationContext.contentResolver,
                    "time_12_24"
                )
            } catch (e: Exception) {
                timeSetting = "24"
                Logger.d(e)
            }
            // A missing system value or 24 means 24-hour and a value of 12 means 12-hour; a read
            // failure is treated as 24.
            val is24Hour = timeSetting == null || timeSetting == "24"
            preferences.edit().putBoolean("USE_24_HOUR_FORMAT", is24Hour).apply()
            return is24Hour
        }
        return preferences.getBoolean("USE_24_HOUR_FORMAT", true)
    }

    fun setUse24HourFormat(is24: Boolean) {
        preferences.edit().putBoolean("USE_24_HOUR_FORMAT", is24).apply()
    }

    // Stores the remote constants; missing optional sections clear their stored values
    fun saveConstants(constants: Constants, gson: Gson) {
        // A null data section leaves every stored constant unchanged, unlike the null optional
        // sections below, which remove their keys.
        if (constants.data == null) {
            return
        }
        val editor = preferences.edit()
        // An empty or null social URL keeps the previously stored URL; these two keys are never
        // removed here.
        if (!constants.data.facebookUrl.isNullOrEmpty()) {
            editor.putString("facebook_url", constants.data.facebookUrl)
        }
        if (!constants.data.instagramUrl.isNullOrEmpty()) {
            editor.putString("instagram_url", constants.data.instagramUrl)
        }
        val languageFallbacks = constants.data.languageFallbacks
        if (languageFallbacks != null) {
            for ((key, value) in languageFallbacks) {
                // Entries with a blank key or value are skipped. With key ' tr ' and value ' en ',
                // the stored key is lang_fallback_tr with value en. Older fallback keys are never
                // cleared.
                if (key.trim().isNotEmpty() && value.trim().isNotEmpty()) {
                    editor.putString(String.format("lang_fallback_%s", key.trim()), value.trim())
                }
            }
        }
        constants.data.currentLocationRadius?.let {
            // The radius is stored as a Long; a null radius keeps the old value.
            editor.putLong("current_location_radius", it.toLong())
        }
        val android = constants.data.android
        if (android != null) {
            // The support URL object is stored as Gson JSON. A null android section, a null
            // supportUrl or a serialization failure removes support_urls.
            android.supportUrl?.let { supportUrl ->
                try {
                    editor.putString("support_urls", gson.toJson(supportUrl))
                } catch (e: Exception) {
                    Logger.d(e)
                    editor.remove("support_urls")
                }
            } ?: editor.remove("support_urls")
        } else {
            editor.remove("support_urls")
        }
        constants.data.homeLink?.let { homeLink ->
            try {
                // TypeToken passes the full generic map type to Gson, so the lists are serialized
                // as MainLinkItem elements.
                val linksType = object : TypeToken<HashMap<String, List<MainLinkItem>>>() {}.type
                editor.putString("home_link", gson.toJson(homeLink, linksType))
            } catch (e: Exception) {
                Logger.d(e)
                editor.remove("home_link")
            }
        } ?: editor.remove("home_link")
        // live_adhan_count is removed when featuresToggle or its flag is null, so isLiveAdhanCount
        // then returns false.
        constants.data.featuresToggle?.let { featuresToggle ->
            featuresToggle.liveAdhanCount?.let { editor.putBoolean("live_adhan_count", it) }
                ?: editor.remove("live_adhan_count")
        } ?: editor.remove("live_adhan_count")
        // All edits above reach storage in one asynchronous apply.
        editor.apply()
    }

    /**
     * Masks uiMode to its night bits and compares the result against UI_MODE_NIGHT_YES.
     */
    private fun isNightMode(): Boolean =
        (appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * Reads screenbg without seeding it. lastScreenBg uses this instead of the screenBackground
     * getter, whose first-read path runs the setter, which reads lastScreenBg again.
     */
    private fun readScreenBackground(): String =
        preferences.getString("screenbg", "kaaba1") ?: "kaaba1"

    private fun saveLastScreenBg(value: String) {
        preferences.edit().putString("last_screenbg", value).apply()
    }

    /**
     * Falls back to en when no language is stored; hasLanguageId tells the two cases apart.
     */
    fun getLanguageId(): String {
        return preferences.getString("languageId", "en") ?: "en"
    }

    companion object PreferencesProvider {
        /**
         * Returns the default SharedPreferences for the context that StorageHelper's
         * deviceProtectedContext yields from the given context.
         */
        fun getDefaultPreferences(context: Context): SharedPreferences {
            return PreferenceManager.getDefaultSharedPreferences(
                with(StorageHelper) { context.deviceProtectedContext }
            )
        }
    }
}
