/*
 * Downloads a prayer-times file through FileDownloader on an io thread, sending the saved etag
 * when checking for updates. On success it parses the saved JSON on the app's background executor,
 * inserts the rows and only then stores the new etag. Results reach the caller through complete,
 * but HTTP 503, 403 and 404 go to needCalculationEnqueue instead, leaving the caller to request a
 * calculation with enqueueCalcTimes. mSubscription holds the current download and is disposed by
 * finish on each terminal path. getCalcMethods lists the calculation methods for a geoname.
 */
package app.api

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.os.Bundle
import app.download2.FileDownloader
import app.quran.menu.DownloadFile
import app.quran.menu.DownloadStatus as FileDownloadStatus
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.api.json.PrayerTimes
import com.beltero.android.sajde.api.response.Location.CalcMethod.CalcMethodResponse
import com.beltero.android.sajde.api.response.Location.CalcMethodsResponse
import com.beltero.android.sajde.api.response.Location.EnqueueCalcTimesResponse
import com.beltero.android.sajde.models.PrayerTimeEntity
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import com.google.gson.GsonBuilder
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object PrayerTimesDownloader {
    /**
     * The latest downloadPrayerTimes subscription. It is read only by finish.
     */
    private var mSubscription: Disposable? = null

    /**
     * Blocks the calling thread until FileDownloader returns. Under downloadPrayerTimes, that
     * thread is an io thread.
     */
    private fun fetchPrayerTimes(
        pm: GeoLocationCalcMethodRelEntity?,
        isCheckForUpdate: Boolean,
        url: String,
        progressCallback: ((Int) -> Unit)?
    ): DownloadFile {
        var eTag: String? = null
        if (pm != null) {
            eTag = pm.getEtag()
        }

        Timber.v("saved etag: %s", eTag)

        val params = Bundle()
        params.putInt("type", 0)
        // The saved etag is sent only when checking for an update. Otherwise the key holds null.
        params.putString("etag", if (isCheckForUpdate) eTag else null)
        params.putString("url", url)

        val fd = FileDownloader()
        // progressCallback is invoked on the main thread. Errors in the progress stream are only
        // logged and never change the returned DownloadFile.
        fd.progress
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { progress: Int ->
                    Timber.v("progress: $progress")
                    progressCallback?.invoke(progress)
                },
                { t: Throwable? ->
                    Timber.w(t)
                })
        return fd.download(params)
    }

    /**
     * The field is not cleared after dispose, so a later call disposes the same Disposable again.
     */
    private fun finish() {
        Timber.v("Finish download")
        if (mSubscription != null) {
            mSubscription!!.dispose()
        }
    }

    /**
     * complete gets SUCCESS only when insertPrayerTimes returns true. A missing file, a parse or
     * read exception, or a false insert all give ERROR. finish runs after complete in both cases.
     */
    private fun parseSavedPrayerTimes(filePath: String, complete: (DownloadStatus) -> Unit) {
        val file = File(App.appContext?.filesDir, filePath)

        Timber.v("file exists: %s", file.exists())
        var success = false

        try {
            if (file.exists()) {
                val prayerTimes = GsonBuilder().create().fromJson(
                    AppUtils.readStreamAsString(FileInputStream(file)),
                    PrayerTimes::class.java
                )

                Timber.v(
                    "pt geonameId: %s, paramsId: %s, size: %s",
                    prayerTimes.geonameId,
                    prayerTimes.paramsId,
                    prayerTimes.payload?.size
                )

                // The file is removed before the insert, so a failed insert leaves nothing on disk
                // to parse again.
                file.delete()

                success = PrayerTimeEntity.insertPrayerTimes(prayerTimes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (success) {
            // Analytics is tracked here only after a successful insert. The only other place it is
            // tracked is the 304 branch of downloadPrayerTimes.
            AnalyticsTracker.track(AnalyticsEvent.PrayerTimesRequest)

            complete(DownloadStatus.SUCCESS)
            finish()
        } else {
            complete(DownloadStatus.ERROR)
            finish()
        }
    }

    fun downloadPrayerTimes(
        pm: GeoLocationCalcMethodRelEntity?,
        url: String,
        isCheckForUpdate: Boolean,
        progressCallback: ((Int) -> Unit)?,
        needCalculationEnqueue: () -> Unit,
        complete: (DownloadStatus) -> Unit
    ) {
        Timber.v("isCheckForUpdate: $isCheckForUpdate, downloadPrayerTimes: $url")
        // The blocking fetch runs on an io thread, and the DownloadFile is handled on the main
        // thread.
        mSubscription = Single.fromCallable { fetchPrayerTimes(pm, isCheckForUpdate, url, progressCallback) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result: DownloadFile ->
                    when (result.status) {
                        FileDownloadStatus.ERROR -> {
                            Timber.v("onReceive error1, code: %s", result.responseCode)
                            val code = result.responseCode
                            when (code) {
                                // A 304 answers the conditional etag request. It is reported as
                                // NOT_MODIFIED and tracked like a successful request, and no file
                                // is parsed.
                                HttpURLConnection.HTTP_NOT_MODIFIED -> {
                                    AnalyticsTracker.track(AnalyticsEvent.PrayerTimesRequest)
                                    complete(DownloadStatus.NOT_MODIFIED)
                                }
                                // For these three codes, needCalculationEnqueue runs and complete
                                // is never called. finish still runs below.
                                HttpURLConnection.HTTP_UNAVAILABLE,
                                HttpURLConnection.HTTP_FORBIDDEN,
                                HttpURLConnection.HTTP_NOT_FOUND -> needCalculationEnqueue()
                                else -> {
                                    // Any other HTTP code, including 0 or an unexpected value, is
                                    // reported as ERROR.
                                    complete(DownloadStatus.ERROR)
                                }
                            }
                            finish()
                        }
                        FileDownloadStatus.COMPLETED -> {
                            // The new etag is stored only after the file is parsed and inserted
                            // successfully.
                            val path = result.name
                            // result.name is resolved by parseSavedPrayerTimes relative to
                            // filesDir.
                            if (path != null) {
                                try {
                                    // From here on, complete is called on the background executor
                                    // thread, not on the main thread like the other branches.
                                    App.eventBus.background.execute {
                                        parseSavedPrayerTimes(path) { status: DownloadStatus ->
                                            if (status == DownloadStatus.SUCCESS) {
                                                // result.message is the value stored as the new
                                                // etag.
                                                pm?.updateEtag(result.message)
                                            }
                                            complete(status)
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    complete(DownloadStatus.ERROR)
                                    finish()
                                }
                            } else {
                                complete(DownloadStatus.ERROR)
                                finish()
                            }
                        }
                        else -> {
                            // Any status other than ERROR or COMPLETED is treated as a failure.
                            Timber.v("onReceive error2")
                            complete(DownloadStatus.ERROR)
                            finish()
                        }
                    }
                },
                { t: Throwable? ->
                    Timber.w(t)
                    // On a stream error complete reports ERROR and finish runs.
                    complete(DownloadStatus.ERROR)
                    finish()
                })
    }

    /**
     * complete receives an EnqueueResult built from the response data. If a 400 error body says
     * the params id does not exist, it receives a NOT_EXIST result instead. In every other case it
     * receives null. The caller owns the returned Disposable.
     */
    fun enqueueCalcTimes(
        geonameId: String, methodId: Int, paramsId: Int,
        complete: (EnqueueResult?) -> Unit
    ): Disposable {
        return ApiClient.getInstance()
            .createApi()
            .enqueueCalcTimes(paramsId, methodId, geonameId)
            .subscribe({ response: EnqueueCalcTimesResponse? ->
                if (response != null && response.data != null) {
                    val data = response.data!!
                    // A null status becomes an empty string, which makes all three EnqueueResult
                    // checks false.
                    complete(EnqueueResult(if (data.status != null) data.status!! else "", data.url))
                } else complete(null)
            }, { e: Throwable? ->
                Timber.w(e)
                // Only an HttpException has an error body to inspect. Every other error falls
                // through to complete(null).
                if (e is HttpException) {
                    try {
                        val error = e.response()?.errorBody()
                        if (error != null) {
                            // The error body is decoded with the client's moshi converter into the
                            // same response type.
                            val converter: Converter<ResponseBody, *>? =
                                ApiClient.getInstance().moshi.responseBodyConverter(
                                    EnqueueCalcTimesResponse::class.java,
                                    arrayOfNulls<Annotation>(0),
                                    null
                                )
                            val body = converter?.convert(error)
                            if (body is EnqueueCalcTimesResponse) {
                                val meta = (body as EnqueueCalcTimesResponse).meta
                                // Requires meta code 400 and a non-empty paramsId list. Only the
                                // first entry is examined.
                                if (meta != null && meta.code == HttpURLConnection.HTTP_BAD_REQUEST
                                    && meta.paramsId != null && meta.paramsId.isNotEmpty()
                                ) {
                                    // Regex.matches needs the whole string to match. For example,
                                    // "Params with id=42 does not exist" matches, but the same
                                    // text with a trailing period does not.
                                    if (meta.paramsId.get(0)?.matches("Params with id=\\d+ does not exist".toRegex()) == true) {
                                        Timber.v("Calc params doesn't exist: %s", body.meta?.paramsId?.get(0))

                                        complete(EnqueueResult("NOT_EXIST", null))
                                        // Leaves the error lambda so that complete(null) below
                                        // does not run a second time.
                                        return@subscribe
                                    }
                                }
                            }
                        }
                    } catch (err: Exception) {
                        // A failure while converting the body is logged and then ends in
                        // complete(null).
                        Timber.w(err)
                    }
                }

                complete(null)
            })
    }

    /**
     * Nothing is fetched until the returned Single is subscribed. The request's scheduling is left
     * to the API's call adapter.
     */
    fun getCalcMethods(geonameId: String): Single<List<CalcMethodResponse>> {
        return ApiClient
            .getInstance()
            .createApi()
            .calcMethods(geonameId)
            .map { response: CalcMethodsResponse? -> toMethodList(response) }
    }

    /**
     * A null response, meta or data, or a meta code other than 200, yields an empty list rather
     * than an error.
     */
    private fun toMethodList(response: CalcMethodsResponse?): List<CalcMethodResponse> {
        return if (response != null && response.meta != null && response.meta!!.code == HttpURLConnection.HTTP_OK
            && response.data != null
        ) {
            response.data!!
        } else ArrayList()
    }
}
