/*
 * Shows a bottom sheet of location settings where the user can ask to be located, choose a
 * location by hand, turn automatic location on or off, and open a map at the current location.
 * Clicks and switch changes go to the listener given to setListener, and the auto-locate choice is
 * also saved through LanguageManager. The popup must be built with create, which sets the view
 * model and wires the views. On start, the progress indicator follows the loading value in
 * preferences. Back press calls cancel on the view model and clears the loading values before
 * dismissing.
 */
package com.beltero.android.sajde.location

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.onClick
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase
import com.beltero.android.sajde.preferences.PreferenceActivity
import com.beltero.android.sajde.util.location.MapUtils
import databinding.PopupLocationSettingsBinding
import logging.Logger
import managers.LanguageManager
import viewmodels.LocationViewModel

class LocationSettingsPopup(activity: AppCompatActivity) :
        BottomSheetDialogBase<PopupLocationSettingsBinding>(activity, R.layout.popup_location_settings) {

    lateinit var viewModel: LocationViewModel

    private val preferences = (activity as PreferenceActivity).locationState()

    var presenter: LocationSettingsListener? = null
        private set

    private var dialog: BottomSheetDialogBase<*> = this

    lateinit var autoSwitch: SwitchCompat
    lateinit var locateMe: TextView
    lateinit var selectManually: TextView
    lateinit var content: Group
    var loading = false

    var autoLocate: Boolean = false

    companion object Factory {

        /**
         * Use this instead of the constructor, because it sets viewModel and fills the lateinit
         * views that the click handlers and onBackPressed read.
         */
        fun create(activity: AppCompatActivity): LocationSettingsPopup {

            val popup = LocationSettingsPopup(activity)
            popup.viewModel = ViewModelProvider(activity).get(LocationViewModel::class.java)

            popup.bindViews(activity)

            return popup
        }

    }

    private fun bindViews(activity: AppCompatActivity) {
        locateMe = contentView.findViewById(R.id.locate_me)
        locateMe.onClick {
            presenter?.onLocateMe()
        }

        selectManually = contentView.findViewById(R.id.select_manually)
        selectManually.onClick {
            presenter?.onSelectManually()
        }

        autoSwitch = contentView.findViewById(R.id.auto_switch)

        // The switch gets its saved value before its listener is attached, so setting the starting
        // state does not run applyAutoLocate or notify the presenter.
        val autoLocate = LanguageManager.getInstance().isAutoLocate()
        autoSwitch.isChecked = autoLocate
        updateSelectManuallyEnabled(!autoLocate)

        autoSwitch.setOnCheckedChangeListener { _, isOn -> applyAutoLocate(isOn) }

        content = contentView.findViewById(R.id.content)
        content.visibility = View.VISIBLE

        // extra is the binding made in onContentReady, and if it is still null here the map click
        // is never wired.
        extra?.map?.setOnClickListener {
            MapUtils.openMap(
                    activity,
                    LanguageManager.getInstance().currentLocation().A().latitude,
                    LanguageManager.getInstance().currentLocation().A().longitude)
        }
    }

    override fun onContentReady(view: View) {
        extra = PopupLocationSettingsBinding.bind(view)
    }

    fun setListener(l: LocationSettingsListener) {
        presenter = l
    }

    private fun applyAutoLocate(isOn: Boolean) {
        Logger.log("isOn: $isOn")

        LanguageManager.getInstance().setAutoLocate(isOn)

        presenter?.onAutoLocateChanged(isOn)

        // Select manually stays enabled only while automatic location is off.
        updateSelectManuallyEnabled(!autoSwitch.isChecked)
    }

    private fun updateSelectManuallyEnabled(enabled: Boolean) {
        selectManually.isEnabled = enabled
    }

    fun hideLoading() {
        Logger.log("hideLoading")
        extra?.progress?.visibility = View.GONE
    }

    fun showLoading() {
        Logger.log("showLoading")
        extra?.progress?.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        viewModel.cancel()
        loading = false
        preferences.loading().d(false)
        dismiss()
    }

    override fun onStart() {
        super.onStart()

        Logger.log("onStart")

        // Comparing with true treats a null value as not loading, so the progress is hidden.
        if (preferences.loading().A() == true) showLoading()
        else hideLoading()
    }
}
