/*
 * Edits the widget object held by whichever parent hosts this page, the config screen or the edit
 * screen, through that parent's presenter. When the view is created, the widget's current values
 * are read once to set the controls. After that, each change is written straight into the same
 * object and the presenter's update() is called. The seek bars commit only when the finger is
 * lifted, so dragging does not redraw the preview at every step. The switch commits on each
 * toggle.
 */
package app.widget2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.WidgetSettingsInsideBinding
import com.beltero.android.sajde.models.widgets.WidgetContract
import com.beltero.android.sajde.views.SeekBarView
import com.beltero.android.sajde.widgets.ui.edit.WidgetEditFragment
import com.google.android.material.slider.Slider

/**
 * Text size, light theme and opacity of the prayer-time widget being set up or edited. It changes
 * the widget of the parent's presenter and asks the presenter to update the preview.
 */
class PrayerTimesFragment : Fragment() {

    private var binding: WidgetSettingsInsideBinding? = null

    /**
     * Looked up on every access, so after the fragment loses its parent this yields null and the
     * update call is skipped.
     */
    private val holder: PrayerWidgetHolder?
        get() = when (val parent = parentFragment) {
            is WidgetConfigFragment -> parent.getPresenter()
            is WidgetEditFragment -> parent.getPresenter()
            else -> null
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WidgetSettingsInsideBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // Under any other parent, or when the holder has no widget, the controls keep their layout
        // defaults and get no listeners.
        val widget = holder?.widget ?: return

        // Three font size steps, 0 to 2, converted to and from the widget's size factor by
        // WidgetContract.
        binding.fontSizeFactorSeekBar.setMax(2)
        binding.fontSizeFactorSeekBar.progress = WidgetContract.toFontSizeProgress(widget.fontSizeFactor)
        binding.fontSizeFactorSeekBar.setOnSeekBarChangeListener(object : SeekBarView.ChangeListener {
            override fun onStartTracking(value: Int) {}
            override fun onValueChanged(slider: Slider, value: Int, fromUser: Boolean) {}
            override fun onStopTracking(value: Int) {
                widget.fontSizeFactor = WidgetContract.toFontSizeFactor(value)
                holder?.update()
            }
        })

        // Opacity is stored as the raw 0..255 value, so the bar's progress and widget.opacity are
        // the same number.
        binding.opacitySeekBar.setMax(255)
        binding.opacitySeekBar.progress = widget.opacity
        binding.opacitySeekBar.setOnSeekBarChangeListener(object : SeekBarView.ChangeListener {
            override fun onStartTracking(value: Int) {}
            override fun onValueChanged(slider: Slider, value: Int, fromUser: Boolean) {}
            override fun onStopTracking(value: Int) {
                widget.opacity = value
                holder?.update()
            }
        })

        // The light theme is the widget without its black background.
        binding.lightThemeSwitch.setChecked(!widget.isBlackBackground)
        // Checked means light, so isBlackBackground becomes false.
        binding.lightThemeSwitch.setOnCheckedChangeListener { _, isChecked ->
            widget.isBlackBackground = !isChecked
            holder?.update()
        }
    }

    override fun onDestroyView() {
        // Cleared so the binding does not keep the destroyed view alive while the fragment itself
        // lives on.
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = PrayerTimesFragment()
    }
}
