package app.injection

import app.api.ApiService
import app.api.BaseUrlOverride
import aq.f0_2
import com.beltero.android.sajde.AppUtils
import cq.a_2
import okhttp3.OkHttpClient

object NetworkModule {

    /**
     * The base URL is stored encoded and decoded on each call. A fresh client service is built
     * every time.
     */
    fun provideApiService(gsonConverterFactory: a_2, client: OkHttpClient): ApiService {
        return f0_2.b_2().c(BaseUrlOverride.orDefault(AppUtils.decodeBase64("aHR0cHM6Ly9hcGkuc2FqZGEubW9iaS9hcGkv"))).b(gsonConverterFactory).g(client)
            .e().b(ApiService::class.java)
    }
}
