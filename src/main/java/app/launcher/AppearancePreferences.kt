/*
 * Keeps the chosen launcher icon key under KEY_ICON, falling back to "DefaultIcon". Writes use
 * apply, so they are asynchronous.
 */
package app.launcher

import android.content.SharedPreferences

class AppearancePreferences(private val preferences: SharedPreferences) {
    fun getIconName(): String {
        return preferences.getString("KEY_ICON", "DefaultIcon") ?: "DefaultIcon"
    }

    fun setIconName(name: String) {
        preferences.edit().putString("KEY_ICON", name).apply()
    }
}
