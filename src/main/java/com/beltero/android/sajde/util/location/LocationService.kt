/*
 * Obtains one device location fix, either from the platform LocationManager or from a Play
 * services client wrapped by PlayServicesHelper; the builder's platformLocation flag picks the
 * path once, at construction. requestLocation stores the caller's callbacks and first tries a
 * cached last-known location, accepting it only if it is younger than maxAgeMillis; otherwise it
 * starts live updates. The result paths end in onLocationReceived or onLocationNotDetected, which
 * clear awaitingLocation, invoke the stored callback and stop updates. When the service is
 * registered as a lifecycle observer in Play services mode, pause and resume stop updates and
 * restart them while a request is still pending.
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
import com.google.android.gms.tasks.Task
import logging.Logger
import org.joda.time.DateTime
import com.beltero.android.sajde.TimeUtils
import utils.ErrorReporter
import utils.PlayServicesAvailability
import utils.PlayServicesHelper

/**
 * location/GPS detection helper class
 */
class LocationService(private val builder: LocationServiceBuilder) : LifecycleObserver, LocationCallbacks {

    /**
     * Builder values are copied into fields at construction, so changing the builder after build()
     * does not affect this instance.
     */
    private val context = builder.context
    private val usePlatformLocation = builder.platformLocation
    /**
     * A null builder value falls back to TimeUtils.toMillis(1.0); isLocationStale compares a fix's
     * age against this limit.
     */
    private val maxAgeMillis = builder.maxAgeMillis ?: TimeUtils.toMillis(1.0)

    private var networkProvider = LocationManager.NETWORK_PROVIDER
    private var gpsProvider = LocationManager.GPS_PROVIDER
    /**
     * Both flags are reset to true at the start of each platform-mode requestLocation, and
     * onProviderDisabled reports failure only once both are false.
     */
    private var networkEnabled = true
    private var gpsEnabled = true

    /**
     * locationManager and locationListener are created only in platform mode and stay null
     * otherwise; stopLocationUpdates checks them for null before use.
     */
    private var locationManager: LocationManager? = null
    private var locationListener: LocationListener? = null
    private val playServicesHelper = PlayServicesHelper(this)

    /**
     * Set while live updates are pending; resume uses it to decide whether to restart updates.
     * Each outcome handler and stopTracking clears it.
     */
    private var awaitingLocation = false
    /**
     * These five callbacks are replaced on every requestLocation call, so a new request drops the
     * callbacks of the previous one.
     */
    private var locationCallback: ((Location) -> Unit)? = null
    private var errorCallback: ((LocationError) -> Unit)? = null
    private var suspendCallback: ((Int) -> Unit)? = null
    private var settingsOkCallback: (() -> Unit)? = null
    private var settingsCanceledCallback: (() -> Unit)? = null

    init {
        Logger.debug("create")

        // The single listener below serves both the GPS and network providers, so one
        // removeUpdates call in stopLocationUpdates unregisters it from both.
        if (usePlatformLocation) {
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            locationListener = object : LocationListener {

                override fun onLocationChanged(location: Location) {
                    Logger.debug("onLocationChanged %s", location)
                    onLocationReceived(location)
                }

                override fun onProviderDisabled(provider: String) {
                    Logger.debug("onProviderDisabled %s", provider)
                    if (provider == gpsProvider) {
                        networkEnabled = false
                    } else if (provider == networkProvider) {
                        gpsEnabled = false
                    }

                    // Failure is reported only after both flags have been cleared by
                    // provider-disabled events; a single disabled provider just flips one flag.
                    if (!networkEnabled && !gpsEnabled) {
                        onLocationNotDetected()
                    }
                }

                override fun onProviderEnabled(provider: String) {
                    Logger.debug("onProviderEnabled %s", provider)

                    if (provider == gpsProvider) {
                        networkEnabled = true
                    } else if (provider == networkProvider) {
                        gpsEnabled = true
                    }
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                    Logger.debug("onStatusChanged %s %s %s", provider, status, extras)
                }
            }

        } else {
            Logger.debug("state %s", builder.lifecycle?.currentState)

            // In Play services mode, the helper's client, request and callback are set up here;
            // startLocationUpdates returns early if the request or callback is missing.
            playServicesHelper.initialize(context)
        }
    }

