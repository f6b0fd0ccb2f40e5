package app.dhikr.api

import com.beltero.android.sajde.dhikr.data.api.response.DhikrTypesResponse
import com.beltero.android.sajde.dhikr.data.api.response.DhikrsResponse
import com.beltero.android.sajde.dhikr.data.api.response.JamaatDhikrSyncResponse
import com.beltero.android.sajde.dhikr.data.api.response.JamaatDhikrsResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The dhikr lists and the group (jamaat) dhikr counts. date is an ISO date-time: only items
 * modified since then are returned.
 */
interface DhikrService {

    @GET("dhikr/types")
    suspend fun getDhikrTypes(@Query("date") date: String): DhikrTypesResponse

    @GET("dhikr/dhikrs")
    suspend fun getDhikrs(@Query("date") date: String): DhikrsResponse

    /**
     * The jamaat dhikrs of a country (name is its code).
     */
    @GET("dhikr/jamaat")
    suspend fun getJamaatDhikrs(
        @Query("country") name: String,
        @Query("date") date: String
    ): JamaatDhikrsResponse

    /**
     * Adds the user's pending count to a jamaat dhikr and returns its total and participants.
     */
    @FormUrlEncoded
    @POST("dhikr/jamaat/{id}/sync")
    suspend fun syncJamaatDhikr(
        @Path("id") jamaatId: Long,
        @Field("user_id") userId: String,
        @Field("app_version") appVersion: String,
        @Field("pending") pending: Int
    ): JamaatDhikrSyncResponse
}
