/*
 * Wraps SharedPreferences keys as LiveData that reads the value when it becomes active, then
 * listens for changes to that one key, and drops the listener when no observer is active. The
 * string form is a separate class with a nullable default; int and boolean share the generic
 * class, which reads through a lambda.
 */
package prefs

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * A string preference as LiveData: it holds the stored value (or [default]) while observed and
 * follows every change of [key].
 */
fun SharedPreferences.stringLiveData(key: String, default: String?): LiveData<String?> =
    StringPreferenceLiveData(this, key, default)

private class StringPreferenceLiveData(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: String?,
) : LiveData<String?>() {

    // Kept in a field because SharedPreferences holds registered listeners weakly, so a listener
    // created inline at registration could be collected and stop firing.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) value = preferences.getString(key, default)
    }

    override fun onActive() {
        super.onActive()
        // Reading again on activation catches changes made while inactive, when no listener was
        // registered.
        value = preferences.getString(key, default)
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }
}

/** An int preference as LiveData, like [stringLiveData]. */
fun SharedPreferences.intLiveData(key: String, default: Int): LiveData<Int> =
    PreferenceLiveData(this, key) { it.getInt(key, default) }

/** A boolean preference as LiveData, like [stringLiveData]. */
fun SharedPreferences.booleanLiveData(key: String, default: Boolean): LiveData<Boolean> =
    PreferenceLiveData(this, key) { it.getBoolean(key, default) }

private class PreferenceLiveData<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val read: (SharedPreferences) -> T,
) : LiveData<T>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) value = read(preferences)
    }

    override fun onActive() {
        super.onActive()
        value = read(preferences)
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Unregistered before super, so that no change arrives after the last observer has left.
     */
    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }
}
