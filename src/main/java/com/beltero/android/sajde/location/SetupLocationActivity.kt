/*
 * Sets up a first location through two buttons. locateMe first makes sure a location permission is
 * held, then hands the lookup to requestLocation, with this screen's disposables. The screen
 * reacts to each reported state by toggling its busy look or showing a toast. A found city goes
 * through useLocation, which reuses a calculation method or asks for one. A permission grant calls
 * locateMe again, and an OK result from the search screen closes this one.
 */
package com.beltero.android.sajde.location

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.notify.PermissionHelper
import app.ui.binding.SetupLocationBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.util.location.LocationResult2
import com.beltero.android.sajde.util.location.finishWithLocation
import com.beltero.android.sajde.util.location.requestLocation
import com.beltero.android.sajde.util.location.showCalcMethodPopup
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import wallpaper.WallpaperDrawableFactory

/**
 * First-run location setup, opened while no location and calculation method are set. The user either
 * locates the device, which takes the closest known city, or searches a city by hand. A city without a
 * verified calculation method asks for one first. Both ways end on the main screen.
 */
class SetupLocationActivity : SetupLocationBaseActivity() {

  /**
   * Both lateinit fields must be assigned before onCreate and onStart read them; reading one
   * unassigned throws UninitializedPropertyAccessException.
   */
  lateinit var analytics: Analytics
  lateinit var bgManager: WallpaperDrawableFactory

  private lateinit var binding: SetupLocationBinding
  private val disposables = CompositeDisposable()
  /**
   * The last calculation-method popup; it is passed back into showCalcMethodPopup on the next call
   * and dismissed in onDestroy.
   */
  private var dialog: CalculationMethodsPopup? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = SetupLocationBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.root.background = bgManager.createDrawable(WallpaperDrawableFactory.Mode.WITH_DARK_AND_BLURRED_BG)

    // Starts idle: progress hidden and the locate button enabled.
    setBusy(false)
    binding.locateMeButton.setThrottleOnClickListener { locateMe() }
    binding.skipButton.setThrottleOnClickListener { searchLocation() }
  }

  override fun onStart() {
    super.onStart()
    analytics.trackScreen(this, "Setup Location")
  }

  /**
   * Only the locate button is disabled while busy; the search button stays usable, so the user can
   * switch to searching during a lookup.
   */
  private fun setBusy(busy: Boolean) {
    binding.progressBar.visibility = if (busy) View.VISIBLE else View.GONE
    binding.locateMeButton.isEnabled = !busy
  }

  private fun locateMe() {
    // Without permission the dialog is shown and nothing else runs; onRequestPermissionsResult
    // re-enters here once access is granted.
    if (!PermissionHelper.hasLocationPermission()) {
      PermissionHelper.showPermissionDialog(this, REQUEST_LOCATION_PERMISSION, LOCATION_PERMISSIONS,
          R.string.permission_required_location)
      return
    }
    setBusy(true)
    requestLocation(disposables = disposables, onClosestFound = { geoLocation, _ ->
      useLocation(geoLocation)
    }, onReady = { state ->
      Timber.v("state: $state")
      when (state) {
        // Intermediate states keep the progress bar showing; a later state turns it off.
        LocationResult2.LOCATION_READY, LocationResult2.LOCATION_SUCCESS -> {}
        // Only the busy look is reset here; the found city itself arrives through onClosestFound.
        LocationResult2.CLOSEST_LOCATION_FOUND -> setBusy(false)
        // After the location prompt is accepted the whole flow runs again, including the
        // permission check.
        LocationResult2.LOCATION_PROMPT_OK -> locateMe()
        LocationResult2.CLOSEST_LOCATION_NOT_FOUND -> fail(R.string.no_closest_location_found)
        LocationResult2.CLOSEST_LOCATION_ERROR -> fail(R.string.connection_error)
        LocationResult2.LOCATION_FAILED -> fail(R.string.location_failed)
        LocationResult2.NO_CONNECTION -> fail(R.string.noConnection)
        else -> setBusy(false)
      }
    })
  }

  private fun fail(messageRes: Int) {
    setBusy(false)
    Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show()
  }

  /**
   * The method used before for this city comes first, then the city's verified method. Without either the
   * user picks one in the popup, which then finishes with the location.
   */
  private fun useLocation(geoLocation: GeoLocationEntity) {
    Timber.v("located %s (%s)", geoLocation.title, geoLocation.id)
    // A city the user has used before keeps its earlier method, so the popup is not shown again.
    val lastUsedRel = GeoLocationCalcMethodRelEntity.findLastUsedRel(geoLocation.id)
    if (lastUsedRel != null) {
      finishWithLocation(geoLocation, true, lastUsedRel.calculationMethod.id)
    } else if (geoLocation.hasVerifiedMethod()) {
      finishWithLocation(geoLocation, true)
    } else {
      dialog = showCalcMethodPopup(dialog, geoLocation, true)
    }
  }

  // The search screen sets the location and opens the main screen itself; it returns OK when it did.
  private fun searchLocation() {
    startActivityForResult(Intent(this, SearchLocationActivity::class.java), REQUEST_SEARCH_LOCATION)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Any other result, such as a cancelled search, leaves the user on this screen.
    if (requestCode == REQUEST_SEARCH_LOCATION && resultCode == Activity.RESULT_OK) {
      finish()
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Either location permission being granted is enough to retry, so coarse access alone starts
    // locating.
    if (requestCode == REQUEST_LOCATION_PERMISSION &&
        grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
      locateMe()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Disposing the composite cancels what requestLocation added to it, and anything added
    // afterwards is disposed at once.
    disposables.dispose()
    dialog?.dismiss()
  }

  companion object {
    /**
     * The two request codes tell the permission result and the search result apart in their
     * callbacks.
     */
    private const val REQUEST_LOCATION_PERMISSION = 803
    private const val REQUEST_SEARCH_LOCATION = 804
    private val LOCATION_PERMISSIONS =
        arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
  }
}
