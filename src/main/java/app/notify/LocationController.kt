/*
 * Wraps the Play Services location APIs for one LocationCallback delegate. It builds a location
 * request and a matching settings request, checks the device settings against them, and turns
 * fused-provider results into delegate calls. createLocationRequest must run before
 * checkLocationSettings, because the check quietly returns while settingsRequest is still null.
 * The fused client, request and callback are only built and exposed here; nothing in this class
 * starts location updates with them.
 */
package app.notify

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.util.location.LocationCallback
import com.beltero.android.sajde.util.location.LocationDetector
import timber.log.Timber

internal class LocationController(private val delegate: LocationCallback) {

    var fusedClient: FusedLocationProviderClient? = null
        private set

    private var settingsClient: SettingsClient? = null

    private var settingsRequest: LocationSettingsRequest? = null

    var locationRequest: LocationRequest? = null
        private set

    var locationCallback: com.google.android.gms.location.LocationCallback? = null
        private set

    fun checkLocationSettings(context: Context, activity: Activity?) {

        // The settings client is reassigned on every call, even when the check then returns early
        // for lack of a settings request.
        settingsClient = LocationServices.getSettingsClient(context)

        val wrappedRequest = settingsRequest ?: return

        val locationSettingsResponseTask = settingsClient?.checkLocationSettings(wrappedRequest)

        // Reports success only when the returned state passes isLocationUsable(). Any other result is reported as
        // LOCATION_NOT_PRESENT.
        locationSettingsResponseTask?.addOnSuccessListener { locationSettingsResponse ->
            Timber.v("settings ok: $locationSettingsResponse")
            val state = locationSettingsResponse.locationSettingsStates
            if (state?.isLocationUsable == true) {
                // All location settings are satisfied.
                delegate.onSettingsSatisfied(0)
            } else {
                delegate.onFailed(LocationDetector.LocationError.LOCATION_NOT_PRESENT)
            }
        }?.addOnFailureListener { e ->
            Timber.e(e, "settings failure")
            // Only an ApiException with one of the two status codes below reaches the delegate;
            // any other failure is just logged and the delegate gets no callback.
            if (e is ApiException) {
                when (e.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        // Location settings are not satisfied, but this can be fixed by showing the user a dialog
                        try {
                            Timber.v("RESOLUTION_REQUIRED")
                            // The delegate hears about the pending resolution before the dialog is
                            // attempted, even when no usable activity turns out to be available to
                            // show it.
                            delegate.onClosestLocationResult(LocationSettingsStatusCodes.RESOLUTION_REQUIRED)

                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            var mActivity: Activity? = null
                            // Prefers the context itself when it is an AppCompatActivity and
                            // otherwise the explicit activity; with neither, or with one that
                            // AppUtils.isActivityAlive rejects, no dialog is shown.
                            if (context is AppCompatActivity) {
                                mActivity = context
                            } else if (activity != null) {
                                mActivity = activity
                            }
                            if (mActivity != null && AppUtils.isActivityAlive(mActivity)) {
                                val exception = e as? ResolvableApiException
                                // The dialog's outcome comes back to that activity's result
                                // handling under request code 802; a failed intent send is
                                // swallowed by the catch below.
                                exception?.startResolutionForResult(mActivity, 802)
                            }

                        } catch (sendEx: IntentSender.SendIntentException) {
                            // Ignore the error.
                        }

                    }
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        Timber.v("SETTINGS_CHANGE_UNAVAILABLE")
                        // Location settings are not satisfied.
                        // However, we have no way to fix the settings so we won't show the dialog.
                        delegate.onFailed(LocationDetector.LocationError.LOCATION_SETTINGS_ERROR)
                    }
                }
            }

        }
    }

    fun createLocationRequest(balancedPower: Boolean) {

        // Balanced power is chosen only when asked for; otherwise high accuracy is requested.
        val priority = if (balancedPower) LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY else LocationRequest.PRIORITY_HIGH_ACCURACY

        // Requests updates every 10 seconds and accepts them no faster than every 5 seconds.
        locationRequest = LocationRequest.create().apply {
            setInterval(10 * 1000L) // 10 seconds, in milliseconds
            setFastestInterval((5 * 1000L)) // 5 seconds, in milliseconds
            setPriority(priority)
        }

        // The settings request is built from this location request, so checkLocationSettings tests
        // the priority chosen here.
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest!!)
        builder.setAlwaysShow(true)
        settingsRequest = builder.build()
    }

    fun createLocationCallback() {
        locationCallback = object : com.google.android.gms.location.LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                Timber.v("onLocationResult %s", result)
                // A result without a last location is handled like the location being unavailable,
                // as is onLocationAvailability reporting false; both end in onPromptShown, not
                // onFailed.
                val location = result.lastLocation
                if (location != null) {
                    delegate.onLocationFound(location)
                } else {
                    delegate.onPromptShown()
                }
            }

            override fun onLocationAvailability(availability: LocationAvailability) {
                Timber.v("onLocationAvailability %s", availability)
                if (!availability.isLocationAvailable) {
                    delegate.onPromptShown()
                }
            }
        }
    }

    fun initFusedClient(context: Context) {
        fusedClient = LocationServices.getFusedLocationProviderClient(context)
    }

    companion object
}
