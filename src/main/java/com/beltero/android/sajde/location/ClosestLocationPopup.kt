/*
 * Shows a dialog with one location's city and region, plus buttons to open it on a map, switch to
 * it, or close. It is built through create, which sets geoLocation and location before initialize
 * runs bindViews. bindViews reads geoLocation, so calling initialize first would fail on the
 * uninitialized lateinit. Switching dismisses the dialog and then picks a calculation method in
 * this order: the last one used for the location, the location's verified method, or a
 * calculation-method popup. The popup's reference is kept so that an earlier popup can be
 * dismissed before another is shown.
 */
package com.beltero.android.sajde.location

import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.util.location.LocationUtils
import com.beltero.android.sajde.util.location.finishWithLocation
import com.beltero.android.sajde.util.location.showCalcMethodPopup
import dialog.BaseDialog

class ClosestLocationPopup(private val ctx: AppCompatActivity) : BaseDialog(ctx, R.layout.popup_closest_location) {

    /**
     * Lateinit and read throughout bindViews and the click handlers, so it must be assigned before
     * initialize, as create does.
     */
    private lateinit var geoLocation: GeoLocationEntity
    private var location: android.location.Location? = null
    lateinit var map: RelativeLayout
    lateinit var switchBtn: Button
    lateinit var closeBtn: Button
    lateinit var city: TextView
    lateinit var region: TextView

    /**
     * Set only when the switch handler opens a calculation-method popup; later taps dismiss it
     * before deciding again.
     */
    private var launchedDialog: CalculationMethodsPopup? = null

    private fun bindViews() {
        city = rootView.findViewById(R.id.city)
        city.text = geoLocation.title

        region = rootView.findViewById(R.id.region)
        region.text = geoLocation.admin1Title

        map = rootView.findViewById(R.id.map)
        // The map click reads geoLocation's coordinates at click time, so it always uses the
        // entity that was set when the dialog was created.
        map.setThrottleOnClickListener {
            LocationUtils.showOnMap(context, geoLocation.latitude, geoLocation.longitude)
        }

        switchBtn = rootView.findViewById(R.id.switchBtn)
        switchBtn.setThrottleOnClickListener {
            dismiss()

            // The same options bundle goes to whichever branch runs, so both finishing the
            // activity and opening the popup receive identical flags.
            val activityParams = Bundle().apply {
                putBoolean("LAUNCHED_SEARCH_LOCATION", true)
                putBoolean("FINISH_ACTIVITY", false)
            }
            // Reuse the calculation method last chosen for this location, otherwise pick one
            val lastUsedRel = GeoLocationCalcMethodRelEntity.findLastUsedRel(geoLocation.id)
            if (lastUsedRel != null) {
                ctx.finishWithLocation(
                    geoLocation,
                    true,
                    lastUsedRel.calculationMethod.id,
                    activityParams)
            } else {
                launchedDialog?.dismiss()
                // Without a stored choice but with a verified method, finishing goes ahead without
                // an explicit method id.
                if (geoLocation.hasVerifiedMethod()) {
                    ctx.finishWithLocation(
                        geoLocation,
                        true,
                        options = activityParams)
                } else {
                    // The first argument passed to the popup is null, and the returned dialog is
                    // kept so a later tap can dismiss it.
                    launchedDialog = ctx.showCalcMethodPopup(
                        null,
                        geoLocation,
                        true,
                        activityParams)
                }
            }
        }

        closeBtn = rootView.findViewById(R.id.closeBtn)
        closeBtn.setThrottleOnClickListener {
           dismiss()
        }
    }

    private fun prepareState() {

    }

    fun initialize() {
        bindViews()
        prepareState()
    }

    companion object {
        /**
         * Assigns both fields before initialize, because the views are filled from geoLocation
         * during binding.
         */
        fun create(context: AppCompatActivity, location: android.location.Location?, geoLocation: GeoLocationEntity): ClosestLocationPopup {
            val popup = ClosestLocationPopup(context)
            popup.geoLocation = geoLocation
            popup.location = location
            popup.initialize()
            return popup
        }
    }
}
