package app.notify

import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.geo.CompassView

/**
 * Lifecycle calls are forwarded to mapView, and every map operation goes through googleMap?, so
 * all of them do nothing until onMapReady stores the map or after onDestroy clears it.
 */
class QiblaMap(private var mapScreenDelegate: CompassView, private var mapView: MapView?) : OnMapReadyCallback,
    LocationSource, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveStartedListener {

    private var accuracyCircle: Polyline? = null
    private var circleColor = Color.BLACK
    private var followUser = true
    var googleMap: GoogleMap? = null
        private set
    private var listener: LocationSource.OnLocationChangedListener? = null
    /**
     * Fixed point used for the marker placed in onMapReady, in updateAccuracyCircle and by
     * moveCameraToKaaba.
     */
    private val kaaba = LatLng(21.422522, 39.826181)
    var pendingCenter: Boolean = false
    /**
     * While true, camera callbacks take the camera target as the user's location instead of a real
     * fix.
     */
    private var tracking: Boolean = false
    var userLocation: LatLng? = null

    /** Updates the map screen delegate from the current camera position. */
    private fun applyCameraPosition(hideOnly: Boolean) {
        // Without a map or camera position nothing is updated, not even the heading.
        val cameraPosition = googleMap?.cameraPosition ?: return
        if (hideOnly) {
            accuracyCircle?.remove()
            mapScreenDelegate.hideProgress()
        } else {
            // The provider only labels the fix; its coordinates come from the camera target, not
            // from a sensor.
            val location = Location(LocationManager.GPS_PROVIDER)
            location.latitude = cameraPosition.target.latitude
            location.longitude = cameraPosition.target.longitude
            setUserLocation(cameraPosition.target.latitude, cameraPosition.target.longitude)
            mapScreenDelegate.updateDeviceLocation(location)
        }

        // Rotate compass in the opposite direction.
        mapScreenDelegate.setHeading(-cameraPosition.bearing)
    }

    /** Returns true if [latLng] is within the bounds of screen. */
    private fun isWithinBounds(latLng: LatLng?): Boolean {
        if (latLng != null) {
            // With no map this yields false, so recenterIfOutside then calls moveCameraToUser,
            // which is itself a no-op.
            return googleMap?.projection?.visibleRegion?.latLngBounds?.contains(latLng) ?: false
        }
        return false
    }

    fun setMyLocationEnabled(value: Boolean) { googleMap?.isMyLocationEnabled = value }

    fun isFollowUser(): Boolean = followUser

    fun animateToUser() {
        val location = userLocation ?: return
        val target = CameraPosition.builder().target(location).zoom(ZOOM).build()
        googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(target), 1500, object : GoogleMap.CancelableCallback {
            // Both callbacks clear followUser, so following ends whichever one fires.
            override fun onFinish() { followUser = false }

            override fun onCancel() { followUser = false }
        })
    }

    /** Stores the location source listener. */
    override fun activate(locationChangedListener: LocationSource.OnLocationChangedListener) { this.listener = locationChangedListener }

    /** Drops the location source listener. */
    override fun deactivate() { listener = null }

    /** Camera callback: while tracking, takes the camera target as the user's location. */
    override fun onCameraIdle() {
        if (tracking) {
            applyCameraPosition(hideOnly = false)
        }
    }

    /** Camera callback: while tracking, clears the accuracy circle and hides progress. */
    override fun onCameraMove() {
        if (tracking) {
            applyCameraPosition(hideOnly = true)
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        if (!tracking) {
            // Camera moves started by a gesture or an API animation stop following the user's location.
            when (reason) {
                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> {
                    mapScreenDelegate.setFollowLocation(false)
                }
                GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                    mapScreenDelegate.setFollowLocation(false)
                }
            }
        }
    }

    fun updateAccuracyCircle() {
        // The old accuracyCircle is handled before the field is overwritten, since it is
        // unreachable afterwards.
        accuracyCircle?.remove()
        accuracyCircle = googleMap
            ?.addPolyline(PolylineOptions().geodesic(true).add(userLocation).add(kaaba).color(circleColor).visible(true).width(AppUtils.dpToPixelsF(2.5f)).clickable(false))
    }

    /** Recenters camera to the user if it is located far from view area. */
    fun recenterIfOutside() {
        // A null userLocation counts as outside, but moveCameraToUser then returns early, so the
        // camera stays put.
        if (!isWithinBounds(userLocation)) moveCameraToUser()
    }

    /** Centers camera on user's location. */
    fun moveCameraToUser() {
        val location = userLocation ?: return
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(location))
    }

    /** Centers camera on Kaaba's location. */
    fun moveCameraToKaaba() {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(kaaba))
    }

    fun setFollowUser(value: Boolean) { followUser = value }

    /** Switches map in non-/tracking mode. */
    fun toggleTracking() {
        // Without a map the tracking state is left unchanged.
        googleMap ?: return

        // The connection warning does not stop the toggle.
        if (!AppUtils.isNetworkConnected()) mapScreenDelegate.showMessage(R.string.noConnection)
        tracking = !tracking

        if (tracking) {
            googleMap?.stopAnimation()
            setMyLocationEnabled(false)
            if (followUser) {
                userLocation?.let { location -> // zoom in to user's position onto the map
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM))
                }
            }
        }

        mapScreenDelegate.setCompassVisible(tracking) // update tracking/non-tracking UI
        if (tracking) {
            // Cleared after the zoom-in above, so that zoom runs only while followUser was still
            // true.
            followUser = false
            // Applies the current camera position at once instead of waiting for the next camera
            // event.
            onCameraIdle()
        } else {
            accuracyCircle?.remove()
            mapScreenDelegate.showLocationUnavailable()
        }
    }

    /** Called when the map is available. */
    override fun onMapReady(maps: GoogleMap) {
        googleMap = maps
        googleMap?.setOnCameraIdleListener(this)
        googleMap?.setOnCameraMoveListener(this)
        googleMap?.setOnCameraMoveStartedListener(this)
        googleMap?.setLocationSource(this)

        // Turn off the map's built-in UI settings.
        googleMap?.uiSettings?.isCompassEnabled = false
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        googleMap?.uiSettings?.isMapToolbarEnabled = false
        googleMap?.uiSettings?.isZoomControlsEnabled = false
        googleMap?.uiSettings?.isIndoorLevelPickerEnabled = false

        googleMap?.addMarker(MarkerOptions()
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_qibla_marker))
            .anchor(.5f, .5f)
            .draggable(false)
            .visible(true)
            .position(kaaba))

        // Start with a zoomed-out view centred on latitude and longitude 0.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(.0, .0), 1F))
        // A first zoomed-out view is set before this, and locateMe runs last, once the map is
        // stored and configured.
        googleMap?.mapType = mapScreenDelegate.getCompassRotation()

        if (pendingCenter) mapScreenDelegate.refreshCompass()
        mapScreenDelegate.locateMe()
    }

    /** Logic to restore a use of [MapView] when a user comes back. */
    fun onResume() { mapView?.onResume() }

    fun onDestroy() {
        googleMap?.setOnCameraIdleListener(null)
        googleMap?.setOnCameraMoveListener(null)
        googleMap?.setOnCameraMoveStartedListener(null)
        // Later calls become no-ops until a new map arrives through onMapReady.
        googleMap = null
        mapView?.onDestroy()
    }

    fun onPause() { mapView?.onPause() }

    fun onCreate(savedInstanceState: Bundle?) {
        mapView?.onCreate(savedInstanceState)
        // The map is delivered later to onMapReady; until then googleMap is null.
        mapView?.getMapAsync(this)
    }

    fun onSaveInstanceState(bundle: Bundle) { mapView?.onSaveInstanceState(bundle) }

    fun onStop() { mapView?.onStop() }

    fun onStart() { mapView?.onStart() }

    fun onLowMemory() { mapView?.onLowMemory() }

    fun setCircleColor(color: Int) {
        circleColor = color
        // When nothing is drawn yet, the new color is only stored and used by the next
        // updateAccuracyCircle.
        if (accuracyCircle != null && googleMap != null && userLocation != null) {
            updateAccuracyCircle()
        }
    }

    fun setUserLocation(lat: Double, lng: Double) {
        userLocation = LatLng(lat, lng)
    }

    companion object {
        /**
         * Used by animateToUser and the tracking zoom-in; onMapReady starts at zoom 1.
         */
        private const val ZOOM = 16F
    }
}
