/*
 * Builds the app's shared infrastructure objects: an OkHttp client that trusts only bundled
 * certificates, a header-adding interceptor, a Gson converter with custom deserializers, and
 * factory functions for services such as the database, alarm scheduler and paywall. The
 * interceptor from provideLanguageInterceptor is meant to be passed into provideOkHttpClient,
 * which delegates to createHttpClient, so each request through that client carries the API
 * headers. createHttpClient reads App.appContext with a non-null assertion, so it can only run
 * after that context is set. Most other provide functions simply construct a new object per call;
 * provideMainDb is the one that consults shared state, App.db.
 */
package com.beltero.android.sajde

import android.content.Context
import android.media.AudioManager
import app.api.PrayerTimesFetcher
import app.device.DeviceTier
import app.download2.InstanceIdManager
import com.google.gson.GsonBuilder
import app.language.LanguageManager
import app.launcher.AppStartupSync
import app.launcher.LauncherIconProvider
import app.notify.FirebaseAnalyticsTracker
import app.settings.SettingsStore
import app.time.IsoDateFormatter
import wallpaper.PresetRepository
import app.billing.PaywallService
import assetpack.AssetPackManager
import com.beltero.android.sajde.api.deserializers.BaseLocationResponseDeserializer
import com.beltero.android.sajde.api.deserializers.CalcMethodsResponseDeserializer
import com.beltero.android.sajde.api.deserializers.GeoLocationResponseDeserializer
import com.beltero.android.sajde.api.response.Location.CalcMethodsResponse
import com.beltero.android.sajde.api.response.Location.ClosestLocationsResponse
import com.beltero.android.sajde.api.response.Location.GeoLocationResponse
import com.beltero.android.sajde.api.response.Location.PopularLocationsResponse
import com.beltero.android.sajde.api.response.Location.SearchLocationResponse
import com.beltero.android.sajde.api.response.Quran.Surah.SurahResponse
import com.beltero.android.sajde.api.response.Quran.Surah.SurahResponseDeserializer
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.CoroutineScopeHolder
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.dhikr.data.api.response.DhikrTypeResponse
import com.beltero.android.sajde.dhikr.data.api.response.DhikrTypeResponseDeserializer
import com.beltero.android.sajde.models.DaltaraProvider
import com.beltero.android.sajde.models.db.MainDb
import com.beltero.android.sajde.paywall.PaywallRepository
import logging.Logger
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response

object AppModule {
    /**
     * Each call builds a separate client with its own connection pool, limited to HTTP/1.1, with
     * 15-second connect, read and write timeouts, then replaces the TLS trust with a keystore
     * holding only the certificates from R.raw.certificates.
     */
    @JvmStatic
    fun createHttpClient(interceptor: Interceptor?): OkHttpClient {
        // The pool allows zero idle connections, so a connection is not kept around for reuse once
        // a request releases it; with HTTP/1.1 only, no requests are multiplexed over one
        // connection either.
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(0, 5, TimeUnit.MINUTES))
            .protocols(listOf(Protocol.HTTP_1_1))

        // Trust only the certificates bundled in res/raw/certificates
        val certificates = App.appContext!!.resources.openRawResource(R.raw.certificates)
        val certificateFactory = CertificateFactory.getInstance("X.509")
        // generateCertificates reads every certificate in the stream, so the resource may hold
        // several; use closes the stream even when parsing throws.
        val collection = certificates.use { certificateFactory.generateCertificates(it) }
        val password = "password".toCharArray()

        val keystore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with a null stream creates an empty keystore, so it ends up holding only the
        // bundled certificates added next.
        keystore.load(null, password)
        // Each certificate is stored under its index as alias, for example "0", "1" and "2" for
        // three certificates, which keeps aliases unique within this keystore.
        collection.forEachIndexed { i, certificate -> keystore.setCertificateEntry(i.toString(), certificate) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(keystore, password)
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // The trust manager factory is built from this keystore alone, so only server chains that
        // lead to a bundled certificate pass verification; the system's CA store is not consulted.
        tmf.init(keystore)
        val trustManagers: Array<out TrustManager> = tmf.trustManagers
        // When the factory does not yield exactly one X509TrustManager, only a warning is logged
        // and the builder keeps OkHttp's default TLS settings.
        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
            Logger.warn("TrustManagers not ok")
        } else {
            Logger.info("TrustManagers ok")
            val trustManager = trustManagers[0] as X509TrustManager
            val sslContext = SSLContext.getInstance("TLS")
            // Passing null key managers means the client presents no certificate of its own; only
            // the server side is checked against the bundled trust.
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            val sslSocketFactory: javax.net.ssl.SSLSocketFactory = sslContext.socketFactory
            builder.sslSocketFactory(sslSocketFactory, trustManager)
        }