    /**
     * start receiving location callbacks
     */
    private fun startLocationUpdates() {
        Logger.debug("startLocationUpdates")

        if (usePlatformLocation) {
            requestLocation()

        } else {
            // Without a prepared request and callback there is nothing to register, so the method
            // returns without reporting an error.
            if (playServicesHelper.locationRequest() == null || playServicesHelper.locationCallback() == null) {
                return
            }

            if (PlayServicesAvailability.instance.isAvailable()) {
                playServicesHelper.client()?.requestLocationUpdates(
                    playServicesHelper.locationRequest(),
                    playServicesHelper.locationCallback()!!,
                    Looper.myLooper()
                )

            } else {
                // If Play services is unavailable, the pending request fails through
                // onLocationNotDetected rather than waiting indefinitely.
                onLocationNotDetected()
            }
        }
    }

    /**
     * stop receiving location callbacks
     */
    private fun stopLocationUpdates() {
        Logger.debug("stopLocationUpdates")

        if (usePlatformLocation) {
            // Either field is null in Play services mode, so the early return keeps removeUpdates
            // from being called with a null listener.
            if (locationListener == null || locationManager == null) {
                return
            }

            locationManager?.removeUpdates(locationListener!!)

        } else {
            // If the helper has no callback, nothing was registered and there is nothing to
            // remove.
            val locationCallback = playServicesHelper.locationCallback() ?: return

            playServicesHelper.client()?.let {
                it.removeLocationUpdates(locationCallback)
            }
        }
    }

    /**
     * builds location settings module/request
     */
    private fun buildLocationSettingsRequest() {
        Logger.debug("buildLocationSettingsRequest")

        playServicesHelper.buildSettingsRequest(usePlatformLocation)
    }

    /**
     * creates new location client/request along with the location settings
     */
    private fun buildNewLocationRequest(activity: Activity?) {
        Logger.debug("buildNewLocationRequest")

        // The helper is reset first so the settings and request that follow are built on a fresh
        // client instead of on leftover state.
        resetLocationClient()
        buildLocationSettingsRequest()
        playServicesHelper.buildRequest(context, activity)
    }

    /**
     * checks if the app has started and is running in foreground now
     */
    private fun isAppStarted(): Boolean {
        // Platform mode and a missing lifecycle always count as started; otherwise the lifecycle
        // must be STARTED or RESUMED. For example, a lifecycle in CREATED state returns false.
        return (usePlatformLocation
                || builder.lifecycle == null
                || builder.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true)
    }

    /**
     * resets the location client
     */
    private fun resetLocationClient() {
        playServicesHelper.reset()
    }

    private fun onLastLocationSuccess(activity: Activity?, it: Task<Location?>) {
        // A cached fix is used only if the task succeeded, returned a non-null location and that
        // location is fresh; anything else falls through to a new location request.
        if (it.isSuccessful && it.result != null && !isLocationStale(it.result)) {
            Logger.debug("last location ok and fresh")
            onLocationReceived(it.result!!)

        } else {
            Logger.debug("last location not ok or outdated")
            buildNewLocationRequest(activity)
        }
    }

    private fun onLastLocationFailure(e: Exception) {
        Logger.error(e)
        ErrorReporter.instance.report(e)

        // A failed last-location task is logged and reported, then ends the request through the
        // normal not-detected path.
        onLocationNotDetected()
    }

    private fun isLocationStale(location: Location?): Boolean {
        // Age is measured as the current time minus the fix time. For example, with maxAgeMillis
        // 60000, a fix taken 50000 ms ago is fresh, and one taken exactly 60000 ms ago is stale.
        return location == null || DateTime.now().millis - location.time >= maxAgeMillis
    }

