/*
 * Popup of reading settings backed by a SettingsViewModel. prepareContent sizes the popup and
 * picks its layout, then onContentShown binds that layout and wires each switch, button and row to
 * view-model calls. Every control reads its starting state from the view model at bind time and
 * writes back only from its listeners, so the popup keeps no state of its own.
 */
package ui.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import androidx.core.view.ViewCompat
import app.audio.SettingsViewModel
import app.ui.binding.ReadingSettingsBinding
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import ui.popup2.AnchoredPopup

open class ReadingSettingsPopup(context: Context, private val viewModel: SettingsViewModel) :
    AnchoredPopup(context) {

    override fun prepareContent() {
        // The width is popup_max_width when that dimension is positive, otherwise the screen width
        // minus 2 dp.
        val maxW = context.resources.getDimensionPixelSize(R.dimen.popup_max_width)
        setPopupWidth(if (maxW > 0) {
            maxW
        } else {
            screenWidth - AppUtils.dpToPx(2.0)
        })

        setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentLayoutId(R.layout.popup_dhikr_bottom_menu)
        ViewCompat.setLayoutDirection(popupView, 0)
    }

    override fun onContentShown(content: View) {
        val binding = ReadingSettingsBinding.bind(content)

        // Checked states are set before the listeners attach, so binding does not fire the
        // view-model setters.
        binding.vibrationSwitch.isChecked = viewModel.isVibrationEnabled()
        binding.vibrationSwitch.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            viewModel.setHapticEnabled(
                isChecked
            )
        }

        binding.soundSwitch.isChecked = viewModel.isServiceRunning()
        binding.soundSwitch.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            viewModel.setKeepScreenOn(
                isChecked
            )
        }

        binding.darkModeSwitch.isChecked = viewModel.isSoundEnabled()
        // setThemeMode runs 250 ms later through the switch's message queue rather than inside the
        // change callback. Two quick toggles queue both calls, in order.
        binding.darkModeSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            buttonView.postDelayed(
                { viewModel.setThemeMode(isChecked) },
                250
            )
        }

        binding.textSizeMediumButton.isChecked = viewModel.isAutoStartEnabled()
        binding.textSizeMediumButton.setThrottleOnClickListener {
            viewModel.clearPreferences()
        }

        binding.textSizeLargeButton.isChecked = viewModel.isHapticEnabled()
        binding.textSizeLargeButton.setThrottleOnClickListener {
            viewModel.resetSettings()
        }

        // With auto-start enabled, the row runs textSizeLargeButton's click listener and stops.
        // Otherwise, with haptic enabled, it runs textSizeMediumButton's listener. With both flags
        // off, the click does nothing.
        binding.fontSizeRow.setThrottleOnClickListener {
            if (viewModel.isAutoStartEnabled()) {
                binding.textSizeLargeButton.performClick()
                return@setThrottleOnClickListener
            }
            if (viewModel.isHapticEnabled()) {
                binding.textSizeMediumButton.performClick()
            }
        }

        val isDarkTextMode = viewModel.isKeepScreenOn()
        setButtonStyle(content.context, binding.btnMenuArabic, isDarkTextMode)
        binding.btnMenuArabic.setThrottleOnClickListener {
            // The click is ignored only when isKeepScreenOn is true and isNotificationEnabled is
            // false; false/false, false/true and true/true all flip. The style is then reread from
            // the view model.
            if (viewModel.isKeepScreenOn() == viewModel.isNotificationEnabled() ||
                viewModel.isNotificationEnabled()
            ) {
                viewModel.setDarkTheme(
                    !viewModel.isKeepScreenOn()
                )
                setButtonStyle(content.context, binding.btnMenuArabic, viewModel.isKeepScreenOn())
            }
        }

        val isShowTransliterations = viewModel.isNotificationEnabled()
        setButtonStyle(
            content.context,
            binding.btnMenuTranscription,
            isShowTransliterations
        )
        binding.btnMenuTranscription.setThrottleOnClickListener {
            // Mirror rule: the click is ignored only when isNotificationEnabled is true and
            // isKeepScreenOn is false. Neither button acts when its own flag is the only one of
            // the two that is set.
            if (viewModel.isKeepScreenOn() == viewModel.isNotificationEnabled() ||
                viewModel.isKeepScreenOn()
            ) {
                viewModel.setSoundEnabled(
                    !viewModel.isNotificationEnabled()
                )
                setButtonStyle(
                    content.context,
                    binding.btnMenuTranscription,
                    viewModel.isNotificationEnabled()
                )
            }
        }
    }

    /**
     * Delegates to AppUtils.styleMenuButton, passing the flag as the pressed state.
     */
    private fun setButtonStyle(context: Context, button: Button, pressed: Boolean) {
        AppUtils.styleMenuButton(context, button, pressed)
    }
}
