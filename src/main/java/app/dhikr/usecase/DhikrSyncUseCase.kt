/*
 * Pulls remote records into local repositories on the given dispatcher, first the personal set and
 * then the jamaat set. Each set has the same gate: if its full-download event is allowed, it
 * fetches from timestamp 0 and tracks both events. Otherwise, if the partial event is allowed, it
 * fetches from the locally stored timestamp and tracks only the partial event. Events are tracked
 * only after the fetch and save return, so a throwing call leaves them untracked.
 */
package app.dhikr.usecase

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.coroutine.DispatchedRunner
import app.dhikr.data.ChunkRepository
import app.dhikr.data.ItemRepository
import app.dhikr.data.LocationRepository
import app.dhikr.data.TrackerRepository
import app.notify.PrayerManager
import kotlinx.coroutines.CoroutineDispatcher

class DhikrSyncUseCase(
    dispatcher: CoroutineDispatcher,
    private val dhikrRemoteRepository: LocationRepository,
    private val dhikrLocalRepository: TrackerRepository,
    private val jamaatDhikrLocalRepository: ChunkRepository,
    private val dhikrTypeLocalRepository: ItemRepository
) : DispatchedRunner<Unit, Unit>(dispatcher) {

    /**
     * Personal sync runs first, so an exception there skips the jamaat sync.
     */
    override suspend fun perform(input: Unit) {
        syncPersonalDhikrsIfNeeded()
        syncJamaatDhikrsIfNeeded()
    }

    private suspend fun syncDhikrTypes() {
        val dhikrTypes = dhikrRemoteRepository.getByTimestamp(0)
        dhikrTypeLocalRepository.insertItems(dhikrTypes)
    }

    private suspend fun syncDhikrs(lastSyncTime: Long) {
        val deletedDhikrEvents = dhikrRemoteRepository.deleteBefore(lastSyncTime)
        // The flag is true only for a full download: syncDhikrs(0L) passes true, while a stored
        // time passes false.
        dhikrLocalRepository.updateList(deletedDhikrEvents, lastSyncTime == 0L)
    }

    private suspend fun syncJamaatDhikrsIfNeeded() {
        // A null country code becomes an empty string and does not skip the sync.
        val countryCode = PrayerManager.getInstance().getCountryCode() ?: ""
        val tracker = AnalyticsTracker
        if (!tracker.isAllowed(AnalyticsEvent.JamaatDhikrFullDownload)) {
            if (tracker.isAllowed(AnalyticsEvent.JamaatDhikrPartialDownload)) {
                val lastDownloadTimestamp = jamaatDhikrLocalRepository.getVersion()
                syncJamaatDhikrs(countryCode, lastDownloadTimestamp)
                tracker.track(AnalyticsEvent.JamaatDhikrPartialDownload)
            }
        } else {
            syncJamaatDhikrs(countryCode, 0L)
            tracker.track(AnalyticsEvent.JamaatDhikrFullDownload)
            tracker.track(AnalyticsEvent.JamaatDhikrPartialDownload)
        }
    }

    private suspend fun syncJamaatDhikrs(countryId: String, lastSyncTime: Long) {
        val dhikrs = dhikrRemoteRepository.findByName(countryId, lastSyncTime)
        jamaatDhikrLocalRepository.saveBatch(dhikrs, lastSyncTime == 0L)
    }

    private suspend fun syncPersonalDhikrsIfNeeded() {
        val tracker = AnalyticsTracker
        if (!tracker.isAllowed(AnalyticsEvent.DhikrPersonalFullDownload)) {
            if (tracker.isAllowed(AnalyticsEvent.DhikrPersonalPartialDownload)) {
                val lastDownloadTimestamp = dhikrLocalRepository.getLastSyncTime()
                syncDhikrs(lastDownloadTimestamp)
                tracker.track(AnalyticsEvent.DhikrPersonalPartialDownload)
            }
        } else {
            // Only the full path refreshes types, and it does so before the records are fetched.
            syncDhikrTypes()
            syncDhikrs(0L)
            tracker.track(AnalyticsEvent.DhikrPersonalFullDownload)
            tracker.track(AnalyticsEvent.DhikrPersonalPartialDownload)
        }
    }
}
