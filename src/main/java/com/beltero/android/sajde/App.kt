/*
 * Application that sets up process-wide state. attachBaseContext wraps the base context in the
 * stored language. onCreate then sets up preferences and stores a device-protected,
 * language-wrapped context in appContext, which later steps use for notification channels, the
 * database and PrayerManager. Analytics, crash reporting, the paywall, WorkManager and OneSignal
 * start only through initServices, at most once, once the user is unlocked and analytics is
 * enabled. The companion fields are static and visible to Java, so other code reads the context,
 * database and flags from here.
 */
package com.beltero.android.sajde

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.work.WorkManager
import app.billing.PaywallService
import app.language.LanguageManager
import app.launcher.LauncherIconProvider
import app.notify.AppExecutors
import app.notify.CrashReporter
import app.notify.NotificationHelper
import app.notify.PrayerManager
import app.push.NotificationOpenHandler
import com.onesignal.OneSignal
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.PreferencesHolder
import com.beltero.android.sajde.common.util.ScreenInfo
import com.beltero.android.sajde.common.util.StorageHelper.checkDeviceStorageAvailability
import com.beltero.android.sajde.common.util.StorageHelper.deviceProtectedContext
import com.beltero.android.sajde.common.util.StorageHelper.isUserUnlocked
import com.beltero.android.sajde.models.db.MainDb
import javax.inject.Inject
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

class App : BaseApplication(), Configuration.Provider {
    /**
     * appContext and db are assigned in onCreate, db through a private setter; isInitialized
     * becomes true only when initServices completes.
     */
    companion object {
        @JvmField
        var appContext: Context? = null
        @JvmField
        var isInitialized = false
        @JvmField
        var eventBus = AppExecutors()
        var db: MainDb? = null
            private set
    }

    /**
     * attachBaseContext and onCreate both call initDatabase, so this flag limits the storage check
     * to one run.
     */
    private var databaseCreated = false

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var paywall: PaywallService

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var languageProvider: LanguageManager

    @Inject
    lateinit var launcherIconProvider: LauncherIconProvider

    private var language = "en"

    /**
     * A default configuration is built on each read; initServices passes it to
     * WorkManager.initialize.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .build()

    /**
     * Runs before onCreate and before injection, so the language is read straight from preferences
     * on the base context, falling back to "en". A null base is passed through unwrapped.
     */
    override fun attachBaseContext(base: Context?) {
        if (base != null) {
            initDatabase(base)
            val preferences = Preferences.getDefaultPreferences(base)
            language = preferences.getString("languageId", "en") ?: "en"
            super.attachBaseContext(LanguageManager.updateContextLocale(base, language))
        } else {
            super.attachBaseContext(base)
        }
    }

    private fun initDatabase(context: Context) {
        if (databaseCreated) return
        context.checkDeviceStorageAvailability("sajde.db")
        databaseCreated = true
    }

    /**
     * The context is given to OneSignal before the app id and handlers are set. Push stays
     * enabled, location is not shared, and four tags are removed from the device's record.
     */
    private fun initOneSignal(context: Context) {
        OneSignal.initWithContext(context)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")


        OneSignal.setNotificationOpenedHandler(NotificationOpenHandler())
        OneSignal.disableGMSMissingPrompt(false)
        OneSignal.disablePush(false)
        OneSignal.unsubscribeWhenNotificationsAreDisabled(false)
        OneSignal.pauseInAppMessages(false)
        OneSignal.setLocationShared(false)
        OneSignal.deleteTags(
            listOf(
                "countryCode",
                "geonameId",
                "language",
                "osVersion"
            )
        )
    }

    /**
     * Installs a global RxJava error handler. UndeliverableException and InterruptedException are
     * only logged at debug level. Every other error goes to the previous handler, or, when none
     * was set, to the current thread's uncaught-exception handler.
     */
    private fun setupRxErrorHandler() {
        // Read before the new handler is installed, so the new handler can delegate to it.
        val logErrorDefaultHandler = RxJavaPlugins.getErrorHandler()
        val logErrorStackTrace: (Throwable) -> Unit = {
            if (it is io.reactivex.exceptions.UndeliverableException) {
                Timber.d(it, "Caught UndeliverableException")
            } else if (it is InterruptedException) {
                Timber.d(it, "Caught InterruptedException")
            } else if (logErrorDefaultHandler != null) {
                logErrorDefaultHandler.accept(it)
            } else {
                Thread.currentThread().uncaughtExceptionHandler
                    ?.uncaughtException(Thread.currentThread(), it)
            }
        }
        RxJavaPlugins.setErrorHandler(logErrorStackTrace)
    }

    /**
     * Returns early when there is no context, when setup is already done, or while the user is
     * locked. Nothing starts unless analytics is enabled. isInitialized is set only after every
     * step succeeds, so an exception partway is logged and a later call runs the whole sequence
     * again.
     */
    fun initServices() {
        if (appContext == null || isInitialized || !appContext.isUserUnlocked()) return
        try {
            if (analytics.isEnabled(appContext!!)) {
                analytics.init(appContext!!)
                CrashReporter.setEnabled(true)
                paywall.init()
                WorkManager.initialize(appContext!!, workManagerConfiguration)
                initOneSignal(appContext!!)
                isInitialized = true
            }
        } catch (ex: Exception) {
            Timber.w(ex)
        }
    }

    /**
     * Order matters: appContext must be set before initServices, which returns early while it is
     * null. The notification channels, database and PrayerManager all use appContext. The
     * initDatabase call does nothing if attachBaseContext already ran it.
     */
    override fun onCreate() {
        super.onCreate()
        ScreenInfo.updateScreenMetrics(this)
        initDatabase(this)
        // A device-protected context can reach storage before the user unlocks the device.
        val context = applicationContext.deviceProtectedContext
        PreferencesHolder.initPreferences(sharedPreferences)
        appContext = languageProvider.wrapContext(context)
        languageProvider.selectSystemLanguage()
        preferences.initSoundDefaults(1)
        initServices()
        setupRxErrorHandler()
        val helper = NotificationHelper.getInstance()
        helper.createDefaultChannels(appContext!!)
        db = MainDb(appContext!!)
        PrayerManager.getInstance().init(true, appContext!!)
        launcherIconProvider.ensureIconEnabled()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
