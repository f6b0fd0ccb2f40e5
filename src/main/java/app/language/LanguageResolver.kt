/*
 * Reads the stored language id and builds a fallback order of other ids from Preferences through
 * PreferencesHolder, without going through LanguageManager. fallbackLanguages recomputes the chain
 * on every read.
 */
package app.language

import logging.Logger
import com.beltero.android.sajde.common.util.PreferencesHolder

object LanguageResolver {
    @JvmStatic
    fun getCurrentLanguageId(): String {
        // Any exception while reading is logged and English is returned.
        return try {
            PreferencesHolder.preferences.getString(
                "languageId",
                "en"
            ) ?: "en"
        } catch (e: Exception) {
            Logger.logException(e)
            "en"
        }
    }

    /**
     * Parses the comma list stored under "lang_fallback_<id>" and drops blanks, then appends "en"
     * if it is missing and removes the requested id. For example, " fr, ,de" with "de" gives [fr,
     * en], and "en" with nothing stored gives an empty list.
     */
    fun getFallbackChain(languageId: String): List<String> {
        val preferences = PreferencesHolder.preferences
        val key = String.format("lang_fallback_%s", languageId)
        val raw = preferences.getString(key, null)
        val fallbackLanguages = mutableListOf<String>()
        if (raw != null) {
            val trimmed = raw.trim()
            if (trimmed.isNotEmpty()) {
                val parts = raw.trim().split(",").toTypedArray()
                for (part in parts) {
                    val id = part.trim()
                    if (id.isNotEmpty()) {
                        fallbackLanguages.add(id)
                    }
                }
            }
        }
        // Always include English as a fallback.
        if (!fallbackLanguages.contains("en")) {
            fallbackLanguages.add("en")
        }
        // Remove the requested language itself if present.
        if (fallbackLanguages.contains(languageId)) {
            fallbackLanguages.remove(languageId)
        }
        return fallbackLanguages
    }

    @JvmStatic
    val fallbackLanguages: List<String>
        get() = getFallbackChain(getCurrentLanguageId())
}
