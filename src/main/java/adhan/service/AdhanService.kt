package adhan.service

import com.beltero.android.sajde.adhan.data.api.model.GetResponseGlobalCount
import com.beltero.android.sajde.adhan.data.api.model.PostResponseGlobalCount
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The shared "people listening" count of the live adhan, kept by the backend under a key.
 */
interface AdhanService {

    @GET("adhan/count/{key}")
    suspend fun getGlobalCount(@Path("key") key: String): GetResponseGlobalCount

    /**
     * Counts this device as listening and returns the new count.
     */
    @FormUrlEncoded
    @POST("adhan/count/{key}")
    suspend fun postGlobalCount(
        @Path("key") key: String,
        @Field("device_id") deviceId: String
    ): PostResponseGlobalCount
}
