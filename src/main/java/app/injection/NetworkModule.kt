/*
 * Builds the app's ApiService through Retrofit, using the Gson converter and OkHttp client the
 * caller supplies.
 */
package app.injection

import app.api.ApiService
import app.api.BaseUrlOverride
import retrofit2.Retrofit
import com.beltero.android.sajde.AppUtils
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient

object NetworkModule {

    fun provideApiService(gsonConverterFactory: GsonConverterFactory, client: OkHttpClient): ApiService {
        // The base URL is a Base64 string decoded on each call and passed through
        // BaseUrlOverride.orDefault before Retrofit sees it.
        return Retrofit.Builder().baseUrl(BaseUrlOverride.orDefault(AppUtils.decodeBase64("aHR0cHM6Ly9hcGkuc2FqZGEubW9iaS9hcGkv"))).addConverterFactory(gsonConverterFactory).client(client)
            .build().create(ApiService::class.java)
    }
}
