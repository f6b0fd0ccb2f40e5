/*
 * Holds the load state of today's prayer times for the UI and requests downloads through
 * PrayerTimesFetcher. Results come back as local broadcasts with action
 * ACTION_PRAYER_TIMES_RESULT. They are matched against the current geolocation and calculation
 * method before the status is updated and alarms are scheduled. The status subject carries a
 * LoadState, and a message string is stored in the mutable value field of the enum constant
 * itself. reportStatus is set true by refreshPrayerTimes and false by checkForUpdate and
 * fetchPrayerTimesForMethod. It decides whether Loading, the broadcast's Loaded and Failed are
 * emitted, so background refreshes stay silent.
 */
package com.beltero.android.sajde

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.DownloadStatus
import app.api.PrayerTimesFetcher
import app.notify.PrayerManager
import logging.Logger
import org.joda.time.DateTime
import io.reactivex.subjects.BehaviorSubject
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker

class PrayerTimeViewModel(
    app: Application,
    private val repository: PrayerTimesFetcher,
    private val timeManager: PrayerAlarmScheduler
) : AndroidViewModel(app) {

    private var resultReceiver: BroadcastReceiver? = null

    private val application: Application = app
    /**
     * Starts as Default, and new subscribers receive the latest state at once.
     */
    val status: BehaviorSubject<LoadState> = BehaviorSubject.createDefault(LoadState.Default)
    /**
     * True when state changes should reach the UI, false during background refreshes.
     */
    private var reportStatus = true

    /**
     * Replaced by a new PrayerTimeSchedule on each reset and set to null by markNotExist; its
     * hasToday decides whether a download is needed.
     */
    var todayResult : PrayerTimeSchedule? =  null
        private set

    /**
     * resetDailyTimes runs first, so hasToday is read from a newly built schedule. If today is
     * present, Loaded is emitted with no network call; otherwise a download is requested.
     */
    fun refreshPrayerTimes(forceDownload: Boolean = false, reschedule: Boolean = true) {
        reportStatus = true
        resetDailyTimes()
        val todayExist = todayResult?.hasToday
        val status = status.value
        Logger.log("Today's exist: $todayExist, status: $status, forceDownload: $forceDownload, reschedule: $reschedule")
        if (todayResult?.hasToday == true) {
            this.status.onNext(LoadState.Loaded)
            if (reschedule) {
                timeManager.schedule()
            }
        } else {
            // forceDownload is passed as force, which only skips the analytics gate; the fetcher's
            // own forceDownload argument stays false on this path.
            fetchPrayerTimes(force = forceDownload)
        }
    }

    private fun registerResultReceiver() {
        resultReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                intent ?: return

                // A missing RESULT counts as NOT_MODIFIED; valueOf throws for a name that is not a
                // DownloadStatus constant.
                val resultStr = intent.getStringExtra("RESULT") ?: "NOT_MODIFIED"
                val result = DownloadStatus.valueOf(resultStr)
                val requestedGeoLocationId =
                    intent.getStringExtra("GEOLOCATION_ID")
                // An absent extra reads as -1, so it matches only a current method id equal to -1.
                val requestedCalculationMethodId =
                    intent.getIntExtra("CALC_METHOD_ID", -1)

                Logger.log("fetchPrayerTimesForCurrentLocation status: $result, $requestedGeoLocationId=${PrayerManager.getInstance().geoLocationId}, $requestedCalculationMethodId=${PrayerManager.getInstance().calculationMethodId}")

                // Ignore outdated results from previous requests
                if (requestedGeoLocationId != PrayerManager.getInstance().geoLocationId) return
                // A broadcast for another location or method leaves the receiver registered for
                // the matching one; a matching broadcast is handled once and then unregisters it.
                if (requestedCalculationMethodId == PrayerManager.getInstance().calculationMethodId) {
                    when (result) {
                        // Example: a success for the current location and method resets the
                        // schedule, emits Loaded only if the request was user-visible, and
                        // reschedules alarms either way.
                        DownloadStatus.SUCCESS -> {
                            resetDailyTimes()
                            if (reportStatus) status.onNext(LoadState.Loaded)
                            timeManager.schedule()
                        }

                        DownloadStatus.ERROR -> failWithMessage(application.getString(R.string.failed_to_load_data))

                        // The requested city no longer exists, so the stored location is cleared.
                        DownloadStatus.NOT_EXIST -> PrayerManager.getInstance().clearLocation()
                        else -> {}
                    }
                    unregisterResultReceiver()
                }
            }
        }
        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(application).registerReceiver(
            resultReceiver!!, IntentFilter("ACTION_PRAYER_TIMES_RESULT")
        )
    }

    private fun unregisterResultReceiver() {
        resultReceiver?.let {
            LocalBroadcastManager.getInstance(application).unregisterReceiver(it)
        }
    }

    /**
     * Requests the prayer times of the given year for the selected location and calculation method.
     */
    private fun fetchPrayerTimes(
        forceDownload: Boolean = false,
        year: Int = DateTime.now().year,
        force: Boolean = false,
    ) {
        // Skips a second request while one is in flight. Loading is emitted only when reportStatus
        // is true, so silent fetches never block each other.
        if (status.value == LoadState.Loading) return
        // Callers passing force=true always bypass the analytics gate.
        if (!force) {
            if (!AnalyticsTracker.isAllowed(AnalyticsEvent.PrayerTimesRequest)) return
        }

        // Make sure we have a network connection before downloading
        if (!AppUtils.isNetworkConnected()) {
            failWithMessage(application.getString(R.string.noConnectionTapToRetryToDownloadTimes))
        } else {
            val geoLocationId = PrayerManager.getInstance().geoLocationId
            val calculationMethodId = PrayerManager.getInstance().calculationMethodId
            when {
                // The method is checked before the location, so with both missing the message
                // names the method.
                calculationMethodId == null -> failWithMessage("No calculation method selected")
                geoLocationId == null -> failWithMessage("No location selected")
                else -> {
                    Logger.log("geoLocationId: %s, calculationMethodId: %s", geoLocationId, calculationMethodId)
                    if (reportStatus) {
                        status.onNext(LoadState.Loading)
                    }
                    // Unregistering first keeps a single receiver attached when fetches repeat.
                    unregisterResultReceiver()
                    registerResultReceiver()
                    repository.loadPrayerTimes(
                        geoLocationId, calculationMethodId, year, forceDownload
                    )
                }
            }
        }
    }

    /**
     * Sets the state to failed and schedules an update.
     */
    private fun failWithMessage(msg: String) {
        // hasToday == false is strict: a null todayResult after markNotExist never fails, and
        // neither does a schedule that already has today. On failure a midnight update is
        // scheduled.
        if (reportStatus && todayResult?.hasToday == false) {
            Logger.log("error, status: %s, msg: %s", status.value, msg)
            status.value?.value = msg
            status.onNext(LoadState.Failed)
            timeManager.scheduleMidnightUpdate(application)
        }
    }

    private fun resetDailyTimes() {
        todayResult = PrayerTimeSchedule()
    }

    fun markNoData() {
        // Ignored while Loading, so an in-flight request is not hidden by NoData.
        if (status.value != LoadState.Loading) {
            status.value?.value = application.getString(R.string.noTimeError)
            status.onNext(LoadState.NoData)
        }
    }

    override fun onCleared() {
        super.onCleared()
        unregisterResultReceiver()
    }

    fun resetStatus() {
        // Clears the message on the current constant before switching to Default.
        status.value?.value = ""

        status.onNext(LoadState.Default)
    }

    fun markNotExist() {
        // With todayResult null, failWithMessage does nothing until a reset builds a new schedule.
        todayResult = null
        status.onNext(LoadState.NotExist)
    }

    fun checkForUpdate() {
        Logger.log("PrayerTimeViewModel checkForUpdate, status: %s", status.value)
        // Silent refresh, so Loading, Loaded and Failed from this request are not reported.
        reportStatus = false

        val instance = PrayerManager.getInstance()
        if (instance.hasLocation() && instance.hasCalculationMethod()) {
            resetDailyTimes()
            // Bypasses the analytics gate and passes forceDownload=true to the fetcher.
            fetchPrayerTimes(forceDownload = true, force = true)
        }
    }

    /**
     * Fetches the given year, for example next year's table, silently and past the analytics gate,
     * with forceDownload left false.
     */
    fun fetchPrayerTimesForMethod(year: Int) {
        reportStatus = false
        resetDailyTimes()
        fetchPrayerTimes(year = year, force = true)
    }
}
