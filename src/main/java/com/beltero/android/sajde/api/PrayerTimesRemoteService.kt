/*
 * Runs queued background jobs that fetch one year of prayer times for a stored location and
 * calculation method, and reports the outcome as a local broadcast. onHandleWork reads the ids,
 * update flag and year from the intent, checks that the location exists, then hands off to
 * downloadTimes. downloadTimes resolves a request URL and passes it to PrayerTimesDownloader. When
 * the server must first calculate the times, it enqueues that calculation and calls itself again
 * with the returned URL, waiting longer each time the request is only accepted. Each broadcast
 * also stops the service.
 */
package com.beltero.android.sajde.api

import app.api.DownloadStatus
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.PrayerTimesDownloader
import com.beltero.android.sajde.MainExecutor
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import org.joda.time.DateTime

class PrayerTimesRemoteService : JobIntentService() {

    /**
     * Set from the current job's intent. broadcastStatus uses these as its default ids, and
     * downloadTimes passes updateRequested as the update-check flag.
     */
    private var geolocationId: String? = null
    private var calcMethodId = -1
    private var updateRequested = false

    override fun onHandleWork(intent: Intent) {
        geolocationId = intent.getStringExtra("GEOLOCATION_ID")
        calcMethodId = intent.getIntExtra("CALC_METHOD_ID", -1)
        updateRequested = intent.getBooleanExtra("UPDATE", false)
        // A missing year extra means the current calendar year.
        val year = intent.getIntExtra("YEAR", DateTime.now().year)

        val id = geolocationId
        if (id == null) {
            broadcastStatus(DownloadStatus.ERROR)
            return
        }
        val geoLocation = GeoLocationEntity.findById(id)
        // -1 is the default read above, so a job without CALC_METHOD_ID ends here with ERROR.
        if (geoLocation == null || calcMethodId == -1) {
            broadcastStatus(DownloadStatus.ERROR)
            return
        }

        downloadTimes(geoLocation, calcMethodId, year)
    }

    fun downloadTimes(
        geoLocation: GeoLocationEntity,
        calcMethodId: Int,
        year: Int = DateTime.now().year,
        retryCount: Int = 0,
        requestUrl: String? = null,
        completed: ((Boolean) -> Unit)? = null
    ) {
        // Polling stops after six waits. Each accepted result passes retryCount + 1 as both the
        // next retryCount and the delay, so the waits run 1, 2, ... 6 seconds (21 in all), and the
        // seventh call reports ERROR.
        if (retryCount >= 6) {
            broadcastStatus(DownloadStatus.ERROR, geoLocation.id, calcMethodId)
            return
        }
        // A null or blank requestUrl falls back to the URL GeoLocationCalcMethodRelEntity gives
        // for this location, year and method.
        val url = requestUrl.takeIf { it.isNullOrBlank().not() }
                ?: GeoLocationCalcMethodRelEntity.getUrl(geoLocation, year, calcMethodId)
        val geoLocationCalcMethodRel =
            GeoLocationCalcMethodRelEntity.findById(geoLocation.id, calcMethodId)

        if (url != null) {
            PrayerTimesDownloader.downloadPrayerTimes(
                geoLocationCalcMethodRel,
                url,
                isCheckForUpdate = updateRequested,
                progressCallback = { },
                needCalculationEnqueue = {
                    PrayerTimesDownloader.enqueueCalcTimes(geoLocation.id, calcMethodId, year) { result ->
                        if (result != null) {
                            when {
                                result.isAccepted -> {
                                    val delay = retryCount + 1 // sec
                                    MainExecutor.postDelayed(Runnable {
                                        downloadTimes(
                                            geoLocation,
                                            calcMethodId,
                                            year,
                                            delay,
                                            result.url,
                                            completed
                                        )
                                    }, delay * 1_000L)
                                }
                                // A ready result calls again at once with the result's URL and,
                                // because retryCount is left out, resets the poll count to 0.
                                result.isReady -> {
                                    downloadTimes(
                                        geoLocation,
                                        calcMethodId,
                                        year,
                                        requestUrl = result.url,
                                        completed = completed
                                    )
                                }
                                result.isNotExist -> {
                                    broadcastStatus(DownloadStatus.NOT_EXIST, geoLocation.id, calcMethodId)
                                }
                            }
                        } else {
                            // A null calculation result is reported as ERROR.
                            broadcastStatus(DownloadStatus.ERROR, geoLocation.id, calcMethodId)
                        }
                    }
                },
                complete = { broadcastStatus(it, geoLocation.id, calcMethodId) }
            )
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun broadcastStatus(status: DownloadStatus, geolocationId: String? = this.geolocationId, calcMethodId: Int = this.calcMethodId) {
        // Receivers match results by the location and method ids, so a download's callbacks pass
        // its own: the fields already hold the next job's once onHandleWork has returned.
        val intent = Intent("ACTION_PRAYER_TIMES_RESULT")
        intent.putExtra("RESULT", status.name)
        intent.putExtra("GEOLOCATION_ID", geolocationId)
        intent.putExtra("CALC_METHOD_ID", calcMethodId)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        stopSelf()
    }

    companion object {
        /**
         * JobIntentService requires the same job id, here 7, for every enqueue of a given service
         * class.
         */
        internal fun enqueueService(context: Context, intent: Intent) {
            enqueueWork(context, PrayerTimesRemoteService::class.java,
                7, intent)
        }
    }
}
