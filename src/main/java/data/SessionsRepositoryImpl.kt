/*
 * Keeps the session count and the last played time in PreferencesStore, storing a missing time as
 * -1.
 */
package data

import preferences.PreferencesStore
import repository.SessionsRepository
import java.util.Date

class SessionsRepositoryImpl(private val preferences: PreferencesStore) : SessionsRepository {

    override var sessionCount: Int
        get() = preferences.sessionCount
        set(value) {
            preferences.sessionCount = value
        }

    /**
     * Any negative stored value reads as null, so writing null and reading back gives null;
     * firstSessionTime returns this same value.
     */
    override var latestPlayedTime: Date?
        get() = preferences.latestPlayedTime.takeIf { it >= 0 }?.let { Date(it) }
        set(value) {
            preferences.latestPlayedTime = value?.time ?: -1L
        }

    override val firstSessionTime: Date?
        get() = latestPlayedTime
}
