/*
 * Holds the selectable languages and the user's chosen id, which is stored in Preferences.
 * selectSystemLanguage fills that id from the device locale on first run. wrapContext and
 * wrapContextWithLocale turn an id into a Locale through toLocale and write it into a Context's
 * resources and the process default locale. Reading currentLanguage always goes back to
 * Preferences, so the choice is never cached here.
 */
package app.language

import android.content.Context
import android.content.res.Resources
import android.os.Build
import logging.Logger
import com.beltero.android.sajde.common.util.Preferences
import java.util.Locale

class LanguageManager(private val preferences: Preferences) {
    /**
     * Order matters: selectSystemLanguage takes the first entry whose language part matches the
     * device.
     */
    val languages: List<Language> = listOf(
        Language("id", "Bahasa Indonesia"), // Indonesian
        Language("ms", "Bahasa Melayu"), // Malay
        Language("en", "English"), // English
        Language("es", "Español"), // Spanish
        Language("fr", "Français"), // French
        Language("uz", "O‘zbek"), // Uzbek
        Language("tr", "Türkçe"), // Turkish
        Language("ky", "Кыргызча"), // Kyrgyz
        Language("kk", "Қазақша"), // Kazakh
        Language("ru", "Русский"), // Russian
        Language("ar", "العربية"), // Arabic
        Language("ur", "اُردُو"), // Urdu
        Language("hi", "हिन्दी"), // Hindi
        Language("zh-CN", "中文(简体)") // Chinese
    )

    /**
     * Reads the system Resources rather than an app context, so the result is the device setting
     * even after updateContextLocale has changed the app's.
     */
    private fun getSystemLocale(): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales[0]
        } else {
            Resources.getSystem().configuration.locale
        }
    }

    fun wrapContext(context: Context): Context {
        return wrapContextWithLocale(context, preferences.getLanguageId())
    }

    fun wrapContextWithLocale(context: Context, locale: String): Context {
        return updateContextLocale(context, locale)
    }

    var currentLanguage: String
        get() = preferences.getLanguageId()
        set(language) {
            preferences.setLanguageId(language)
        }

    fun getCurrentLanguageName(): String? {
        for (l in languages) {
            if (l.id == currentLanguage) {
                return l.name
            }
        }
        return null
    }

    /**
     * Runs only while no id is stored, so a user's choice is never replaced. Only the language
     * part is compared, so a device set to zh_TW picks "zh-CN", and a device with no match gets
     * "en".
     */
    fun selectSystemLanguage() {
        // if no language is set yet
        if (!preferences.hasLanguageId()) {
            val systemLocale = getSystemLocale()
            // find the matching language
            var language = "en"
            for (lang in languages) {
                val locale: Locale = toLocale(lang.id)
                if (systemLocale.getLanguage() == locale.getLanguage()) {
                    language = lang.id
                    break
                }
            }
            this.currentLanguage = language
        }
    }

    companion object {
        fun getChineseAliases(): List<Pair<String, String>> {
            return listOf("zh-hans" to "zh-CN", "zh" to "zh-CN")
        }

        private fun normalizeLanguageCode(id: String?): String? {
            // Indonesian is mapped to the "in" code for Locale
            if ("id" == id) {
                return "in"
            }
            return id
        }

        /**
         * A null id gives English, "zh-CN" becomes Locale("zh", "CN") and "id" becomes
         * Locale("in"); only the first two dash-separated parts are used.
         */
        fun toLocale(id: String?): Locale {
            var id = id
            id = normalizeLanguageCode(id)
            if (id == null) return Locale("en")
            if (id.contains("-")) {
                val parts = id.split("-").toTypedArray()
                return Locale(parts[0], parts[1])
            } else {
                return Locale(id)
            }
        }

        /**
         * Changes the passed context in place and returns it. On failure the error is logged and
         * the same context is still returned.
         */
        fun updateContextLocale(context: Context, locale: String): Context {
            try {
                val l = toLocale(locale)
                Locale.setDefault(l)
                val configuration = context.resources.configuration
                configuration.setLocale(l)
                context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
                return context
            } catch (ex: Exception) {
                Logger.logException(ex)
            }
            return context
        }
    }
}
