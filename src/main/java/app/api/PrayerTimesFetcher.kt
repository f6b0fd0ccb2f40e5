/*
 * Loads one year of prayer times for a stored geolocation and calculation method, and reports the
 * outcome as a local broadcast. loadPrayerTimes checks the ids, looks up the location and launches
 * a new fetcher instance, which runs fetchWithRetry. fetchWithRetry hands a URL to
 * PrayerTimesDownloader. When the downloader asks for a calculation, it enqueues one and, based on
 * the enqueue result, either calls itself again with the returned URL or broadcasts NOT_EXIST or
 * ERROR. Each broadcast carries the status name and the ids held by the instance that sends it.
 */
package app.api

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.beltero.android.sajde.common.util.CoroutineScopeHolder
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import timber.log.Timber

class PrayerTimesFetcher(
    private val context: Context,
    private val appScope: CoroutineScopeHolder,
) {

    /**
     * broadcastResult reads these three values and fetchWithRetry passes isCheckForUpdate to the
     * downloader, so they must be set before either method runs.
     */
    private var isCheckForUpdate: Boolean = false
    private var geoLocationId: String? = null
    private var calcMethodId: Int? = null

    /**
     * Receivers get the status name under the RESULT key, plus the geolocation and method ids
     * under the keys named in the companion object.
     */
    private fun broadcastResult(status: DownloadStatus) {
        val intent = Intent(ACTION_PRAYER_TIMES_RESULT).apply {
            putExtra("RESULT", status.name)
            putExtra(EXTRA_GEOLOCATION_ID, geoLocationId)
            putExtra(EXTRA_CALC_METHOD_ID, calcMethodId)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * attemptNumber starts at 0 and grows by one on every recursive call, whether or not that call
     * waited first.
     */
    private suspend fun fetchWithRetry(
        geoLocation: GeoLocationEntity,
        calcMethodId: Int,
        year: Int = DateTime.now().year,
        attemptNumber: Int = 0,
        customUrl: String? = null,
        onProgress: ((Int) -> Unit)? = null
    ) {

        // Calls with attempts 0 to 5 download. The seventh call, with attemptNumber 6, broadcasts
        // ERROR without downloading anything.
        if (attemptNumber >= MAX_RETRY_ATTEMPTS) {
            Timber.d("Number of attempts exceeded")
            broadcastResult(DownloadStatus.ERROR)
            return
        }

        // A null or blank customUrl means the URL is built from the location, year and method.
        // Retries pass the URL that came back from the enqueue instead.
        val url = if (customUrl.isNullOrBlank()) {
            GeoLocationCalcMethodRelEntity.getUrl(geoLocation, year, calcMethodId)
        } else {
            customUrl
        }

        val rel = GeoLocationCalcMethodRelEntity.findById(
            geoLocation.id,
            calcMethodId
        )
        Timber.d("geoLocation: %s, url: %s, rel: %s", geoLocation.title, url, rel)

        // The download ends in one of two ways: complete broadcasts the downloader's own status,
        // or needCalculationEnqueue starts the enqueue and retry path below.
        PrayerTimesDownloader.downloadPrayerTimes(
            pm = rel,
            url = url,
            isCheckForUpdate = isCheckForUpdate,
            progressCallback = { progress -> Timber.d("progress: $progress") },
            needCalculationEnqueue = {
                Timber.d("needCalculationEnqueue")
                PrayerTimesDownloader.enqueueCalcTimes(
                    geonameId = geoLocation.id,
                    methodId = calcMethodId,
                    paramsId = year,
                    complete = { enqueueResult ->
                        Timber.d("enqueue result: ${enqueueResult?.status}")
                        if (enqueueResult != null) {
                            when {
                                // Calculation is queued: wait one second longer on each attempt, then retry
                                enqueueResult.isAccepted -> runBlocking {
                                    Timber.d("delay for ${attemptNumber + 1} seconds")
                                    // The delay grows with each accepted enqueue, waiting 1, 2, 3,
                                    // 4, 5 and then 6 seconds. If every enqueue is accepted, the
                                    // fetch waits 21 seconds in total before the attempt-6 call
                                    // broadcasts ERROR.
                                    delay((attemptNumber + 1) * 1000L)
                                    fetchWithRetry(
                                        geoLocation = geoLocation,
                                        calcMethodId = calcMethodId,
                                        year = year,
                                        attemptNumber = attemptNumber + 1,
                                        customUrl = enqueueResult.url,
                                        onProgress = onProgress
                                    )
                                }
                                // A ready result retries at once with the returned URL, and
                                // counts as one more attempt.
                                enqueueResult.isReady -> runBlocking {
                                    fetchWithRetry(
                                        geoLocation = geoLocation,
                                        calcMethodId = calcMethodId,
                                        year = year,
                                        attemptNumber = attemptNumber + 1,
                                        customUrl = enqueueResult.url,
                                        onProgress = onProgress
                                    )
                                }
                                enqueueResult.isNotExist -> broadcastResult(DownloadStatus.NOT_EXIST)
                                else -> broadcastResult(DownloadStatus.ERROR)
                            }
                        } else {
                            // A null enqueue result is reported the same way as an unknown status.
                            broadcastResult(DownloadStatus.ERROR)
                        }
                    })
            },
            complete = { status -> broadcastResult(status) }
        )

    }

    /**
     * Returns at once. The result only arrives later, as a broadcast. A null id or an unknown
     * geolocation gives ERROR without any download.
     */
    fun loadPrayerTimes(
        geoLocationId: String?,
        calcMethodId: Int?,
        year: Int,
        isCheckForUpdate: Boolean
    ) {
        // These are stored before validation so that every broadcast, including the error ones,
        // carries the requested ids. Each fetch works on its own copy of them, so a later call
        // leaves a running fetch alone.
        this.geoLocationId = geoLocationId
        this.calcMethodId = calcMethodId
        this.isCheckForUpdate = isCheckForUpdate
        if (geoLocationId != null && calcMethodId != null) {
            val geoLocation = GeoLocationEntity.findById(geoLocationId)

            geoLocation ?: run {
                broadcastResult(DownloadStatus.ERROR)
                return
            }

            Timber.d("year: $year, isCheckForUpdate: $isCheckForUpdate")
            val fetcher = PrayerTimesFetcher(context, appScope).also {
                it.geoLocationId = geoLocationId
                it.calcMethodId = calcMethodId
                it.isCheckForUpdate = isCheckForUpdate
            }
            // The fetch runs in the coroutine scope held by appScope, so it goes on after this
            // method has returned.
            appScope.scope.launch {
                fetcher.fetchWithRetry(
                    geoLocation,
                    calcMethodId,
                    year
                )
            }

        } else {
            broadcastResult(DownloadStatus.ERROR)
        }

    }

    companion object {
        /**
         * Limits calls to fetchWithRetry, including the first one, so at most six downloads run
         * per request.
         */
        private const val MAX_RETRY_ATTEMPTS = 6
        /**
         * A receiver must register for this action string and read these extra keys to see the
         * outcome.
         */
        private const val ACTION_PRAYER_TIMES_RESULT = "ACTION_PRAYER_TIMES_RESULT"
        private const val EXTRA_GEOLOCATION_ID = "GEOLOCATION_ID"
        private const val EXTRA_CALC_METHOD_ID = "CALC_METHOD_ID"
    }

}
