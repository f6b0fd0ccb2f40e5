/*
 * A dialog that lets the user turn automatic location on or off, start detection, search for a
 * place, or open the current coordinates on a map. Clicks are passed to an optional LocationView
 * listener, and the auto-locate flag is read from and written to the PrayerManager singleton. It
 * has to be built through create, which sets the lateinit viewModel and wires the views. onStart
 * then shows or hides the progress bar from the loading flag in the host activity's shared view
 * model, and a back press clears that flag.
 */
package com.beltero.android.sajde.location

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import base.BaseDialog
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.preferences.PreferenceActivity
import com.beltero.android.sajde.util.location.LocationUtils
import app.ui.binding.LocationSettingsBinding
import logging.Logger
import app.notify.PrayerManager
import app.location.LocationViewModel

class LocationSettingsDialog(activity: AppCompatActivity) :
    BaseDialog<LocationSettingsBinding>(activity, R.layout.popup_location_settings) {

    private val dialog: BaseDialog<LocationSettingsBinding> = this

    lateinit var autoSwitch: SwitchCompat
    lateinit var locateMe: TextView
    lateinit var selectManually: TextView
    lateinit var content: Group

    lateinit var viewModel: LocationViewModel

    /**
     * The cast throws a ClassCastException if the dialog is shown by an activity that is not a
     * PreferenceActivity.
     */
    private val settingsStore = (activity as PreferenceActivity).getSharedViewModel()

    var listener: LocationView? = null
        private set

    var isDetectActive = false

    var isManualDetect = false

    override fun bindView(view: View) {
        binding = LocationSettingsBinding.bind(view)
    }

    fun setLocationListener(l: LocationView) {
        listener = l
    }

    private fun bindViews(activity: AppCompatActivity) {

        locateMe = rootView.findViewById(R.id.locate_me)
        locateMe.setThrottleOnClickListener { listener?.onDetectLocationClick() }

        selectManually = rootView.findViewById(R.id.select_manually)
        selectManually.setThrottleOnClickListener { listener?.onSearchLocationClick() }

        autoSwitch = rootView.findViewById(R.id.auto_switch)
        // The switch is set before its change listener is attached at the next steps, so this
        // initial value does not trigger applyAutoLocate.
        autoSwitch.isChecked = PrayerManager.getInstance().isAutoLocate()
        // Manual selection is only available while automatic location is off
        setSelectManuallyEnabled(!autoSwitch.isChecked)
        autoSwitch.setOnCheckedChangeListener { _, isOn -> applyAutoLocate(isOn) }

        content = rootView.findViewById(R.id.content)
        content.visibility = View.VISIBLE

        binding?.showOnTheMap?.setOnClickListener {
            val lat = PrayerManager.getInstance().locationSubject.value!!.latitude
            val lng = PrayerManager.getInstance().locationSubject.value!!.longitude
            LocationUtils.showOnMap(activity, lat, lng)
        }
    }

    private fun applyAutoLocate(isOn: Boolean) {
        Logger.log("isOn: $isOn")

        PrayerManager.getInstance().setAutoLocate(isOn)
        listener?.onLocationModeChanged(isOn)

        // This reads the switch instead of isOn, but the two are equal inside the change callback,
        // so turning auto on disables manual selection.
        setSelectManuallyEnabled(!autoSwitch.isChecked)
    }

    private fun setSelectManuallyEnabled(isEnabled: Boolean) {
        selectManually.isEnabled = isEnabled
    }


    fun showLoading() {
        Logger.log("showLoading")

        binding?.progressBar?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        Logger.log("hideLoading")
        binding?.progressBar?.visibility = View.GONE
    }


    override fun onBackPressed() {
        // Stopping the view model and resetting the shared loading flag before dismissing means a
        // reopened dialog's onStart hides the progress bar.
        viewModel.stop()

        isDetectActive = false
        settingsStore.loading.onNext(false)
        dismiss()
    }

    companion object {

        fun create(activity: AppCompatActivity): LocationSettingsDialog {

            val dialog = LocationSettingsDialog(activity)
            // The provider is scoped to the activity, so every dialog created from the same
            // activity shares one LocationViewModel.
            dialog.viewModel = ViewModelProvider(activity).get(LocationViewModel::class.java)

            dialog.bindViews(activity)

            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.log("onStart")

        // Comparing with true makes a null value, meaning no value has been emitted yet, count as
        // not loading.
        if (settingsStore.loading.value == true) {
            showLoading()
        } else {
            hideLoading()
        }
    }

}
