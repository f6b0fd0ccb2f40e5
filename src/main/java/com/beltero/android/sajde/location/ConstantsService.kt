/*
 * Wraps the location and hijri-date API calls and turns each response into a plain result by
 * applying mapper objects with Single.map. Every mapper treats a response as usable only when it
 * is non-null and its meta code is 200. Otherwise it returns a fallback: an empty list, a
 * placeholder with id "-1", or an empty list with a default Pagination. getHijriDate first looks
 * up the location locally and requests the date for that location's day. HijriDateCacher then
 * replaces the database row for that country and day and reads the value back through
 * HijriDateEntity.getDbOrCalculated. Each call gets a fresh API through
 * ApiClient.getInstance().createApi().
 */
package com.beltero.android.sajde.location

import com.beltero.android.sajde.api.response.HijriDate.HijriDate
import com.beltero.android.sajde.api.response.Location.ClosestLocationsResponse
import com.beltero.android.sajde.api.response.Location.GeoLocationResponse
import com.beltero.android.sajde.api.response.Location.Location.LocationResponse
import com.beltero.android.sajde.api.response.Location.SearchLocationResponse
import com.beltero.android.sajde.api.response.Pagination
import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.HijriDateEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.util.location.LocationUtils
import com.beltero.android.sajde.TimeUtils
import app.api.ApiClient
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import io.reactivex.Single
import java.util.ArrayList

object ConstantsService {

    // Falls back to an empty list when the request failed
    private object ClosestLocationsMapper : (ClosestLocationsResponse?) -> List<LocationResponse> {

        override fun invoke(response: ClosestLocationsResponse?): List<LocationResponse> {
            // A successful response whose data is null also falls back to an empty list through
            // the elvis operator.
            return if (response != null && response.meta != null && response.meta.code == 200)
                response.data
                ?: ArrayList()
            else ArrayList()
        }
    }

    fun getClosestLocations(location: android.location.Location): Single<List<LocationResponse>> {
        return ApiClient.getInstance().createApi()
            .getClosestLocations(LocationUtils.formatLocation(location))
            .map(ClosestLocationsMapper)
    }

    /**
     * Returned without a mapper, so callers receive the API's raw response type.
     */
    fun fetchLocations() = ApiClient.getInstance().createApi().getLocations()

    // A failed request yields a placeholder location with id "-1"
    private object GeoLocationMapper : (GeoLocationResponse?) -> LocationResponse {
        override fun invoke(response: GeoLocationResponse?): LocationResponse {
            if (response != null && response.meta != null && response.meta.code == 200) {
                // The return inside let exits invoke, so the placeholder below is built only when
                // the response failed or has no data.
                response.data?.let { return it }
            }
            return LocationResponse().apply {
                id = "-1"
            }
        }
    }

    fun getLocationById(geonameId: String): Single<LocationResponse> {
        return ApiClient.getInstance().createApi().getLocation(geonameId).map(GeoLocationMapper)
    }

    // Stores the received hijri date and returns the stored or calculated one
    private class HijriDateCacher(
        private val countryCode: String,
        private val localDate: DateTime,
        private val geoLocationId: String,
        private val utcDate: DateTime
    ) : (HijriDate?) -> String {

        /**
         * The constructor values are captured when getHijriDate builds the mapper, so they
         * describe the day that was requested, not the response.
         */
        override fun invoke(date: HijriDate?): String {
            if (date != null && date.meta.code == 200) {
                date.data?.let {
                    try {
                        // The date is built as year-month-day with zero padding below 10, so year
                        // 1445, month 9, day 3 gives "1445-09-03".
                        val hijriDate = it.year.toString() +
                                '-' +
                                (if (it.month < 10) "0" else "") + it.month +
                                '-' +
                                (if (it.day < 10) "0" else "") + it.day

                        val localTime: Long = countryCode.let {
                            localDate.millis
                        }

                        // Existing rows for the same country_code and date are deleted before
                        // create, which keeps a single row per country and day.
                        App.db!!.databaseHelper.hijriDateRuntimeDao
                            .deleteBuilder()
                            .apply {
                                where().eq("country_code", countryCode).and()
                                .eq("date", localTime)
                            }
                            .delete()

                        HijriDateEntity(
                            countryCode,
                            localTime,
                            hijriDate,
                            it.offset
                        ).also { newHijriDateEntity ->
                            App.db!!.databaseHelper.hijriDateRuntimeDao
                                .create(newHijriDateEntity)
                        }
                    } catch (e: Exception) {
                        // Storage errors are printed and swallowed, so the value is still read
                        // back below.
                        e.printStackTrace()
                    }
                }
            }

            // This runs even when the response failed, so the result comes from the stored row or
            // from calculation.
            return HijriDateEntity.getDbOrCalculated(geoLocationId, utcDate, false)
        }
    }

    fun getHijriDate(geoLocationId: String, utcDate: DateTime): Single<String> {
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
        // An unknown id returns an empty string at once, without a network request.
        val geoLocation = GeoLocationEntity.findById(geoLocationId) ?: let {
            return Single.just("")
        }
        val countryCode = geoLocation.countryCode

        // Interprets the instant in the location's timezone and truncates it to that local
        // midnight. For example, 23:00 UTC in a UTC+3 zone falls on the next local day, so the
        // result is the start of that day.
        val utcTimeRangeStart = DateTime(utcDate.millis, TimeUtils.parseTimeZone(geoLocation.getTimezone(true))).withTimeAtStartOfDay()
        val localDateOfLocation = TimeUtils.convertToZone(utcTimeRangeStart, DateTimeZone.UTC)

        // The formatter prints the DateTime in its own zone, so the requested date is the
        // location's local day rather than the UTC day.
        return ApiClient.getInstance().createApi().getHijriDate(countryCode, formatter.print(utcTimeRangeStart))
                .map(HijriDateCacher(countryCode, localDateOfLocation, geoLocationId, utcDate))
    }

    private object SearchResultMapper : (SearchLocationResponse?) -> Pair<List<LocationResponse>, Pagination> {
        override fun invoke(response: SearchLocationResponse?): Pair<List<LocationResponse>, Pagination> {
            // Unlike the other mappers, this one checks data for null up front, and the response's
            // pagination is passed through unchanged.
            return if (response != null && response.meta != null && response.meta.code == 200 && response.data != null)
                Pair(response.data, response.pagination)
            else Pair(ArrayList(), Pagination())
        }
    }

    /**
     * The location is optional; when it is null, the API receives null in place of the formatted
     * coordinates.
     */
    fun searchLocations(query: String, page: Int, location: android.location.Location?): Single<Pair<List<LocationResponse>, Pagination>> {
        return ApiClient.getInstance().createApi().searchLocations(
            query, page, location?.let {
                LocationUtils.formatLocation(it)
            })
                .map(SearchResultMapper)
    }
}
