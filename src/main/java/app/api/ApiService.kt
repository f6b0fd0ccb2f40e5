package app.api

import com.beltero.android.sajde.api.response.City.CitiesResponse
import com.beltero.android.sajde.api.response.City.CityResponse
import com.beltero.android.sajde.api.response.Country.CountriesResponse
import com.beltero.android.sajde.api.response.Country.CountryResponse
import com.beltero.android.sajde.api.response.HijriDate.HijriDate
import com.beltero.android.sajde.api.response.Location.CalcMethodsResponse
import com.beltero.android.sajde.api.response.Location.ClosestLocationsResponse
import com.beltero.android.sajde.api.response.Location.EnqueueCalcTimesResponse
import com.beltero.android.sajde.api.response.Location.GeoLocationResponse
import com.beltero.android.sajde.api.response.Location.SearchLocationResponse
import com.beltero.android.sajde.common.data.model.remote.Constants
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The backend's API, relative to the base URL ApiClient gives it. Locations are passed as
 * "lat,lon"; dates as yyyy-MM-dd. download and downloadFile take full file URLs.
 */
interface ApiService {

    @GET("locations/search")
    fun searchLocations(
        @Query("q") query: String,
        @Query("page") page: Int,
        @Query("location") location: String?
    ): Single<SearchLocationResponse>

    @GET("locations/closest")
    fun getClosestLocations(@Query("location") location: String): Single<ClosestLocationsResponse>

    @GET("locations/{id}")
    fun getLocation(@Path("id") geonameId: String): Single<GeoLocationResponse>

    @GET("locations/{id}/methods")
    fun calcMethods(@Path("id") geonameId: String): Single<CalcMethodsResponse>

    /**
     * Asks for the yearly prayer-times file of a location and calculation method (params_id) to be
     * computed; data.status is ACCEPTED, READY or NOT_EXIST and data.url names the file.
     */
    @FormUrlEncoded
    @POST("calc-times")
    fun enqueueCalcTimes(
        @Field("year") year: Int,
        @Field("params_id") paramsId: Int,
        @Field("geoname_id") geonameId: String
    ): Single<EnqueueCalcTimesResponse>

    @GET("hijri-date")
    fun getHijriDate(
        @Query("country") countryCode: String,
        @Query("date") date: String
    ): Single<HijriDate>

    /**
     * The remote constants (links, live-video URL, feature toggles).
     */
    @GET("constants")
    fun getLocations(): Single<Constants>

    /**
     * The old generation's cities (models/City) of a country, by its code, in a language; q, if
     * given, filters them by title. limit and offset page the list.
     */
    @GET("cities")
    fun getCities(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("country") countryCode: String?,
        @Query("language") languageCode: String?,
        @Query("q") query: String?
    ): Observable<CitiesResponse>

    @GET("cities/{id}")
    fun getCity(@Path("id") cityId: Int, @Query("language") languageCode: String?): Observable<CityResponse>

    /**
     * The old generation's countries (models/Country) in a language; q, if given, filters them by
     * title.
     */
    @GET("countries")
    fun getCountries(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("language") languageCode: String?,
        @Query("q") query: String?
    ): Observable<CountriesResponse>

    @GET("countries/{code}")
    fun getCountry(@Path("code") code: String, @Query("language") languageCode: String?): Observable<CountryResponse>

    @GET
    fun download(@Url url: String?): Call<ResponseBody>

    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody
}
