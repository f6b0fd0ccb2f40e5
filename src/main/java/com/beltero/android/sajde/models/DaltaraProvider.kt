/*
 * Supplies the sounds that can be chosen for prayers: a fixed catalogue of bundled audio entries
 * and a list of device tones loaded in the background from the internal media store. Per-prayer
 * choices are saved through Preferences, an adhan by its resource entry name and a device tone by
 * its URI string. They are read back with fallbacks to a default adhan or the silent tone. The
 * setters, initSoundForPrayer and deInitSoundForPrayer each push the chosen sound, or null, into
 * one shared state flow for observers. Device tones are requested once, during construction, so
 * the ringtones list starts empty and fills asynchronously.
 */
package com.beltero.android.sajde.models

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Parcelable
import android.provider.Settings
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.CoroutineScopeHolder
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.common.util.launchWithHandlers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import logging.Logger
import app.lorbetor.Daltara
import app.lorbetor.Identifiable
import app.lorbetor.Ringtone2
import app.lorbetor.RingtoneProvider

/**
 * The holder's scope runs the tone loading that starts during construction. The context serves
 * resource name lookup, the content resolver, RingtoneManager and the package manager.
 */
class DaltaraProvider(
    private val context: Context,
    private val scope: CoroutineScopeHolder,
    private val preferences: Preferences,
) {

    /* ---------------- data sources ---------------- */

    val adhans: List<Daltara> =
        listOf(
            Daltara(
                resourceId = R.raw.abdulbasit_abdussamad,
                title = R.string.daltara_abdulbasit,
                isFajr = false,
                avatarPath = "avatar/abdulbasit_abdussamad.jpg",
                timeCodes = listOf(0, 15, 38, 50, 69, 84, 107, 161, 212, 229),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.aknazar_maratuly_96,
                title = R.string.daltara_aqnazar,
                isFajr = false,
                avatarPath = "avatar/aknazar_maratuly.jpg",
                timeCodes = listOf(0, 13, 26, 38, 47, 60, 70, 96, 120, 133),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.fajr_aknazar_maratuly_96,
                title = R.string.daltara_fajr_aqnazar,
                isFajr = true,
                avatarPath = "avatar/aknazar_maratuly.jpg",
                timeCodes = listOf(0, 13, 26, 38, 47, 60, 70, 96, 120, 143, 156),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.ali_ahmed_mulla,
                title = R.string.daltara_aliahmed_mulla,
                isFajr = false,
                avatarPath = "avatar/ali_ahmed_mulla.jpg",
                timeCodes = listOf(0, 15, 30, 47, 68, 86, 106, 143, 180, 190),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.ahmed_al_nufays,
                title = R.string.daltara_nufays,
                isFajr = false,
                avatarPath = "avatar/ahmad_al_nufais.jpg",
                timeCodes = listOf(0, 19, 38, 56, 74, 90, 106, 137, 166, 182),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.baubek_berdigaliuly,
                title = R.string.daltara_baubek_berdigaliuly,
                isFajr = false,
                avatarPath = "avatar/baubek_berdigaliuly.jpg",
                timeCodes = listOf(0, 11, 33, 52, 77, 95, 119, 155, 190, 211),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.fajr_baubek_berdigaliuly,
                title = R.string.daltara_fajr_baubek_berdigaliuly,
                isFajr = true,
                avatarPath = "avatar/baubek_berdigaliuly.jpg",
                timeCodes = listOf(0, 11, 33, 52, 77, 95, 119, 155, 191, 225, 245),
                isAdhan = true,
                isPlus = false,
            ),

            Daltara(
                resourceId = R.raw.mustafa_ismail,
                title = R.string.daltara_mustafa_ismail,
                isFajr = false,
                avatarPath = "avatar/mustafa_ismail.jpg",
                timeCodes = listOf(0, 8, 27, 43, 58, 76, 96, 132, 166, 183),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.mishari_rashid,
                title = R.string.daltara_afasy,
                isFajr = false,
                avatarPath = "avatar/mishary_rashid_alafasy.jpg",
                timeCodes = listOf(0, 5, 20, 35, 51, 67, 80, 105, 129, 142),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.fajr_mishari_rashid,
                title = R.string.daltara_fajr_afasy,
                isFajr = true,
                avatarPath = "avatar/mishary_rashid_alafasy.jpg",
                timeCodes = listOf(0, 5, 20, 34, 51, 67, 80, 104, 128, 156, 169),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.takbeer_mishari_rashid,
                title = R.string.daltara_afasy_takbeer,
                isFajr = false,
                isAdhan = false,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.mustafa_ozjan,
                title = R.string.daltara_gunesdogdu,
                isFajr = false,
                avatarPath = "avatar/mustafa_ozcan.jpg",
                timeCodes = listOf(0, 6, 25, 39, 56, 72, 99, 147, 202, 216),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.mansoor_zahrani,
                title = R.string.daltara_zahrani,
                isFajr = false,
                avatarPath = "avatar/mansur_al_zahrani.jpg",
                timeCodes = listOf(0, 12, 23, 35, 47, 59, 70, 96, 123, 143),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.fajr_mansoor_zahrani,
                title = R.string.daltara_fajr_zahrani,
                isFajr = true,
                avatarPath = "avatar/mansur_al_zahrani.jpg",
                timeCodes = listOf(0, 12, 23, 34, 47, 59, 70, 96, 124, 149, 168),
                isAdhan = true,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.nasser_al_qatami,
                title = R.string.daltara_qatami,
                isFajr = false,
                avatarPath = "avatar/nasser_al_qatami.jpg",
                timeCodes = listOf(0, 14, 27, 38, 48, 59, 68, 90, 110, 120),
                isAdhan = true,
                isPlus = false,
            ),
            // additional "adhans" as simple sounds
            Daltara(
                resourceId = R.raw.alarm_clock1,
                title = R.string.daltara_alarm_clock,
                isFajr = false,
                isAdhan = false,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.nature,
                title = R.string.daltara_nature,
                isFajr = false,
                isAdhan = false,
                isPlus = false,
            ),
            Daltara(
                resourceId = R.raw.raad_muhammad_alkurdi_1_full,
                title = R.string.daltara_raad_muhammad,
                isFajr = false,
                avatarPath = "avatar/raad_muhammad_alkurdi.jpg",
                timeCodes = listOf(0, 21, 45, 68, 91, 114, 141, 185, 234, 253),
                isAdhan = true,
                isPlus = true,
            ),
            Daltara(
                resourceId = R.raw.ahmad_al_nufais_2_full,
                title = R.string.daltara_nufays,
                isFajr = false,
                avatarPath = "avatar/ahmad_al_nufais.jpg",
                timeCodes = listOf(0, 12, 28, 46, 64, 79, 93, 126, 153, 170),
                isAdhan = true,
                isPlus = true,
            ),

            Daltara(
                resourceId = R.raw.saidmukhammed_nygmat_full,
                title = R.string.daltara_saidmuhammed_nygmat,
                isFajr = false,
                avatarPath = "avatar/saidmuhammed_shahmuhameduly.jpg",
                timeCodes = listOf(0, 7, 20, 29, 45, 55, 69, 94, 116, 127),
                isAdhan = true,
                isPlus = false,
            ),
        )
            .mapNotNull { daltara -> with(StorageHelper) { context.getResourceEntryName(daltara.resourceId) }?.let { daltara.copy(resourceName = it) } }

    /**
     * Looked up by resource entry name rather than by R id, so it relies on the name set in the
     * mapNotNull step above. first throws NoSuchElementException during construction if no entry
     * with that name survived the mapping.
     */
    val defaultAdhanForFajr =
        adhans.first { it.resourceName == "fajr_mansoor_zahrani" }

    /**
     * Same lookup rule as the fajr default; this is the fallback for every prayer index other than
     * 0.
     */
    val defaultAdhan =
        adhans.first { it.resourceName == "ali_ahmed_mulla" }


    /**
     * Filled by addRingtones on the scope's coroutine: the default tone first, then the silent
     * tone, then media store rows in title_key order. It stays empty if RingtoneProvider returns
     * no default tone. _getRingtoneIfExist searches it before asking RingtoneManager.
     */
    val ringtones: MutableList<Ringtone2> = mutableListOf()

    /* ---------------- flow for runtime sound changes ---------------- */

    private val _currentPrayerSoundFlow = MutableStateFlow<Identifiable?>(null)
    /**
     * One value shared by all prayers: the latest update wins whatever prayer it was for, and it
     * becomes null after deInitSoundForPrayer.
     */
    val currentPrayerSoundFlow: StateFlow<Identifiable?> = _currentPrayerSoundFlow.asStateFlow()

    /* ---------------- helpers ---------------- */

    private fun _getRingtoneIfExist(uri: Uri?): Ringtone2? {
        // Cached tones are matched by URI equality first, so a tone loaded from the media store
        // keeps its real id and title.
        ringtones
            .firstOrNull { it.uri == uri }
            ?.let { return it }

        // Reached only when the cache has no match. Without a URI there is nothing to ask
        // RingtoneManager about.
        if (uri == null) return null

        // An uncached URI is resolved only to read its title. The result always gets id 1, and its
        // title is empty when getRingtone returns null.
        val ringtone = android.media.RingtoneManager.getRingtone(context, uri)
        return Ringtone2(1L, ringtone?.getTitle(context).orEmpty(), uri, false)
    }

    private fun addRingtones() {
        // Failures are only logged, so an exception part-way leaves the list with whatever entries
        // were added before it.
        scope.scope.launchWithHandlers(
            block = {
                val rp = RingtoneProvider

                rp.getDefaultRingtone(context)?.let { ringtones.add(it) } ?: return@launchWithHandlers
                ringtones.add(rp.getSilentRingtone(context))

                // Prefer notification tones; fall back to ringtones, notifications and alarms together
                val cursor =
                    getNotificationRingtoneCursor()
                        ?.takeIf { it.count != 0 || run { it.close(); false } }
                        ?: getAllRingtoneCursor()

                cursor?.takeIf { it.count != 0 || run { it.close(); false } }?.use { cur ->
                    cursorRingtoneCount = cur.count
                    // Column 0 is _id and column 1 is title, following the projection order in
                    // getRingtoneCursor.
                    while (cur.moveToNext()) {
                        val title = if (cur.isNull(1)) null else cur.getString(1)
                        val id = if (cur.isNull(0)) null else cur.getLong(0)
                        // Rows with a null id or title are skipped, but they still count toward
                        // cursorRingtoneCount.
                        if (title != null && id != null) {
                            // The media store id is appended to the internal audio URI, so id 42
                            // becomes INTERNAL_CONTENT_URI followed by /42. _getRingtoneIfExist
                            // later matches on this URI.
                            val uri =
                                android.content.ContentUris.withAppendedId(
                                    android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                                    id,
                                )
                            ringtones.add(Ringtone2(id, title, uri, false))
                        }
                    }
                }
            },
            onError = { e ->
                Logger.d(e)
            },
        )
    }

    /**
     * Builds a SQL selection that ORs flag columns. It is used only by getRingtoneCursor, which
     * passes column names from fixed lists.
     */
    private fun buildRingtoneSelection(list: List<String>): String {
        val sb = StringBuilder("(")
        // Columns are appended in reverse order, so ["is_ringtone", "is_notification", "is_alarm"]
        // gives "(is_alarm=1 or is_notification=1 or is_ringtone=1 or ".
        for (i in list.indices.reversed()) sb.append(list[i]).append("=1 or ")
        // Removing four characters strips the final " or ", turning "(is_notification=1 or " into
        // "(is_notification=1" before the closing parenthesis is added.
        if (list.isNotEmpty()) sb.setLength(sb.length - 4) // drop the trailing " or "
        sb.append(")")
        return sb.toString()
    }

    /**
     * Resolves the saved adhan for a prayer index. A missing saved name and a name no longer in
     * the catalogue fall back the same way.
     */
    private fun getAdhanForPrayerInternal(prayer: Int): Daltara {
        val daltaraName = preferences.getDaltaraValue(prayer)
        // Matching is by resourceName, the same key that setAdhanForPrayer stores.
        val selectedAdhan = adhans.firstOrNull { it.resourceName == daltaraName }

        return if (selectedAdhan == null) {
            // Prayer index 0 falls back to the fajr default; any other index falls back to the
            // general default.
            if (prayer == 0) defaultAdhanForFajr else defaultAdhan
        } else {
            selectedAdhan
        }
    }

    /**
     * Wider query used only when the notification-only query returns no rows or no cursor.
     */
    private fun getAllRingtoneCursor(): Cursor? =
        getRingtoneCursor(listOf("is_ringtone", "is_notification", "is_alarm"))

    private fun getNotificationRingtoneCursor(): Cursor? =
        getRingtoneCursor(listOf("is_notification"))

    /**
     * Queries the internal audio table sorted by title_key. The cursor can be null, and
     * addRingtones treats that the same as an empty result.
     */
    private fun getRingtoneCursor(list: List<String>): Cursor? =
        context.contentResolver.query(
            android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
            arrayOf(
                "_id", // Id
                "title", // Ringtone title
                "title_key", // key to be used for sorting
            ),
            buildRingtoneSelection(list),
            null,
            "title_key",
        )

    /**
     * update replaces the value outright. StateFlow emits nothing when the new value equals the
     * current one.
     */
    private fun updatePrayerSoundFlow(
        prayer: Int,
        identifiable: Identifiable?,
    ) {
        _currentPrayerSoundFlow.update { identifiable }
    }

    /* ---------------- public api ---------------- */

    init {
        // Runs after adhans and ringtones above are initialised, because property initialisers and
        // init blocks execute in declaration order.
        addRingtones()
    }

    /**
     * Clears the shared flow to null whatever prayer index is passed.
     */
    fun deInitSoundForPrayer(
        prayer: Int,
    ) {
        updatePrayerSoundFlow(prayer = prayer, identifiable = null)
    }

    fun getAdhanForPrayer(
        prayer: Int,
    ): Daltara = getAdhanForPrayerInternal(prayer)

    /**
     * A missing or blank stored value yields the silent tone. A stored URI is resolved through the
     * cache or RingtoneManager instead.
     */
    fun getRingtoneForPrayer(prayer: Int): Ringtone2 {
        val ringtoneUri =
            preferences.getRingtoneValue(prayer)
                ?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) }
        val silentRingtone = RingtoneProvider.getSilentRingtone(context)

        // The silent tone is also returned when _getRingtoneIfExist yields null.
        return ringtoneUri?.let { _getRingtoneIfExist(it) } ?: silentRingtone
    }

    /**
     * Returns the stored sound type. initSoundForPrayer treats 1 as a device tone and any other
     * value as an adhan.
     */
    fun getSoundType(prayer: Int): Int {
        // Prayer index 1 defaults to type 1, so it starts on a device tone; every other index
        // defaults to 0, an adhan.
        val default = if (prayer == 1) 1 else 0
        return preferences.getNewSound(prayer, default)
    }

    fun initSoundForPrayer(
        prayer: Int,
    ) {
        // Publishes the sound the stored type selects, so observers see the same result as
        // getRingtoneForPrayer or getAdhanForPrayer.
        updatePrayerSoundFlow(
            prayer = prayer,
            identifiable =
                if (getSoundType(prayer) == 1) {
                    getRingtoneForPrayer(prayer)
                } else {
                    getAdhanForPrayer(prayer)
                },
        )
    }

    fun isSameSoundForAllPrayers(): Boolean = preferences.isSameSoundForAll()

    /**
     * Returns null when no installed activity can handle the picker intent, so callers must check
     * before launching it.
     */
    fun ringtoneChooserIntent(selected: Uri?): Intent? =
        Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
            // TYPE_ALL lets the picker offer ringtones, notifications and alarms together,
            // matching the wider media store query.
            putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL)
            putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)

            // The system default notification URI serves as the picker's default entry and as the
            // preselection when nothing is selected.
            val defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI
            putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, defaultUri)

            if (selected != null) {
                // The app's own silent URI is sent as a null existing URI, which is how the
                // platform picker marks silent as selected.
                if (selected == RingtoneProvider.silentUri) {
                    putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, null as Parcelable?)
                } else {
                    putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, selected as Parcelable?)
                }
            } else {
                putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, defaultUri)
            }
        }.takeIf { it.resolveActivity(context.packageManager) != null }

    /**
     * Row count of the cursor that was iterated, including rows skipped for a missing id or title.
     * It stays 0 until loading finishes or when no cursor had rows.
     */
    var cursorRingtoneCount: Int = 0
        private set

    fun setAdhanForPrayer(
        prayer: Int,
        adhan: Daltara,
    ) {
        // Stores resourceName, the key that getAdhanForPrayerInternal matches when reading it
        // back.
        preferences.setDaltaraValue(prayer, adhan.resourceName)
        updatePrayerSoundFlow(prayer = prayer, identifiable = adhan)
    }

    fun setRingtoneForPrayer(
        prayer: Int,
        ringtoneUri: Uri?,
    ) {
        // A null URI is saved as an empty string, which getRingtoneForPrayer reads back as the
        // silent tone.
        preferences.setRingtoneValue(prayer, ringtoneUri?.toString() ?: "")
        updatePrayerSoundFlow(prayer, _getRingtoneIfExist(ringtoneUri))
    }

    fun setSameSoundForAllPrayers(sameSound: Boolean) {
        // Only saves the flag; the shared sound flow is left unchanged.
        preferences.setSameSoundForAll(sameSound)
    }
}
