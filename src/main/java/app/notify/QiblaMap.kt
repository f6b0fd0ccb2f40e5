package app.notify

import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.geo.QiblaWrapper

/**
 * Lifecycle calls are forwarded to mapView, and every map operation goes through googleMap?, so
 * all of them do nothing until d(maps) stores the map or after onDestroy clears it.
 */
class QiblaMap(private var mapScreenDelegate: QiblaWrapper, private var mapView: MapView?) : pb.f_2,
    pb.d_2, pb.c_2.c_3, pb.c_2.d_2, pb.c_2.b_2 {

    private var accuracyCircle: rb.k_2? = null
    private var circleColor = Color.BLACK
    private var followUser = true
    var googleMap: pb.c_2? = null
        private set
    private var listener: pb.d_2.a_2? = null
    /**
     * Fixed point used for the marker placed in d(maps), in updateAccuracyCircle and by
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
        val cameraPosition = googleMap?.d() ?: return
        if (hideOnly) {
            accuracyCircle?.a()
            mapScreenDelegate.hideProgress()
        } else {
            // The provider only labels the fix; its coordinates come from the camera target, not
            // from a sensor.
            val location = Location(LocationManager.GPS_PROVIDER)
            location.latitude = cameraPosition.target.v
            location.longitude = cameraPosition.target.w
            setUserLocation(cameraPosition.target.v, cameraPosition.target.w)
            mapScreenDelegate.updateDeviceLocation(location)
        }

        // Rotate compass in the opposite direction.
        mapScreenDelegate.setHeading(-cameraPosition.y)
    }

    /** Returns true if [latLng] is within the bounds of screen. */
    private fun isWithinBounds(latLng: LatLng?): Boolean {
        if (latLng != null) {
            // With no map this yields false, so recenterIfOutside then calls moveCameraToUser,
            // which is itself a no-op.
            return googleMap?.e()?.a()?.z?.g(latLng) ?: false
        }
        return false
    }

    fun setMyLocationEnabled(value: Boolean) { googleMap?.j(value) }

    fun isFollowUser(): Boolean = followUser

    fun animateToUser() {
        val location = userLocation ?: return
        val target = CameraPosition.builder().target(location).e(ZOOM).build()
        googleMap?.c(pb.b_2.a(target), 1500, object : pb.c_2.a_2 {
            // Both callbacks clear followUser, so following ends whichever one fires.
            override fun a() { followUser = false }

            override fun b() { followUser = false }
        })
    }

    /** Stores the location source listener. */
    override fun b(locationChangedListener: pb.d_2.a_2) { this.listener = locationChangedListener }

    /** Drops the location source listener. */
    override fun deactivate() { listener = null }

    /** Camera callback: while tracking, takes the camera target as the user's location. */
    override fun e() {
        if (tracking) {
            applyCameraPosition(hideOnly = false)
        }
    }

    /** Camera callback: while tracking, clears the accuracy circle and hides progress. */
    override fun a() {
        if (tracking) {
            applyCameraPosition(hideOnly = true)
        }
    }

    override fun c(i: Int) {
        if (!tracking) {
            // Camera moves started for reasons 1 and 2 hide the loading indicator.
            when (i) {
                1 -> {
                    mapScreenDelegate.setLoadingVisible(false)
                }
                2 -> {
                    mapScreenDelegate.setLoadingVisible(false)
                }
            }
        }
    }

    fun updateAccuracyCircle() {
        // The old accuracyCircle is handled before the field is overwritten, since it is
        // unreachable afterwards.
        accuracyCircle?.a()
        accuracyCircle = googleMap
            ?.b(rb.l_2().v(true).n(userLocation).g(kaaba).r(circleColor).M(true).N(AppUtils.dpToPixelsF(2.5f)).o(false))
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
        googleMap?.g(pb.b_2.b(location))
    }

    /** Centers camera on Kaaba's location. */
    fun moveCameraToKaaba() {
        googleMap?.g(pb.b_2.b(kaaba))
    }

    fun setFollowUser(value: Boolean) { followUser = value }

    /** Switches map in non-/tracking mode. */
    fun toggleTracking() {
        // Without a map the tracking state is left unchanged.
        googleMap ?: return

        // The connection warning does not stop the toggle.
        if (!AppUtils.isNetworkAvailable()) mapScreenDelegate.setCompassDegrees(R.string.noConnection)
        tracking = !tracking

        if (tracking) {
            googleMap?.n()
            setMyLocationEnabled(false)
            if (followUser) {
                userLocation?.let { location -> // zoom in to user's position onto the map
                    googleMap?.g(pb.b_2.c(location, ZOOM))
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
            e()
        } else {
            accuracyCircle?.a()
            mapScreenDelegate.showLocationUnavailable()
        }
    }

    /** Called when the map is available. */
    override fun d(maps: pb.c_2) {
        googleMap = maps
        googleMap?.m(this)
        googleMap?.k(this)
        googleMap?.l(this)
        googleMap?.h(this)

        // Turn off the map's built-in UI settings.
        googleMap?.f()?.d(false)
        googleMap?.f()?.a(false)
        googleMap?.f()?.c(false)
        googleMap?.f()?.b(false)
        googleMap?.f()?.e(false)

        googleMap?.a(rb.i_2()
            .G(rb.d_2.a(R.drawable.map_qibla_marker))
            .g(.5f, .5f)
            .n(false)
            .N(true)
            .M(kaaba))

        // Start with a zoomed-out view centred on latitude and longitude 0.
        googleMap?.g(pb.b_2.c(LatLng(.0, .0), 1F))
        // A first zoomed-out view is set before this, and locateMe runs last, once the map is
        // stored and configured.
        googleMap?.i(mapScreenDelegate.getCompassRotation())

        if (pendingCenter) mapScreenDelegate.refreshCompass()
        mapScreenDelegate.locateMe()
    }

    /** Logic to restore a use of [MapView] when a user comes back. */
    fun onResume() { mapView?.d() }

    fun onDestroy() {
        googleMap?.m(null)
        googleMap?.k(null)
        googleMap?.l(null)
        // Later calls become no-ops until a new map arrives through d(maps).
        googleMap = null
        mapView?.c()
    }

    fun onPause() { mapView?.e() }

    fun onCreate(savedInstanceState: Bundle?) {
        mapView?.b(savedInstanceState)
        // The map is delivered later to d(maps); until then googleMap is null.
        mapView?.getMapAsync(this)
    }

    fun onSaveInstanceState(bundle: Bundle) { mapView?.g(bundle) }

    fun onStop() { mapView?.f() }

    fun onStart() { mapView?.h() }

    fun onLowMemory() { mapView?.i() }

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
         * Used by animateToUser and the tracking zoom-in; d(maps) starts at zoom 1.
         */
        private const val ZOOM = 16F
    }
}
