package app.api

import aq.f0_2
import bq.g_2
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
import app.json.e_2
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class ApiClient {
    private val encodedBaseUrl = "aHR0cHM6Ly9hcGkuc2FqZGEubW9iaS9hcGkv"

    /**
     * All three location list responses share one deserializer, while geo and calc-method
     * responses use their own.
     */
    val moshi: cq.a_2 = cq.a_2.f(
        e_2()
            .c(GeoLocationResponse::class.java, GeoLocationResponseDeserializer())
            .c(
                ClosestLocationsResponse::class.java,
                BaseLocationResponseDeserializer()
            )
            .c(
                PopularLocationsResponse::class.java,
                BaseLocationResponseDeserializer()
            )
            .c(
                SearchLocationResponse::class.java,
                BaseLocationResponseDeserializer()
            )
            .c(CalcMethodsResponse::class.java, CalcMethodsResponseDeserializer())
            .b()
    )

    private fun createClient(interceptor: Interceptor): OkHttpClient {
        return AppModule.createHttpClient(interceptor)
    }

    private fun createHeaderInterceptor(): Interceptor {
        // Headers are built on every request, so a language or token change applies to the next
        // call without rebuilding the client.
        return Interceptor { chain ->
            val builder = chain.request().newBuilder()
            val apiLang = "MTczYzQwMDEwZWYwYWExZDg5OWIwZTZjMGZiZDBkNzE1NDNlYjc4OA=="
            // addHeader appends rather than replaces, so a header already on the request ends up
            // sent twice.
            builder.addHeader("Api-Client", AppUtils.base64Decode(apiLang))
                .addHeader("Accept-Language", LanguageResolver.currentLanguageId)
            val userAgent: String = AppUtils.getUserAgent(App.appContext)
            builder.addHeader("User-Agent", userAgent)
            builder.addHeader(
                "Client-App-Token",
                InstanceIdManager.instance.clientToken()
            )
            chain.proceed(builder.build())
        }
    }

    /**
     * builder.headers() replaces every header on the request; a null argument leaves the request
     * untouched.
     */
    private fun createHeadersInterceptor(headers: Headers?): Interceptor {
        return Interceptor { chain ->
            val builder = chain.request().newBuilder()
            if (headers != null) builder.headers(headers)
            chain.proceed(builder.build())
        }
    }

    /**
     * The base URL is decoded each time an ApiService is built.
     */
    fun createApi(): ApiService {
        return f0_2.b_2()
            .c(BaseUrlOverride.orDefault(AppUtils.base64Decode(encodedBaseUrl)))
            .b(moshi)
            .a(g_2.d(qn.a_2.b()))
            .g(createClient(createHeaderInterceptor()))
            .e()
            .b(ApiService::class.java)
    }

    /**
     * Unlike createApi, this builder is given neither the moshi instance nor the extra factory,
     * and none of the header interceptor's fields.
     */
    fun createApiWithHeaders(headers: Headers?): ApiService {
        return f0_2.b_2()
            .c("https://localhost")
            .g(createClient(createHeadersInterceptor(headers)))
            .e()
            .b(ApiService::class.java)
    }

    companion object : LazyHolder<ApiClient>(::ApiClient)
}