        // With a null interceptor the client is built without one, so its requests carry none of
        // the headers that addApiHeaders adds.
        interceptor?.let { builder.addInterceptor(it) }
        return builder.build()
    }

    /**
     * Copies the outgoing request with four headers added: a fixed client value decoded from
     * Base64, the current language, a user agent built from the context, and the instance id, then
     * passes the copy down the chain. addHeader appends rather than replaces, so a header the
     * request already has would be sent twice.
     */
    private fun addApiHeaders(
        languageProvider: LanguageManager,
        context: Context,
        chain: Interceptor.Chain
    ): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
            .addHeader(
                "Api-Client",
                AppUtils.decodeBase64(
                    "MTczYzQwMDEwZWYwYWExZDg5OWIwZTZjMGZiZDBkNzE1NDNlYjc4OA=="
                )
            )
            .addHeader("Accept-Language", languageProvider.currentLanguage)
            .addHeader("User-Agent", AppUtils.getUserAgent(context))
            .addHeader(
                "Client-App-Token",
                InstanceIdManager.instanceId
            )

        val newRequest = requestBuilder.build()
        // The response is whatever the rest of the chain produces; exceptions thrown by proceed
        // reach the caller unchanged.
        return chain.proceed(newRequest)
    }

    fun provideAssetPackManager(context: Context): AssetPackManager =
        AssetPackManager(context)

    fun provideDaltaraProvider(
        context: Context,
        scope: CoroutineScopeHolder,
        preferences: Preferences
    ) = DaltaraProvider(context, scope, preferences)

    /**
     * currentLanguage is read inside the lambda on every request, so a language change affects
     * later requests without rebuilding the client.
     */
    fun provideLanguageInterceptor(
        context: Context,
        languageProvider: LanguageManager
    ): Interceptor {
        return Interceptor { chain: Interceptor.Chain ->
            addApiHeaders(languageProvider, context, chain)
        }
    }

    /**
     * Registers a custom Gson adapter for each of seven response types: the three location list
     * responses each get their own BaseLocationResponseDeserializer instance, and the other four
     * types use dedicated deserializers. Response types not registered here fall back to Gson's
     * reflective mapping.
     */
    fun provideGsonConverterFactory(): GsonConverterFactory {
        val geoLocationDeserializer = GeoLocationResponseDeserializer()
        val calcMethodsDeserializer = CalcMethodsResponseDeserializer()
        val dhikrTypeDeserializer = DhikrTypeResponseDeserializer()
        val surahResponseDeserializer = SurahResponseDeserializer()

        return GsonConverterFactory.create(
            GsonBuilder().registerTypeAdapter(
                ClosestLocationsResponse::class.java,
                BaseLocationResponseDeserializer()
            )
                .registerTypeAdapter(GeoLocationResponse::class.java, geoLocationDeserializer)
                .registerTypeAdapter(
                    PopularLocationsResponse::class.java,
                    BaseLocationResponseDeserializer()
                )
                .registerTypeAdapter(
                    SearchLocationResponse::class.java,
                    BaseLocationResponseDeserializer()
                )
                .registerTypeAdapter(
                    CalcMethodsResponse::class.java,
                    calcMethodsDeserializer
                )
                .registerTypeAdapter(
                    DhikrTypeResponse::class.java,
                    dhikrTypeDeserializer
                )
                .registerTypeAdapter(
                    SurahResponse::class.java,
                    surahResponseDeserializer
                )
                .create()
        )
    }

    fun provideIsoDateFormatter(): IsoDateFormatter {
        return IsoDateFormatter()
    }

    fun provideAppInitializer(
        context: Context,
        scope: CoroutineScopeHolder,
        sharedConfig: DeviceTier
    ) = AppInitializer(context, scope, sharedConfig)

    fun provideMainDb(context: Context): MainDb {
        // Reuses the app-wide database when one exists. Otherwise a new instance is built and not
        // stored back into App.db, so callers may get separate instances.
        return App.db ?: MainDb(context)
    }

    /**
     * Delegates to createHttpClient, so each call yields a new client rather than a shared one.
     */
    fun provideOkHttpClient(interceptor: Interceptor?): OkHttpClient {
        return createHttpClient(interceptor)
    }

    fun providePrayerTimesFetcher(
        context: Context,
        scope: CoroutineScopeHolder
    ) = PrayerTimesFetcher(context, scope)

    fun providePrayerAlarmScheduler(
        context: Context,
        preferences: Preferences,
        rendaTorPreferences: SettingsStore
    ) = PrayerAlarmScheduler(context, preferences, rendaTorPreferences)

    /**
     * Returns an AppStartupSync built from the three providers, despite the launcher icon naming
     * of this function.
     */
    fun provideLauncherIconManager(
        launcherIconProvider: LauncherIconProvider,
        daltaraProvider: DaltaraProvider,
        wallpaperProvider: PresetRepository,
    ) = AppStartupSync(launcherIconProvider, daltaraProvider, wallpaperProvider)

    fun provideAnalytics(): Analytics = FirebaseAnalyticsTracker()

    /**
     * The cast to AudioManager throws if getSystemService returns null.
     */
    fun provideAudioManager(context: Context): AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Exposes PaywallRepository only through the PaywallService type, so callers depend on that
     * type rather than on the repository.
     */
    fun provideSubscriptionManager(
        context: Context,
        applicationScope: CoroutineScopeHolder,
        userSettingsProvider: AppStartupSync
    ): PaywallService = PaywallRepository(context, applicationScope, userSettingsProvider)
}