    // ///////////////////////////////////////////////
    // //    ACTIVITY CALLBACKS

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug("onActivityResult req: %s, res: %s, data: %s", requestCode, resultCode, data)

        // requestCode is not checked, so any activity result that reaches this method is treated
        // as a settings result; result codes other than OK and CANCELED are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                Logger.debug("RESULT_OK")
                settingsOkCallback?.invoke()
                // After the user accepts the settings, the client and request are rebuilt without
                // an activity.
                buildNewLocationRequest(null)
            }

            Activity.RESULT_CANCELED -> {
                Logger.debug("RESULT_CANCELED")
                settingsCanceledCallback?.invoke()
            }
        }
    }

    // ///////////////////////////////////////////////
    // //    LOCATION CALLBACKS

    override fun onConnectionSuspended(cause: Int) {
        suspendCallback?.invoke(cause)

        // awaitingLocation is set before restarting updates so that a later resume can restart
        // them again if they are stopped in between.
        awaitingLocation = true
        startLocationUpdates()
    }

    override fun onLocationNotDetected() {
        Logger.debug("couldn't detect location")
        awaitingLocation = false
        errorCallback?.invoke(LocationError.LOCATION_NOT_DETECTED)
        // The error callback runs before updates are stopped, so the caller is notified even if
        // removal has nothing to do.
        stopLocationUpdates()
    }

    override fun onLocationError(error: LocationError) {
        errorCallback?.invoke(error)
    }

    override fun onLocationReceived(location: Location) {
        Logger.debug(
            "your location: %s, %s, %s, %s, %s",
            location.latitude,
            location.longitude, location.time,
            DateTime.now().millis,
            isAppStarted()
        )

        // The flag is cleared and updates are stopped right after delivery, so live tracking ends
        // after the first received fix.
        awaitingLocation = false
        locationCallback?.invoke(location)
        stopLocationUpdates()
    }

    override fun onConnectionFailed(cause: Int) {
        // A connection failure only forwards the cause to suspendCallback; unlike
        // onConnectionSuspended, it does not restart updates.
        suspendCallback?.invoke(cause)
    }

    // ///////////////////////////////////////////////
    // //    LIFECYCLE CALLBACKS
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        Logger.debug("pause")
        // Only Play services updates are paused; platform-mode listeners keep running across
        // pause.
        if (!usePlatformLocation) {
            stopLocationUpdates()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        Logger.debug("resume")

        // Updates restart only if a request is still pending, so a completed or failed request is
        // not re-armed on resume.
        if (!usePlatformLocation && awaitingLocation) {
            startLocationUpdates()
        }
    }

    fun stopTracking() {
        awaitingLocation = false
        stopLocationUpdates()
    }

    /**
     * The main API of the service. Callers invoke it to request the current location; it stops any running
     * tracking first and delivers the result through the given callbacks.
     */
    fun requestLocation(
        activity: Activity? = null,
        locationCallback: ((Location) -> Unit)? = null,
        errorCallback: ((LocationError) -> Unit)? = null,
        suspendCallback: ((Int) -> Unit)? = null,
        settingsOkCallback: (() -> Unit)? = null,
        settingsCanceledCallback: (() -> Unit)? = null
    ) {
        // Any earlier tracking is stopped before the new callbacks replace the old ones.
        stopTracking()

        this.locationCallback = locationCallback
        this.errorCallback = errorCallback
        this.suspendCallback = suspendCallback
        this.settingsOkCallback = settingsOkCallback
        this.settingsCanceledCallback = settingsCanceledCallback

        val isPlayServicesOk = usePlatformLocation || PlayServicesAvailability.instance.isAvailable()

        if (usePlatformLocation) {
            networkEnabled = true
            gpsEnabled = true

            var networkLocation: Location? = null
            var gpsLocation: Location? = null

            if (isPlayServicesOk) {
                try {
                    networkLocation = locationManager?.getLastKnownLocation(networkProvider)
                } catch (ex: Exception) {
                    Logger.error(ex)
                }
            }

            if (isPlayServicesOk) {
                try {
                    gpsLocation = locationManager?.getLastKnownLocation(gpsProvider)
                } catch (ex: Exception) {
                    Logger.error(ex)
                }
            }

            // The network fix is checked before the GPS fix, so a fresh network location wins even
            // when a fresh GPS one also exists.
            if (networkLocation != null && !isLocationStale(networkLocation)) {
                // return last known location if it is within max age
                onLocationReceived(networkLocation)

            } else if (gpsLocation != null && !isLocationStale(gpsLocation)) {
                // return last known location if it is within max age
                onLocationReceived(gpsLocation)

            } else {
                try {
                    // Each provider that the manager lists gets the same listener, with updates
                    // requested at a minimum interval of 2000 ms and a minimum distance of 100 m;
                    // awaitingLocation records that at least one registration was made.
                    if (isPlayServicesOk
                        && locationManager != null
                        && locationManager?.allProviders?.contains(LocationManager.GPS_PROVIDER) == true
                    ) {
                        awaitingLocation = true

                        locationListener?.let {
                            locationManager?.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                2000L,
                                100.0F,
                                it,
                                Looper.myLooper()
                            )
                        }
                    }

                    if (isPlayServicesOk
                        && locationManager != null
                        && locationManager?.allProviders?.contains(LocationManager.NETWORK_PROVIDER) == true
                    ) {
                        awaitingLocation = true

                        locationListener?.let {
                            locationManager?.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                2000L,
                                100.0F,
                                it,
                                Looper.myLooper()
                            )
                        }
                    }

                    // If neither provider exists, nothing was registered, and the request fails
                    // immediately instead of waiting.
                    if (!awaitingLocation) {
                        onLocationNotDetected()
                    }

                } catch (ex: IllegalArgumentException) {
                    Logger.error(ex, "provider/listener is null")
                    onLocationNotDetected()

                } catch (ex: RuntimeException) {
                    Logger.error(ex, "no looper")
                    onLocationNotDetected()
                }
            }

        } else {
            // If the lifecycle has not reached STARTED, the callbacks are stored but nothing is
            // requested, and awaitingLocation stays false, so resume will not start updates
            // either.
            if (isAppStarted()) {
                if (isPlayServicesOk) {
                    // The complete listener handles only exception-free tasks, and the failure
                    // listener handles failed ones, so each outcome is processed once.
                    playServicesHelper.client()?.lastLocation
                        ?.addOnCompleteListener { if (it.exception == null) onLastLocationSuccess(activity, it) }
                        ?.addOnFailureListener { onLastLocationFailure(it) }

                } else {
                    onLocationNotDetected()
                }
            }
        }
    }

    companion object {}

    /**
     * Of these values, only LOCATION_NOT_DETECTED is raised in this class; the others reach
     * errorCallback through onLocationError.
     */
    enum class LocationError {
        LOCATION_NOT_PRESENT,
        LOCATION_NOT_DETECTED,
        LOCATION_SETTINGS_ERROR
    }

    /**
     * Each setter returns the builder so that calls can be chained before build(), which passes
     * the builder itself to the service constructor.
     */
    class LocationServiceBuilder(
        val context: Context
    ) {
        var maxAgeMillis: Long? = null
            private set
        var lifecycle: Lifecycle? = null
            private set
        var platformLocation = false
            private set

        fun build(): LocationService {
            return LocationService(this)
        }

        fun setPlatformLocation(platform: Boolean): LocationServiceBuilder {
            platformLocation = platform
            return this
        }

        fun setMaxAgeMillis(maxAgeMillis: Long?): LocationServiceBuilder {
            this.maxAgeMillis = maxAgeMillis
            return this
        }

        fun setLifecycle(lifecycle: Lifecycle?): LocationServiceBuilder {
            this.lifecycle = lifecycle
            return this
        }
    }

}
