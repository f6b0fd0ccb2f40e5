/*
 * Builds Retrofit ApiService instances on top of OkHttp clients made by AppModule. createApi
 * decodes the stored base URL, lets BaseUrlOverride replace it, converts bodies with a Gson
 * factory that has custom deserializers for location and calculation-method responses, and adapts
 * calls to RxJava2 on the io scheduler. Every request from that service passes through an
 * interceptor that adds client, language, user-agent and instance-token headers.
 * createApiWithHeaders uses a fixed localhost base with no converter or call adapter, and replaces
 * each request's headers with the caller's set.
 */
package app.api

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppModule
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.api.deserializers.BaseLocationResponseDeserializer
import com.beltero.android.sajde.api.deserializers.CalcMethodsResponseDeserializer
import com.beltero.android.sajde.api.deserializers.GeoLocationResponseDeserializer
import com.beltero.android.sajde.api.response.Location.CalcMethodsResponse
import com.beltero.android.sajde.api.response.Location.ClosestLocationsResponse
import com.beltero.android.sajde.api.response.Location.GeoLocationResponse
import com.beltero.android.sajde.api.response.Location.PopularLocationsResponse
import com.beltero.android.sajde.api.response.Location.SearchLocationResponse
import app.language.LanguageResolver
import app.download2.InstanceIdManager
import app.notify.LazyHolder
import com.google.gson.GsonBuilder
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import io.reactivex.schedulers.Schedulers

class ApiClient {
    /**
     * Base64 text; createApi decodes it on each call before BaseUrlOverride.orDefault sees it.
     */
    private val encodedBaseUrl = "aHR0cHM6Ly9hcGkuc2FqZGEubW9iaS9hcGkv"

    /**
     * Three location response types share BaseLocationResponseDeserializer, each registered with
     * its own instance. A new response type that needs custom parsing must be registered here,
     * before create().
     */
    val moshi: retrofit2.converter.gson.GsonConverterFactory = retrofit2.converter.gson.GsonConverterFactory.create(
        GsonBuilder()
            .registerTypeAdapter(GeoLocationResponse::class.java, GeoLocationResponseDeserializer())
            .registerTypeAdapter(
                ClosestLocationsResponse::class.java,
                BaseLocationResponseDeserializer()
            )
            .registerTypeAdapter(
                PopularLocationsResponse::class.java,
                BaseLocationResponseDeserializer()
            )
            .registerTypeAdapter(
                SearchLocationResponse::class.java,
                BaseLocationResponseDeserializer()
            )
            .registerTypeAdapter(CalcMethodsResponse::class.java, CalcMethodsResponseDeserializer())
            .create()
    )

    private fun createClient(interceptor: Interceptor): OkHttpClient {
        return AppModule.createHttpClient(interceptor)
    }

    private fun createHeaderInterceptor(): Interceptor {
        // addHeader appends rather than replaces, so a header already on the request is sent
        // twice. Language and user agent are read on each request, so a language change reaches
        // the next call without rebuilding the client.
        return Interceptor { chain ->
            val builder = chain.request().newBuilder()
            val apiLang = "MTczYzQwMDEwZWYwYWExZDg5OWIwZTZjMGZiZDBkNzE1NDNlYjc4OA=="
            builder.addHeader("Api-Client", AppUtils.decodeBase64(apiLang))
                .addHeader("Accept-Language", LanguageResolver.getCurrentLanguageId())
            val userAgent: String = AppUtils.getUserAgent(App.appContext)
            builder.addHeader("User-Agent", userAgent)
            builder.addHeader(
                "Client-App-Token",
                InstanceIdManager.instanceId
            )
            chain.proceed(builder.build())
        }
    }

    private fun createHeadersInterceptor(headers: Headers?): Interceptor {
        return Interceptor { chain ->
            val builder = chain.request().newBuilder()
            // builder.headers drops every existing request header. A null set leaves the request
            // unchanged.
            if (headers != null) builder.headers(headers)
            chain.proceed(builder.build())
        }
    }

    fun createApi(): ApiService {
        return Retrofit.Builder()
            .baseUrl(BaseUrlOverride.orDefault(AppUtils.decodeBase64(encodedBaseUrl)))
            .addConverterFactory(moshi)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(createClient(createHeaderInterceptor()))
            .build()
            .create(ApiService::class.java)
    }

    fun createApiWithHeaders(headers: Headers?): ApiService {
        return Retrofit.Builder()
            .baseUrl("https://localhost")
            .client(createClient(createHeadersInterceptor(headers)))
            .build()
            .create(ApiService::class.java)
    }

    /**
     * The companion extends LazyHolder, which is given the no-argument constructor reference.
     */
    companion object : LazyHolder<ApiClient>(::ApiClient)
}
