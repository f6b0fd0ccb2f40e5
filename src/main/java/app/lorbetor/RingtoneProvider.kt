/*
 * Builds the default-notification and silent ringtone entries, caching the default notification
 * uri, its Ringtone and a display title in companion fields shared by all callers. Loading the
 * title loads the Ringtone from the cached uri. Cached values are only set while null, so a later
 * change of the system default is not picked up.
 */
package app.lorbetor

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings

import app.R
import timber.log.Timber

class RingtoneProvider {
    companion object {
        private var ringtone: Ringtone? = null
        private var ringtoneUri: Uri? = null
        private var ringtoneTitle: String? = null

        val silentUri: Uri = Uri.EMPTY

        private fun loadRingtone(context: Context): Ringtone? {
            if (ringtone == null)
                ringtone = RingtoneManager.getRingtone(context, resolveDefaultUri(context))
            return ringtone
        }

        private fun resolveTitle(context: Context): String {
            if (ringtoneTitle == null) {
                // Any failure loading or naming the ringtone yields an empty title instead of
                // propagating.
                val title: String = try {
                    val rt = loadRingtone(context)
                    if (rt != null) {
                        try {
                            rt.getTitle(context)
                        } catch (e: AssertionError) {
                            Timber.d(e)
                            ""
                        }
                    } else {
                        ""
                    }
                } catch (e: Exception) {
                    Timber.d(e)
                    ""
                }
                // For example, a ringtone title "Chime" appends " (Chime)" to the default label,
                // and an empty title appends nothing.
                ringtoneTitle = "" + context.getString(R.string.title_settings_ringtone_default) +
                    if (title.isNotEmpty()) " ($title)" else ""
            }
            return ringtoneTitle ?: ""
        }

        private fun resolveDefaultUri(context: Context): Uri? {
            if (ringtoneUri == null)
                ringtoneUri = try {
                    // Reading the setting may throw SecurityException, so the generic
                    // default-notification uri is used instead.
                    RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION)
                } catch (e: SecurityException) {
                    Settings.System.DEFAULT_NOTIFICATION_URI
                }
            return ringtoneUri
        }

        /**
         * Returns null when no default uri resolves; id -1 marks this entry.
         */
        fun getDefaultRingtone(context: Context) =
            resolveDefaultUri(context)?.let {
                Ringtone2(-1L, resolveTitle(context), it, false)
            }

        fun getSilentRingtone(context: Context) =
            Ringtone2(-2L, context.getString(R.string.title_settings_ringtone_silent), silentUri, false)
    }
}
