/*
 * Runs startup work in the background. It fetches an instance id when user storage is unlocked and
 * reads the device tier. When online and allowed by the analytics gate, it refreshes constants,
 * geolocation and the prayer schedule. launchSync runs initialize in the holder's coroutine scope
 * and skips the call while an earlier job is still active. initialize ends by adding a push
 * subscription observer once; its callback logs the new state and calls disablePush(false) only
 * for a user who has an id but is not subscribed.
 */
package com.beltero.android.sajde

import android.content.Context
import app.device.DeviceTier
import app.download2.ConstantsLoader
import app.download2.InstanceIdManager
import app.download2.PlayServicesChecker
import app.notify.CrashReporter
import app.notify.PrayerManager
import com.onesignal.OSSubscriptionObserver
import com.onesignal.OSSubscriptionStateChanges
import com.onesignal.OneSignal
import com.beltero.android.sajde.common.util.launchWithHandlers
import com.beltero.android.sajde.common.util.CoroutineScopeHolder
import com.beltero.android.sajde.common.util.StorageHelper.isUserUnlocked
import com.beltero.android.sajde.models.location.GeoLocationEntity
import logging.Logger
import kotlinx.coroutines.Job
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker

class AppInitializer(
    private val context: Context,
    private val scope: CoroutineScopeHolder,
    private val sharedConfig: DeviceTier,
) {
    /**
     * Last launched sync, checked so that overlapping launchSync calls never run initialize twice
     * at once.
     */
    private var syncJob: Job? = null
    /**
     * Kept so the OneSignal observer is added at most once per AppInitializer instance.
     */
    private var subscriptionObserver: OSSubscriptionObserver? = null

    /**
     * Error handler passed to launchWithHandlers; a failure escaping initialize is only logged.
     */
    private object ThrowableLogger : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            Logger.logError(it)
        }
    }

    private fun initialize() {
        // The instance id is requested only when isUserUnlocked reports true; otherwise this step
        // is skipped for this sync.
        if (context.isUserUnlocked()) {
            InstanceIdManager.fetchInstanceId()
        }

        sharedConfig.getTier()
        if (PrayerManager.getInstance().hasLocation()) {
            // A failure here is logged and swallowed, so the network steps below still run.
            try {
                PlayServicesChecker.notifyPlayServicesUpdate(context)
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }

        // Offline, all three refreshes are skipped, but the observer registration at the end still
        // runs.
        if (AppUtils.isNetworkConnected()) {
            if (AnalyticsTracker.isAllowed(AnalyticsEvent.ConstantsRequest)) {
                ConstantsLoader.refreshConstants(context)
            }

            if (AnalyticsTracker.isAllowed(AnalyticsEvent.GeoLocationRequest)) {
                PrayerManager.getInstance().geoLocationId?.let {
                    GeoLocationEntity.checkForUpdate(it, context)
                }
            }

            PrayerManager.getInstance().prayerScheduler?.checkForUpdate()
        }

        registerSubscriptionObserver()
    }

    private fun registerSubscriptionObserver() {
        try {
            // Returns early until App reports it is initialized, leaving the observer unset so a
            // later sync can retry.
            if (!App.isInitialized) return

            if (subscriptionObserver == null) {
                subscriptionObserver = OSSubscriptionObserver { changes ->
                    onSubscriptionChanged(changes)
                }
                OneSignal.addSubscriptionObserver(subscriptionObserver!!)
            }
        } catch (e: Exception) {
            Logger.logError(e)
            if (App.isInitialized) CrashReporter.recordException(e)
        }
    }

    private fun onSubscriptionChanged(changes: OSSubscriptionStateChanges?) {
        if (changes == null) return
        val isEnabled = !changes.to.isPushDisabled
        val isSubscribed = changes.to.isSubscribed
        val userId = changes.to.userId
        Logger.log("OneSignal: isEnabled=$isEnabled, isSubscribed=$isSubscribed, userId=$userId")

        // Returns for subscribed users and while no user id is assigned; only an unsubscribed user
        // with an id reaches disablePush(false), which in the OneSignal API turns push back on.
        if (isSubscribed || userId == null) return
        OneSignal.disablePush(false)
    }

    fun launchSync() {
        if (syncJob?.isActive == true) {
            return
        }
        // Reached only when the previous job is absent or no longer active, so this cancel never
        // interrupts running work.
        syncJob?.cancel()

        syncJob = scope.scope.launchWithHandlers(
            block = { initialize() },
            onError = ThrowableLogger,
        )
    }
}
