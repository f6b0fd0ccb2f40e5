/*
 * Keeps the user's selected location and prayer calculation method, persisting them in Preferences
 * and publishing the location on a BehaviorSubject. init must run first: it fills the lateinit
 * dependencies from the Hilt entry point, builds the PrayerTimeViewModel, and restores the stored
 * location by replaying it through setGeoLocation. setGeoLocation is the central path. It updates
 * the method and the location, and when either changes it cancels alarms, resets request tracking
 * and resets the view model before refreshing prayer times. clearLocation undoes this by deleting
 * the stored rows and nulling both ids.
 */
package app.notify

import android.app.Application
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.Bundle
import app.api.PrayerTimesFetcher
import app.common.di.PreferencesSource
import calculation.AsrMethod
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppInitializer
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerAlarmScheduler
import com.beltero.android.sajde.PrayerTimeViewModel
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.models.PrayerTimeEntity
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity
import com.beltero.android.sajde.util.location.LocationDetector
import org.joda.time.DateTime
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.beltero.android.sajde.TimeUtils
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class PrayerManager {

    companion object : LazyHolder<PrayerManager>(::PrayerManager)

    /**
     * Holds the latest location; hasLocation and getCountryCode read its current value, not
     * Preferences.
     */
    val locationSubject: BehaviorSubject<GeoLocationEntity> = BehaviorSubject.create()

    val locationClient: LocationDetector by lazy {
        LocationDetector.Builder(App.appContext!!)
                .setMaxAge(TimeUtils.minutes(5.0))
                .setUseLegacyManager(false)
                .build()
    }

    /**
     * Built at construction, so App.appContext must already be set when the instance is created.
     */
    val airplaneModeMonitor = AirplaneModeMonitor(App.appContext!!)

    var prayerScheduler: PrayerTimeViewModel? = null
        private set

    var callback: Disposable? = null

    var lastUpdate = 0L

    val gson: com.google.gson.Gson = com.google.gson.Gson()

    /**
     * These three are set only by init; touching them, or the preference-backed properties below,
     * before init throws UninitializedPropertyAccessException.
     */
    lateinit var timeManager: PrayerAlarmScheduler
    lateinit var analytics: Analytics
    lateinit var preferences: Preferences

    private fun resolveAsrMethod(methodId: Int?): AsrMethod {
        // Defaults to STANDARD and switches to HANAFI only when the method exists and its default
        // madhab matches the HANAFI key ignoring case; a null id keeps STANDARD. The result is
        // always saved, which also broadcasts a refresh.
        var asr = AsrMethod.STANDARD
        if (methodId != null) {
            val method = PrayerCalculationMethodEntity.findById(methodId)
            if (method != null && method.getDefaultMadhab().equals(AsrMethod.HANAFI.key, ignoreCase = true)) {
                asr = AsrMethod.HANAFI
            }
        }
        saveAsrMethod(asr)
        Timber.v("doesn't contain asr calculation, saved: %s", asr)
        return asr
    }

    private fun applyGeoLocation(geoLocation: GeoLocationEntity, context: Context) {
        // The new id is stored first, so the recalculation block in setGeoLocation reads it.
        geoLocationId = geoLocation.getId()
        val timeZoneManager = dagger.hilt.android.EntryPointAccessors.fromApplication(context.applicationContext, PreferencesSource::class.java).getPreferenceStore()
        val timeZoneId = java.util.TimeZone.getDefault().id
        analytics.setUserProperty(AnalyticsKeys.countryCodeKey(), geoLocation.getCountryCode())
        analytics.setUserProperty(AnalyticsKeys.geoLocationIdKey(), geoLocation.getId())
        analytics.setUserProperty(AnalyticsKeys.admin1IdKey(), geoLocation.getAdmin1Id())
        analytics.setUserProperty(AnalyticsKeys.timeZoneKey(), timeZoneId)
        AppUtils.sendOneSignalTags(context.applicationContext as App, geoLocation.getAdmin1Id(), timeZoneId)
        AnalyticsTracker.track(AnalyticsEvent.DetectClosestLocation)
        // Whenever the location changes, the cached next prayer is reset to id -1 and time 0, and
        // lastUpdate is reset to 0.
        preferences.setNextPrayerId(-1)
        preferences.setNextPrayerTime(0)
        lastUpdate = 0

        val oldCountryCode = preferences.geoLocationCountryCode
        val newCountryCode = geoLocation.getCountryCode()
        // The location must carry a country code; the !! throws otherwise, after the analytics and
        // tag calls above have already run.
        preferences.setGeoLocationCountryCode(newCountryCode!!)

        if (oldCountryCode == null || oldCountryCode != newCountryCode) {
            logCountryChange(oldCountryCode, newCountryCode)
        }
    }

    private fun updateCalculationMethod(geoLocation: GeoLocationEntity, methodId: Int?): Boolean {
        var requiresCalculation = false
        // This is true when the method differs or when both are null. Example: with stored 5 and
        // methodId null, 5 != null holds, so the stored id is replaced by the location's own
        // method id or by null. With stored null, methodId null and a location method of 3, the
        // stored id becomes 3.
        if (methodId != calculationMethodId || methodId == null && calculationMethodId == null) {
            calculationMethodId = if (methodId != null) methodId else if (geoLocation.getMethod() != null) geoLocation.getMethod()!!.getId() else null
            requiresCalculation = true

            // The analytics event is logged only when a method id results.
            calculationMethodId?.let {
                val bundle = Bundle()
                bundle.putInt(EventParams.calcMethodIdKey(), it)
                bundle.putString(EventParams.geoLocationIdKey(), geoLocation.getId())
                analytics.logEvent(EventNames.eventName(), bundle)
            }
        }

        // Asr is resolved from the newly chosen method only when no Asr choice is stored yet.
        if (!preferences.hasAsrCalculation()) {
            resolveAsrMethod(calculationMethodId)
        }
        Timber.v("calculationMethodId: $calculationMethodId, methodId: $methodId, requiresRecalculation: $requiresCalculation")
        return requiresCalculation
    }

    var calculationMethodId: Int?
        get() = preferences.calculationMethodId
        set(value) {
            preferences.setCalculationMethodId(value)
        }

    var geoLocationId: String?
        get() = preferences.userGeoLocationId
        set(value) {
            preferences.userGeoLocationId = value
        }

    fun getAsrMethod(): AsrMethod {
        val asrSetting = preferences.asrCalculation
        // Stored keys are compared case-sensitively; null or any unknown key is resolved from the
        // calculation method again and saved, replacing the stored value.
        val asr: AsrMethod = if (asrSetting == null) {
            resolveAsrMethod(calculationMethodId)
        } else if (asrSetting == AsrMethod.HANAFI.key) {
            AsrMethod.HANAFI
        } else if (asrSetting == AsrMethod.STANDARD.key) {
            AsrMethod.STANDARD
        } else {
            resolveAsrMethod(calculationMethodId)
        }
        return asr
    }


    fun setGeoLocation(geoLocation: GeoLocationEntity, methodId: Int?, autoLocate: Boolean, context: Context) {
        // Runs before the id comparison, so a new method is stored even when the location is
        // unchanged.
        val needsRecalc = updateCalculationMethod(geoLocation, methodId)
        Timber.v("setGeoLocation: ${geoLocation.getId()}, methodId: $methodId, geoLocationId: $geoLocationId, isAutoLocate: $autoLocate")
        setAutoLocate(autoLocate)
        var locationChanged = false
        // When init replays the stored location the ids match, so this branch is skipped and only
        // a method change can trigger recalculation.
        if (geoLocation.getId() != geoLocationId) {
            applyGeoLocation(geoLocation, context)
            locationSubject.onNext(geoLocation)
            locationChanged = true
        }

        if (locationChanged) {
            AnalyticsTracker.track(AnalyticsEvent.GeoLocationRequest)
        }

        if (needsRecalc || locationChanged) {
            run {
                // Reads the id after applyGeoLocation may have replaced it; the last-used stamp
                // and the crash keys need both a location and a method.
                val geoLocationId = this.geoLocationId
                if (geoLocationId != null) {
                    val method = calculationMethodId
                    if (method != null) {
                        val relEntity = GeoLocationCalcMethodRelEntity.findById(geoLocationId, method)
                        Timber.v("Calculation: geoLocationId: $geoLocationId, methodId: $method, rel: $relEntity")
                        if (relEntity != null) {
                            relEntity.updateLastUsed(DateTime.now().millis)
                        }
                        CrashReporter.setKey("geoLocationId", geoLocationId)
                        CrashReporter.setInt("calcMethodId", method)
                    }
                }
            }

            // Alarms for the previous times are cancelled, request tracking is reset and the view
            // model status is cleared.
            timeManager.cancelAllAlarms()
            AnalyticsTracker.reset(AnalyticsEvent.PrayerTimesRequest)
            prayerScheduler?.resetStatus()
        }
        // Prayer times are refreshed on every call, even when nothing changed; before init the
        // scheduler is null and this does nothing.
        prayerScheduler?.refreshPrayerTimes()
    }

    fun hasLocation(): Boolean = locationSubject.value != null

    fun hasCalculationMethod(): Boolean = calculationMethodId != null

    fun getCountryCode(): String? {
        var countryCode: String? = null
        locationSubject.value?.let {
            countryCode = it.getCountryCode()
        }
        return countryCode
    }

    fun setAutoLocate(isAutoLocate: Boolean) {
        preferences.setAutoSwitchLocation(isAutoLocate)
    }

    fun isAutoLocate(): Boolean = preferences.isAutoSwitchLocation

    fun init(updateTimezone: Boolean, context: Context) {
        // Each dependency is fetched through its own entry-point lookup on the application
        // context.
        preferences = dagger.hilt.android.EntryPointAccessors.fromApplication(context.applicationContext, Dependencies::class.java).preferences
        analytics = dagger.hilt.android.EntryPointAccessors.fromApplication(context.applicationContext, Dependencies::class.java).analytics
        timeManager = dagger.hilt.android.EntryPointAccessors.fromApplication(context.applicationContext, Dependencies::class.java).timeManager
        val dataSource = dagger.hilt.android.EntryPointAccessors.fromApplication(context.applicationContext, Dependencies::class.java).dataSource

        if (updateTimezone) {
            // A SQLiteException here is only logged, and init carries on.
            try {
                // opens the writable database up front
                App.db?.databaseHelper?.writableDatabase
            } catch (e: SQLiteException) {
                Timber.w(e)
            }
        }

        prayerScheduler = PrayerTimeViewModel(context.applicationContext as Application, dataSource, timeManager)
        // A stored id with no matching row is cleared; a found row is emitted and replayed with
        // the stored method and auto-locate flag.
        geoLocationId?.let {
            var handled = false
            GeoLocationEntity.findById(it)?.let {
                locationSubject.onNext(it)
                setGeoLocation(it, calculationMethodId, isAutoLocate(), context)
                handled = true
            }
            if (!handled) {
                geoLocationId = null
            }
        }

        if (updateTimezone) {
            // The sync is launched last, after the location has been restored.
            dagger.hilt.android.EntryPointAccessors.fromApplication(context.applicationContext, Dependencies::class.java).taskManager.launchSync()
        }
    }

    fun clearLocation() {
        // Rows are deleted while the ids are still set; prayer times are deleted only when a
        // method id exists too.
        geoLocationId?.let {
            GeoLocationCalcMethodRelEntity.deleteAll(it)
            GeoLocationEntity.deleteById(it)
            calculationMethodId?.let { id -> PrayerTimeEntity.deletePrayerTimes(it, id) }
        }

        timeManager.cancelAllAlarms()
        AnalyticsTracker.apply {
            reset(AnalyticsEvent.PrayerTimesRequest)
            reset(AnalyticsEvent.GeoLocationRequest)
        }
        // Both ids are nulled only after the deletes, and the view model is then marked as having
        // no data.
        geoLocationId = null
        calculationMethodId = null
        prayerScheduler?.markNotExist()
    }

    private fun logCountryChange(oldCountry: String?, newCountry: String?) {
        Timber.v("onCountryChanged old: $oldCountry, new: $newCountry")
    }

    fun saveAsrMethod(asr: AsrMethod) {
        // Persists the key, then notifies the main page through a local broadcast and updates
        // widgets; App.appContext must be non-null here, or the !! throws.
        preferences.setAsrCalculation(asr.key)
        val context = App.appContext!!
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(BroadcastAction.UPDATE_MAIN_PAGE_PRAYER_TIMES.action()))
        PrayerAlarmScheduler.sendWidgetUpdate(App.appContext!!)
    }

    /**
     * Hilt entry point through which init obtains its five dependencies.
     */
    interface Dependencies {

        val preferences: Preferences

        val timeManager: PrayerAlarmScheduler

        val dataSource: PrayerTimesFetcher

        val analytics: Analytics

        val taskManager: AppInitializer
    }
}
