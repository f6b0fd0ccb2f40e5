/*
 * Finds the device's location through either the platform LocationManager or a fused client held
 * by LocationController, chosen once by the builder's legacy flag. start stores the caller's
 * callbacks and first tries a cached fix younger than maxAgeMillis. If there is none, it requests
 * live updates, and in fused mode it first runs a settings check through the controller, which is
 * given this detector as its LocationCallback. onLocationFound and onPromptShown both end a
 * detection: they clear detecting, notify the caller and remove updates. The detecting flag links
 * start, those callbacks and the lifecycle hooks, and handleActivityResult must receive the
 * settings dialog result for a detection to continue once the user accepts.
 */
package com.beltero.android.sajde.util.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import logging.Logger
import org.joda.time.DateTime
import app.notify.CrashReporter
import app.notify.LocationController
import app.notify.PermissionHelper
import com.beltero.android.sajde.TimeUtils

/**
 * Implementing LocationCallback lets LocationController report settings and location outcomes back
 * here, and the OnLifecycleEvent hooks take effect only once this object is added as an observer
 * to a lifecycle.
 */
class LocationDetector(private val builder: LocationDetector.Builder) : LifecycleObserver, LocationCallback {

    /**
     * These five callbacks are overwritten on every start, so only the most recent caller is
     * notified.
     */
    private var successCallback: ((Location) -> Unit)? = null
    private var failureCallback: ((LocationError) -> Unit)? = null
    private var progressCallback: ((Int) -> Unit)? = null
    private var settingsAcceptedCallback: (() -> Unit)? = null
    private var settingsCanceledCallback: (() -> Unit)? = null

    /**
     * True while live updates are requested or the settings check has passed; resume restarts
     * fused updates only while it is set.
     */
    private var detecting = false
    private val context = builder.context
    private val useLegacyManager = builder.useLegacyManager
    /**
     * Falls back to TimeUtils.toMillis(1.0) when the builder gives no maxAge.
     */
    private val maxAgeMillis: Long = builder.maxAge ?: TimeUtils.toMillis(1.0)
    /**
     * Kept as fields so the legacy listener can compare the provider name it receives against
     * them.
     */
    private var networkProvider = LocationManager.NETWORK_PROVIDER
    private var gpsProvider = LocationManager.GPS_PROVIDER
    /**
     * Both flags are set back to true on each legacy start, and the listener clears them as
     * providers are disabled.
     */
    private var gpsEnabled = true
    private var networkEnabled = true

    private val requestHelper = LocationController(this)

    private var locationManager: LocationManager? = null
    private var locationListener: LocationListener? = null

