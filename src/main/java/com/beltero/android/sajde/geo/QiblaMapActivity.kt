/*
 * Shows the qibla direction on a map and keeps it tied to the device's location. It gets the
 * location through requestLocation, asking for permission first and retrying when the network
 * returns. It then runs a QiblaBearingTask that is given a weak-referenced Handler; on message 3
 * the handler refreshes the angle and coordinate text and the map markers. The QiblaMap helper
 * follows the activity lifecycle, and its state is saved in a nested bundle. The flags
 * userCanceled, isLocating and permissionRequested gate locateMe, and the chosen map type is read
 * from preferences in onCreate and written back in onDestroy.
 */
package com.beltero.android.sajde.geo

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.location.Location
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.util.location.LocationResult2
import com.beltero.android.sajde.util.location.LocationUtils
import com.beltero.android.sajde.util.location.requestLocation
import com.beltero.android.sajde.youtube.OnlineVideoActivity
import app.notify.PermissionHelper
import app.notify.PrayerManager
import app.notify.QiblaMap
import app.ui.binding.QiblaMapBinding
import logging.Logger
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import app.download2.PlayServicesChecker
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

class QiblaMapActivity : InjectableQiblaMapActivity(), CompassSettingsListener, CompassView, EasyPermissions.PermissionCallbacks {

    @Inject lateinit var analytics: Analytics
    @Inject lateinit var preferences: Preferences

    /**
     * Set when request 802 returns without RESULT_OK; while true, locateMe does nothing and late
     * location callbacks are dropped. Button taps, a return from app settings with permission
     * granted, and setSensorListening(false) with no location clear it.
     */
    private var userCanceled: Boolean = false
    /**
     * True only while a requestLocation call is in flight, so overlapping requests are refused.
     * Every locateMe branch that does not start a request clears it, and so do both callbacks.
     */
    private var isLocating: Boolean = false
    /**
     * Keeps the permission dialog to at most one showing per activity instance, even though
     * locateMe is called from many places.
     */
    private var permissionRequested: Boolean = false
    /**
     * Makes animateToUser run only on the first refresh that finds the helper following the user.
     */
    private var compassStarted: Boolean = false
    /**
     * Null on a fresh start; filled from saved state and handed to mapHelper.onCreate.
     */
    private var mapViewBundle: Bundle? = null
    private var mapHelper: QiblaMap? = null
    private var location: Location? = null
    private var locationReceiver: BroadcastReceiver? = null


    private lateinit var binding: QiblaMapBinding

    /**
     * When true and the helper is not following the user, refreshCompass calls recenterIfOutside.
     * The qibla button clears it.
     */
    private var followLocation: Boolean = true

    /**
     * After onCreate this holds only MAP_TYPE_NORMAL or MAP_TYPE_HYBRID, because a stored
     * satellite type is converted and the buttons set only these two.
     */
    private var mapType: Int = GoogleMap.MAP_TYPE_NORMAL

    private var compassAvailable = true

    private var locationProvider = GeoLocationPresenter()

    /**
     * Locale.US keeps a dot as the decimal separator. The pattern allows at most one fractional
     * digit, so 118.27 gives "118.3" and 45.0 gives "45".
     */
    private val degreeFormat: DecimalFormat = (NumberFormat.getInstance(Locale.US) as DecimalFormat).apply { applyPattern("##0.#") }
    /**
     * Always five decimals, so 41.0082 gives "41.00820" and 29 gives "29.00000".
     */
    private val coordinateFormat: DecimalFormat = (NumberFormat.getInstance(Locale.US) as DecimalFormat).apply { applyPattern("##0.00000") }

    private val handler = QiblaMapHandler(this)

    /**
     * The weak reference means a message still queued after the activity finishes does not keep it
     * alive, and the handler then ignores the message. The no-argument Handler constructor binds
     * to the looper of the thread that builds the activity.
     */
    private class QiblaMapHandler(activity: QiblaMapActivity) : Handler() {

