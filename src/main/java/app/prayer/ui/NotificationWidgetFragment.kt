/*
 * Shows and edits the notification widget's settings, all held in the one WidgetSettings instance
 * created with the fragment. onViewCreated first loads each control (the enable switch, the
 * opacity bar and the font size bar) from prefs.widget, then attaches a listener that writes the
 * new value back. For the bars, changes are written and saved only when the user lets go of the
 * slider. Each save passes a short key naming what changed. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package app.prayer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.NotificationPanelPreferencesBinding
import app.widget.WidgetUpdater
import app.widget.settings.WidgetSettings
import com.google.android.material.slider.Slider
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.widgets.WidgetContract
import com.beltero.android.sajde.views.SeekBarView

class NotificationWidgetFragment : Fragment() {

    private var _binding: NotificationPanelPreferencesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only lifecycle code inside
     * that window may use it.
     */
    private val binding get() = _binding!!
    private val prefs = WidgetSettings()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = NotificationPanelPreferencesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the old
        // view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.includedLayout.btnActionLeft.setThrottleOnClickListener { activity?.onBackPressed() }
        binding.includedLayout.btnActionRight.visibility = View.INVISIBLE
        binding.includedLayout.title.text = getString(R.string.widgets_notification_panel)

        // The stored state is applied before the listener is attached, so setting up the screen
        // does not trigger a save or a disable call.
        binding.showWidgetSwitchView.setChecked(prefs.widget.isEnabled)
        binding.showWidgetSwitchView.setOnCheckedChangeListener { _, isChecked ->
            prefs.widget.isEnabled = isChecked
            // Turning the widget on saves with the "enable" key. Turning it off skips prefs.save
            // and hands over to WidgetUpdater with the view's context. isEnabled has already been
            // set to false in memory in both cases.
            if (isChecked) {
                prefs.save("enable")
            } else {
                WidgetUpdater.disableNotificationWidgetAsync(view.context)
            }
        }
        // Snaps the switch graphics to the state just set, so no toggle animation plays when the
        // screen opens.
        binding.showWidgetSwitchView.jumpDrawablesToCurrentState()

        // The stored opacity is used directly as the slider position, so it stays in the range 0
        // to 255.
        binding.opacitySeekBarView.setMax(255)
        binding.opacitySeekBarView.progress = prefs.widget.opacity
        binding.opacitySeekBarView.setOnSeekBarChangeListener(object : SeekBarView.ChangeListener {
            override fun onStartTracking(progress: Int) {}
            // Saving only on release avoids a write for every step of the drag; onValueChanged is
            // left empty on purpose.
            override fun onStopTracking(progress: Int) {
                prefs.widget.opacity = progress
                prefs.save("opacity")
            }
            override fun onValueChanged(seekBar: Slider, progress: Int, fromUser: Boolean) {}
        })
        binding.opacitySeekBarView.jumpDrawablesToCurrentState()

        // The font size has three positions, 0 to 2. WidgetContract converts the stored factor to
        // a position here and converts it back when the user releases the slider.
        binding.fontSizeFactorSeekBarView.setMax(2)
        binding.fontSizeFactorSeekBarView.progress = WidgetContract.toFontSizeProgress(prefs.widget.fontSizeFactor)
        binding.fontSizeFactorSeekBarView.setOnSeekBarChangeListener(object : SeekBarView.ChangeListener {
            override fun onStartTracking(progress: Int) {}
            override fun onStopTracking(progress: Int) {
                prefs.widget.fontSizeFactor = WidgetContract.toFontSizeFactor(progress)
                prefs.save("fontSize")
            }
            override fun onValueChanged(seekBar: Slider, progress: Int, fromUser: Boolean) {}
        })
        binding.fontSizeFactorSeekBarView.jumpDrawablesToCurrentState()
    }
}