    /**
     * Only legacy mode creates a manager and listener, so in fused mode the legacy stop path has
     * nothing to remove.
     */
    init {
        Logger.info("create")
        if (useLegacyManager) {
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    Logger.info("onLocationChanged %s", location)
                    onLocationFound(location)
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                    Logger.info("onStatusChanged %s %s %s", provider, status, extras)
                }

                override fun onProviderEnabled(provider: String) {
                    Logger.info("onProviderEnabled %s", provider)
                    if (provider == gpsProvider)
                        gpsEnabled = true
                    else if (provider == networkProvider)
                        networkEnabled = true
                }

                override fun onProviderDisabled(provider: String) {
                    Logger.info("onProviderDisabled %s", provider)
                    if (provider == gpsProvider)
                        gpsEnabled = false
                    else if (provider == networkProvider)
                        networkEnabled = false
                    // Failing only when both providers are off lets detection go on while either
                    // one still works.
                    if (!gpsEnabled && !networkEnabled) {
                        onPromptShown()
                    }
                }
            }
        } else {
            Logger.info("state %s", builder.lifecycleOwner?.currentState)
            requestHelper.initFusedClient(builder.context)
        }
    }

    private fun buildLocationSettingsRequest() {
        Logger.info("buildLocationSettingsRequest")
        requestHelper.createLocationRequest(useLegacyManager)
    }

    /**
     * clearRequests runs before the new request is built, so the settings check uses a fresh
     * callback; handleActivityResult passes a null activity here.
     */
    private fun requestNewLocation(activity: Activity?) {
        Logger.info("buildNewLocationRequest")
        clearRequests()
        buildLocationSettingsRequest()
        requestHelper.checkLocationSettings(builder.context, activity)
    }

    // Without a lifecycle there is nothing to wait for, so it counts as started
    private fun isLifecycleStarted() = useLegacyManager || builder.lifecycleOwner?.let {
        it.currentState.isAtLeast(Lifecycle.State.STARTED)
    } ?: true

    /**
     * Only asks the controller to create a new location callback; it does not itself remove any
     * active updates.
     */
    private fun clearRequests() {
        requestHelper.createLocationCallback()
    }

    fun start(
            activity: Activity? = null,
            success: ((Location) -> Unit)? = null,
            failure: ((LocationError) -> Unit)? = null,
            progress: ((Int) -> Unit)? = null,
            settingsAccepted: (() -> Unit)? = null,
            settingsCanceled: (() -> Unit)? = null) {
        // reset removes updates left over from an earlier call before the new callbacks are
        // stored.
        reset()
        successCallback = success
        failureCallback = failure
        progressCallback = progress
        settingsAcceptedCallback = settingsAccepted
        settingsCanceledCallback = settingsCanceled

        val hasPermission = PermissionHelper.hasLocationPermission()
        if (useLegacyManager) {
            //detect closest
            gpsEnabled = true
            networkEnabled = true
            // Without permission both cached reads are null, and the code falls through to
            // onPromptShown.
            val locationNetwork: Location? = if (hasPermission) {
                try {
                    locationManager?.getLastKnownLocation(networkProvider)
                } catch (e: Exception) {
                    Logger.logException(e)
                    null
                }
            } else
                null
            val locationGPS: Location?
            locationGPS = if (hasPermission) {
                try {
                    locationManager?.getLastKnownLocation(gpsProvider)
                } catch (e: Exception) {
                    Logger.logException(e)
                    null
                }
            } else
                null

            // A fresh network fix is preferred to a fresh GPS fix; e.g. with maxAgeMillis 60000, a
            // network fix 70000 ms old and a GPS fix 10000 ms old, the GPS fix is used.
            if (locationNetwork != null && !isLocationStale(locationNetwork))
                onLocationFound(locationNetwork)
            else if (locationGPS != null && !isLocationStale(locationGPS))
                onLocationFound(locationGPS)
            else {
                try {
                    if (hasPermission) {
                        // Each provider is registered only if the manager lists it, with a 2000 ms
                        // minimum interval and a 100 m minimum distance; the first fix from either
                        // provider calls onLocationFound, which removes the shared listener from
                        // both.
                        if (locationManager?.allProviders?.contains(LocationManager.GPS_PROVIDER) == true) {
                            detecting = true
                            locationManager?.let {
                                locationListener?.let { listener ->
                                    locationManager?.requestLocationUpdates(
                                            gpsProvider, 2000, 100f,
                                            listener, Looper.myLooper())
                                }
                            }
                        }
                        if (locationManager?.allProviders?.contains(LocationManager.NETWORK_PROVIDER) == true) {
                            detecting = true
                            locationManager?.let {
                                locationListener?.let { listener ->
                                    locationManager?.requestLocationUpdates(networkProvider, 2000, 100f, listener, Looper.myLooper())
                                }
                            }
                        }
                        // If neither provider is listed, detecting stays false and the detection
                        // fails at once.
                        if (!detecting)
                            onPromptShown()
                    } else
                        onPromptShown()
                } catch (e: IllegalArgumentException) {
                    Logger.logError(e, "provider/listener is null")
                    onPromptShown()
                } catch (e: RuntimeException) {
                    Logger.logError(e, "no looper")
                    onPromptShown()
                }
            }
        } else {
            // If the lifecycle is not yet started, nothing is requested and no callback is called.
            if (isLifecycleStarted()) {
                if (hasPermission) {
                    requestHelper.fusedClient?.apply {
                        lastLocation?.addOnCompleteListener { task ->
                            if (task.isSuccessful && task.result != null && !isLocationStale(task.result)) {
                                Logger.info("last location ok and fresh")
                                onLocationFound(task.result)
                            } else if (task.exception == null) {
                                Logger.info("last location not ok or outdated")
                                requestNewLocation(activity)
                            }
                        }?.addOnFailureListener { e ->
                            Logger.logException(e)
                            CrashReporter.recordException(e)
                            onPromptShown()
                        }
                    }
                } else onPromptShown()
            }
        }
    }

    /**
     * A null location counts as stale, and so does one exactly maxAgeMillis old; e.g. with 60000,
     * a fix taken 60000 ms ago is stale.
     */
    private fun isLocationStale(location: Location?) = location == null || DateTime.now().millis - location.time >= maxAgeMillis

    /**
     * Legacy mode reruns start with no arguments, while fused mode quietly returns if the
     * controller has not yet created a request or a callback.
     */
    private fun startLocationUpdates() {
        Logger.info("startLocationUpdates")
        if (useLegacyManager)
            start()
        else {
            val request = requestHelper.locationRequest ?: return
            val callback = requestHelper.locationCallback ?: return
            if (PermissionHelper.hasLocationPermission())
                requestHelper.fusedClient?.requestLocationUpdates(
                        request, callback, Looper.myLooper())
            else
                onPromptShown()
        }
    }

    private fun stopLocationUpdates() {
        Logger.info("stopLocationUpdates")
        if (useLegacyManager)
            locationListener?.let { listener ->
                locationManager?.removeUpdates(listener)
            }
        else
            requestHelper.locationCallback?.let { callback ->
                requestHelper.fusedClient?.removeLocationUpdates(callback)
            }
    }

    /**
     * detecting is set before updates start, so a pause and resume in between will request them
     * again.
     */
    override fun onSettingsSatisfied(code: Int) {
        progressCallback?.invoke(code)
        detecting = true
        startLocationUpdates()
    }

    /**
     * This is the general failure path for this class, and it always reports
     * LOCATION_NOT_DETECTED.
     */
    override fun onPromptShown() {
        Logger.info("couldn't detect location")
        detecting = false
        failureCallback?.invoke(LocationError.LOCATION_NOT_DETECTED)
        stopLocationUpdates()
    }

    /**
     * The error is passed on as is, without clearing detecting or stopping updates.
     */
    override fun onFailed(error: LocationError) {
        failureCallback?.invoke(error)
    }

    /**
     * detecting is cleared before the success callback, so a later resume does not restart
     * updates.
     */
    override fun onLocationFound(location: Location) {
        Logger.info("your location: %s, %s, %s, %s, %s", location.latitude, location.longitude, location.time, DateTime.now().millis, isLifecycleStarted())
        detecting = false
        successCallback?.invoke(location)
        stopLocationUpdates()
    }

    override fun onClosestLocationResult(code: Int) {
        progressCallback?.invoke(code)
    }

    /**
     * Only fused updates stop on pause, so legacy listeners keep running while the host is paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        Logger.info("pause")
        if (!useLegacyManager)
            stopLocationUpdates()
    }

    fun reset() {
        detecting = false
        stopLocationUpdates()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        Logger.info("resume")
        if (!useLegacyManager && detecting) {
            startLocationUpdates()
        }
    }

    /**
     * requestCode is not checked; RESULT_OK restarts the request with a null activity, a cancel
     * only calls its callback and leaves detecting unchanged, and any other code is ignored.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.info("onActivityResult req: %s, res: %s, data: %s", requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                Logger.info("RESULT_OK")
                settingsAcceptedCallback?.invoke()
                requestNewLocation(null)
            }
            Activity.RESULT_CANCELED -> {
                Logger.info("RESULT_CANCELED")
                settingsCanceledCallback?.invoke()
            }
            else -> {
            }
        }
    }

    /**
     * By default the builder selects fused mode with no maxAge, which makes the detector fall back
     * to its default age.
     */
    class Builder(internal val context: Context) {
        internal var lifecycleOwner: Lifecycle? = null
        internal var useLegacyManager = false
        internal var maxAge: Long? = null

        fun build(): LocationDetector {
            return LocationDetector(this)
        }

        fun setUseLegacyManager(useLegacyManager: Boolean): Builder {
            this.useLegacyManager = useLegacyManager
            return this
        }

        fun setMaxAge(maxAge: Long?): Builder {
            this.maxAge = maxAge
            return this
        }
    }

    /**
     * The only value raised directly here is LOCATION_NOT_DETECTED; the others can reach the
     * caller only through onFailed.
     */
    enum class LocationError {
        LOCATION_NOT_PRESENT, LOCATION_NOT_DETECTED, LOCATION_SETTINGS_ERROR
    }
}