        private val activityRef: WeakReference<QiblaMapActivity> = WeakReference(activity)

        override fun handleMessage(message: Message) {
            val activity = activityRef.get()

            if (activity != null) {
                // Only what == 3 is handled. pendingCenter is set even before the map is ready,
                // but the text refresh waits until googleMap exists.
                if (message.what == 3) {
                    activity.mapHelper?.pendingCenter = true
                    if (activity.mapHelper?.googleMap != null) {
                        activity.updateLocationInfo()
                    }
                }
            }
        }
    }

    private fun hideMessage() {
        binding.messageText.visibility = View.GONE
        binding.messageText.text = null
    }

    /**
     * Called on each onResume and matched by unregisterReceiver in onPause. A new receiver object
     * replaces the old one every time. Both connectivity and Wi-Fi state broadcasts lead to
     * checkConnectivity.
     */
    private fun registerConnectivityReceiver() {
        locationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                checkConnectivity()
            }
        }
        val networkIntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        networkIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        registerReceiver(locationReceiver, networkIntentFilter)
    }

    /**
     * When connected, it hides any message and retries the lookup only if no location is held yet.
     * When disconnected, it resets the location client and shows noConnection, unless airplane
     * mode is on; locateMe shows its own message in that case.
     */
    private fun checkConnectivity() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting

        if (isConnected) {
            hideMessage()
            Logger.log("network: $location, $isLocating")
            if (location == null) {
                locateMe()
            }
        } else {
            if (!QiblaUtils.isAirplaneModeOn(this)) {
                PrayerManager.getInstance().locationClient.reset()
                showMessage(R.string.noConnection)
            }
        }
    }

    /**
     * Hybrid imagery gets yellow rosetta lines, text and accuracy circle, and the normal map gets
     * black. invalidate makes the rosetta redraw with the new colors.
     */
    private fun updateMapColors() {
        if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
            binding.mapSegmentedGroup.setTintColor(
                    ContextCompat.getColor(this, R.color.map_satellite_segmented_group_checked_tint_color),
                    ContextCompat.getColor(this, R.color.map_satellite_segmented_group_checked_title_color))
            binding.rosetta.setLineColor(Color.YELLOW)
            binding.rosetta.setTextColor(Color.YELLOW)
            mapHelper?.setCircleColor(Color.YELLOW)
        } else {
            binding.mapSegmentedGroup.setTintColor(
                    ContextCompat.getColor(this, R.color.map_normal_segmented_group_checked_tint_color),
                    ContextCompat.getColor(this, R.color.map_normal_segmented_group_checked_title_color))
            binding.rosetta.setLineColor(Color.BLACK)
            binding.rosetta.setTextColor(Color.BLACK)
            mapHelper?.setCircleColor(Color.BLACK)
        }
        binding.rosetta.invalidate()
    }

    /**
     * Used after a restore. If no location was saved, it shows location_failed instead of running
     * the task.
     */
    private fun startQiblaCalculation() {
        if (location != null) {
            QiblaBearingTask(handler, this).execute(location)
        } else {
            Toast.makeText(this, R.string.location_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showMessage(messageId: Int) {
        binding.messageText.visibility = View.VISIBLE
        binding.messageText.setText(messageId)
    }

    /**
     * Cancels any running rosetta animation before hiding it, drops the stale location, and starts
     * a new lookup.
     */
    override fun showLocationUnavailable() {
        binding.rosetta.animate().cancel()
        binding.rosetta.visibility = View.GONE
        location = null
        hideProgress()
        locateMe()
    }

    /**
     * When the compass is visible, the my-location and qibla buttons are hidden. In every case it
     * ends any pending locating state and turns following back on.
     */
    override fun setCompassVisible(visible: Boolean) {
        isLocating = false
        hideMessage()
        binding.customButton.isActivated = visible
        binding.myLocationButton.visibility = if (visible) View.GONE else View.VISIBLE
        binding.qiblaButton.visibility = if (visible) View.GONE else View.VISIBLE
        setFollowLocation(true)
    }

    override fun setFollowLocation(follow: Boolean) {
        followLocation = follow
    }

    /**
     * Runs only when a location is known. The visibility checks undo hideProgress's INVISIBLE
     * state. With a bearing of 118.27 and a position of 41.0082, 28.9784, it shows "118.3°" and
     * "41.00820, 28.97840", joined by AppUtils.localizeComma. It then calls refreshCompass to move
     * the map markers.
     */
    fun updateLocationInfo() {
        if (binding.rosetta != null && location != null) {
            if (binding.metaLayout.visibility != View.VISIBLE) {
                binding.metaLayout.visibility = View.VISIBLE
            }

            if (binding.metaQiblaAngleValueTextView.visibility != View.VISIBLE) {
                binding.metaQiblaAngleValueTextView.visibility = View.VISIBLE
            }

            if (binding.metaLatLonValueTextView.visibility != View.VISIBLE) {
                binding.metaLatLonValueTextView.visibility = View.VISIBLE
            }

            binding.metaQiblaAngleValueTextView.text = degreeFormat.format(QiblaUtils.getQiblaBearing(location)) + "°"
            binding.metaLatLonValueTextView.text = (coordinateFormat.format(location!!.latitude)
                + AppUtils.localizeComma(",") + " "
                + coordinateFormat.format(location!!.longitude))

            refreshCompass()
        }
    }

    override fun finish() {
        super.finish()

        // Use a nice transition animation
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space, and updateLocationInfo makes the views
     * visible again. metaLayout's click handler checks this visibility.
     */
    override fun hideProgress() {
        binding.metaQiblaAngleValueTextView.visibility = View.INVISIBLE
        binding.metaLatLonValueTextView.visibility = View.INVISIBLE
    }

    /**
     * EasyPermissions calls this again when request 803 is granted. Flow: without permission, it
     * shows the dialog once; in airplane mode, it shows a message; otherwise it enables the
     * my-location layer and requests a fix. A fix reaches updateDeviceLocation, and states are
     * shown as messages.
     */
    @AfterPermissionGranted(803)
    override fun locateMe() {
        Logger.log("locateMe: userCanceled=$userCanceled, isLocating=$isLocating")

        if (!userCanceled && !isLocating) {
            hideMessage()

            if (PermissionHelper.hasLocationPermission()) {
                isLocating = true
                if (!QiblaUtils.isAirplaneModeOn(this)) {
                    mapHelper?.setMyLocationEnabled(true)
                    requestLocation(locationProvider.loadingSubject,
                        fetchClosest = false,
                        onReady = { state ->
                            isLocating = false
                            if (userCanceled) {
                                // isLocating is already cleared here, so a later call can start a
                                // new request even though this result is dropped.
                                return@requestLocation
                            }
                            Logger.log("state: $state")

                            when (state) {
                                LocationResult2.LOCATION_FAILED -> showMessage(R.string.location_failed)
                                LocationResult2.NO_CONNECTION -> showMessage(R.string.noConnection)
                                // The location prompt was accepted, so the lookup starts again;
                                // the guard passes because isLocating was reset just above.
                                LocationResult2.LOCATION_PROMPT_OK -> locateMe()
                                else -> Unit
                            }
                        },
                        onLocation = { found ->
                        isLocating = false
                        hideMessage()
                        if (userCanceled) return@requestLocation
                        updateDeviceLocation(found)
                    })
                } else {
                    isLocating = false
                    mapHelper?.setMyLocationEnabled(false)
                    showMessage(R.string.compass_dialog_airplane_mode_body)
                }
            } else {
                mapHelper?.setMyLocationEnabled(false)
                isLocating = false
                if (!permissionRequested) {
                    permissionRequested = true
                    PermissionHelper.showPermissionDialog(
                            this,
                        803,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                        R.string.permission_required_location)
                }
            }
        }
    }

    override fun getCompassRotation(): Int = mapType

    /**
     * A result for request 802 is passed to the location client when it is RESULT_OK. Any other
     * result sets userCanceled, which stops further automatic attempts. Returning from app
     * settings with permission now granted clears both flags and retries.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("onActivityResult requestCode=$requestCode, resultCode=$resultCode")
        if (requestCode == 802) {
            if (resultCode == Activity.RESULT_OK) {
                PrayerManager.getInstance().locationClient.handleActivityResult(requestCode, resultCode, data)
            } else {
                userCanceled = true
            }
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (PermissionHelper.hasLocationPermission()) {
                userCanceled = false
                isLocating = false
                locateMe()
            }
        }
    }

    /**
     * Order matters. The binding must exist before updateMapColors and the buttons are used, and
     * mapType is settled before the colors are applied. mapHelper.onCreate comes last so it gets
     * the bundle restored just before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = QiblaMapBinding.inflate(layoutInflater)

        setContentView(binding.root)

        mapType = preferences.getGoogleMapType(mapType)

        // Satellite maps are shown as hybrid
        if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
            mapType = GoogleMap.MAP_TYPE_HYBRID
        }

        mapHelper = QiblaMap(this, findViewById<MapView>(R.id.qiblaMap))

        updateMapColors()

        if (intent != null) {
            // The extra defaults to true, so the live-video button appears only when the caller
            // says no compass is available.
            compassAvailable = intent.getBooleanExtra("IS_COMPASS_AVAILABLE", true)

            if (!compassAvailable) {
                binding.liveButton.visibility = View.VISIBLE

                binding.liveButton.setThrottleOnClickListener {
                    startActivity(Intent(this, OnlineVideoActivity::class.java))
                }
            }
        }

        binding.mapNormalButton.isChecked = mapType == GoogleMap.MAP_TYPE_NORMAL
        // Any non-normal type here is hybrid, since satellite was already converted.
        binding.mapSatelliteButton.isChecked = mapType != GoogleMap.MAP_TYPE_NORMAL
        binding.metaQiblaAngleLabelTextView.text = "N → ${getString(R.string.qibla)}"

        binding.closeButton.setThrottleOnClickListener {
            finish()
        }

        // Jumps to the Kaaba and turns following off, so refreshCompass stops pulling the camera
        // back.
        binding.qiblaButton.setThrottleOnClickListener {
            mapHelper?.let { helper ->
                if (helper.googleMap != null) {
                    helper.moveCameraToKaaba()
                    setFollowLocation(false)
                }
            }
        }

        // Clears userCanceled so that tracking can lead to new lookups.
        binding.customButton.setThrottleOnClickListener {
            userCanceled = false
            mapHelper?.toggleTracking()
        }

        binding.metaLayout.setThrottleOnClickListener {
            // The values are hidden until updateLocationInfo runs, so a tap before then does
            // nothing; afterwards it opens the held coordinates in an external map.
            if (binding.metaQiblaAngleValueTextView.visibility != View.VISIBLE) {
                return@setThrottleOnClickListener
            }

            location?.let { location ->

                LocationUtils.showOnMap(this, location.latitude, location.longitude)
            }
        }

        // If the map and the user's position are both ready, it moves the camera and resumes
        // following; otherwise it starts a new lookup.
        binding.myLocationButton.setThrottleOnClickListener {
            userCanceled = false

            if (mapHelper?.googleMap != null && mapHelper?.userLocation != null) {
                mapHelper?.moveCameraToUser()
                setFollowLocation(true)
            } else {
                locateMe()
            }
        }

        // Ignored until the map is ready. The choice is saved only in onDestroy.
        binding.mapSatelliteButton.setThrottleOnClickListener {
            mapHelper?.let { helper ->
                if (helper.googleMap != null) {
                    mapType = GoogleMap.MAP_TYPE_HYBRID
                    helper.googleMap?.setMapType(mapType)
                    updateMapColors()
                }
            }
        }

        binding.mapNormalButton.setThrottleOnClickListener {
            mapHelper?.let { helper ->
                if (helper.googleMap != null) {
                    mapType = GoogleMap.MAP_TYPE_NORMAL
                    helper.googleMap?.setMapType(mapType)
                    updateMapColors()
                }
            }
        }

        if (savedInstanceState != null) {
            // Restores the last location and the map state, then redoes the bearing without
            // waiting for a new fix.
            location = savedInstanceState.getParcelable("location-key")

            mapViewBundle = savedInstanceState.getBundle("map-view-bundle-key")

            // Start calculating the qibla using the location we got before
            startQiblaCalculation()
        }

        mapHelper?.onCreate(mapViewBundle)
    }

    /**
     * The map type is saved on every destroy, including configuration changes.
     */
    override fun onDestroy() {
        mapHelper?.onDestroy()
        mapHelper = null

        preferences.setGoogleMapType(mapType)

        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapHelper?.onLowMemory()
    }

    /**
     * Teardown mirrors onResume in reverse. The null check is needed because the receiver is
     * created only in onResume.
     */
    override fun onPause() {
        locationProvider.unbindView()

        mapHelper?.onPause()

        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver)
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        Logger.log("onResume")

        locationProvider.bindView(this, null)

        mapHelper?.onResume()

        registerConnectivityReceiver()
    }

    /**
     * Reuses any existing nested bundle or creates one under the key onCreate reads, and lets the
     * helper write its state into it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("location-key", location)

        var mapViewBundle = outState.getBundle("map-view-bundle-key")
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle("map-view-bundle-key", mapViewBundle)
        }
        mapHelper?.onSaveInstanceState(mapViewBundle)
    }

    override fun onStart() {
        super.onStart()

        analytics.trackScreen(this, "Qibla Map")

        // The Play services check runs on every start.
        PlayServicesChecker.showPlayServicesError(this, true, false)

        mapHelper?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapHelper?.onStop()
    }

    /**
     * Stores the fix and starts the bearing task; the visible text changes only once the handler
     * receives message 3.
     */
    override fun updateDeviceLocation(location: Location) {
        this.location = location

        QiblaBearingTask(handler, this).execute(location)
    }

    /**
     * Needs both a location and a ready map. While the helper follows the user, the camera
     * animates only once per activity instance. Otherwise, if followLocation is on, it recenters
     * only when the position leaves the view.
     */
    override fun refreshCompass() {
        location?.let { location ->

            mapHelper?.let { helper ->

                if (helper.googleMap != null) {
                    helper.setUserLocation(location.latitude, location.longitude)

                    helper.updateAccuracyCircle()

                    if (helper.isFollowUser()) {
                        if (!compassStarted) {
                            compassStarted = true
                            helper.animateToUser()
                        }
                    } else if (followLocation) {
                        helper.recenterIfOutside()
                    }
                }
            }
        }
    }

    override fun getViewContext(): Context = this

    override fun setGpsListening(listening: Boolean) {
        binding.progressBar.visibility = if (listening) View.VISIBLE else View.GONE
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        PermissionHelper.showRationaleForActivity(this, requestCode, perms, R.string.permission_required_location)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * When sensors stop and no location is held yet, it clears both flags and retries the lookup.
     */
    override fun setSensorListening(listening: Boolean) {
        if (location == null && !listening) {
            userCanceled = false
            isLocating = false
            locateMe()
        }
    }

    /**
     * Shows the rosetta again after showLocationUnavailable hid it, and turns it by the given
     * heading in degrees.
     */
    override fun setHeading(heading: Float) {
        if (binding.rosetta.visibility != View.VISIBLE) {
            binding.rosetta.visibility = View.VISIBLE
        }
        binding.rosetta.rotation = heading
    }

    companion object


}
