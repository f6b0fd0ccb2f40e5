/*
 * Creates page-asset objects and Retrofit-backed HTTP service interfaces. The page provider is a
 * MadinaAssetProvider, and both the QuranDataSource and the PageDisplayInfo (sized for a given
 * ScreenSize) are derived from it. Each service method builds its own Retrofit instance from a
 * shared Gson converter and OkHttpClient.
 */
package app.di2

import adhan.service.AdhanService

import com.beltero.android.sajde.common.util.ScreenSize
import com.beltero.android.sajde.decodeBase64
import app.api.BaseUrlOverride
import app.quran.menu.QuranService
import app.page.PageDisplayInfo
import app.page.PageProvider
import app.quran.data.QuranDataSource
import app.wallpaper.assets.MadinaAssetProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {

    fun providePageProvider(): PageProvider = MadinaAssetProvider()

    fun providePageRepository(pageProvider: PageProvider): QuranDataSource = pageProvider.getRepository()

    fun providePageDisplayInfo(pageProvider: PageProvider, displaySize: ScreenSize): PageDisplayInfo = pageProvider.getDisplayInfo(displaySize)

    /**
     * The base URL is a Base64 literal decoded at call time and passed to
     * BaseUrlOverride.orDefault, whose result is used; provideQuranApi below uses the identical
     * expression.
     */
    fun provideAdhanService(gsonConverterFactory: GsonConverterFactory, client: OkHttpClient): AdhanService = Retrofit.Builder().baseUrl(BaseUrlOverride.orDefault("aHR0cHM6Ly9hcGkuc2FqZGEubW9iaS9hcGkv".decodeBase64())).addConverterFactory(gsonConverterFactory).client(client).build().create(AdhanService::class.java)

    fun provideQuranApi(gsonConverterFactory: GsonConverterFactory, client: OkHttpClient): QuranService = Retrofit.Builder().baseUrl(BaseUrlOverride.orDefault("aHR0cHM6Ly9hcGkuc2FqZGEubW9iaS9hcGkv".decodeBase64())).addConverterFactory(gsonConverterFactory).client(client).build().create(QuranService::class.java)
}
