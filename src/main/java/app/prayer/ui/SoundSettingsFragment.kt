/*
 * Shows the sound settings screen, where each prayer row opens PrayerSoundPickerFragment with that
 * row's index as "EXTRA_PRAYER_ID". A switch chooses between one shared sound row and the
 * per-prayer rows, and stores the choice through the view model. Labels are rebuilt from the view
 * model on every resume, so they are re-read after returning from the picker.
 */
package app.prayer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.daltara.DaltaraSettingsViewModel
import app.navigation.Navigator
import app.ui.binding.PreferenceSoundBinding
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SoundSettingsFragment : HiltBaseFragmentM() {

  /**
   * Holds a value only between onCreateView and onDestroyView, and getBinding throws outside that
   * window.
   */
  private var binding: PreferenceSoundBinding? = null
  private fun getBinding(): PreferenceSoundBinding {
    return binding!!
  }

  private val viewModel: DaltaraSettingsViewModel by viewModels()

  @Inject
  lateinit var analytics: Analytics

  /**
   * The position in this array is the prayer index sent to the view model, so it must keep the
   * same order as rowViewIds.
   */
  private val labelViewIds = intArrayOf(
    R.id.fajr,
    R.id.shuruq,
    R.id.dhuhr,
    R.id.asr,
    R.id.maghrib,
    R.id.isha,
    R.id.same_sound
  )

  /**
   * The position doubles as the prayer id for the picker, e.g. asr_row gives 3 and
   * sameSoundForAllRow gives 6.
   */
  private val rowViewIds = intArrayOf(
    R.id.fajr_row,
    R.id.shuruq_row,
    R.id.dhuhr_row,
    R.id.asr_row,
    R.id.maghrib_row,
    R.id.isha_row,
    R.id.sameSoundForAllRow
  )

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = PreferenceSoundBinding.inflate(inflater, container, false)
    return getBinding().root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared so the fragment holds no views after they are destroyed.
    binding = null
  }

  override fun onResume() {
    super.onResume()
    analytics.trackScreen(requireActivity(), "Settings: Sound")
    // Runs on each resume rather than once, so labels are read again after any change made
    // elsewhere.
    updateLabels()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupClickListeners()
  }

  private fun setupClickListeners() {
    val buttonLeft = getBinding().includedBinding.btnActionLeft
    val buttonRight = getBinding().includedBinding.btnActionRight
    buttonLeft.setThrottleOnClickListener {
      activity?.onBackPressed()
    }

    buttonRight.visibility = View.INVISIBLE

    getBinding().includedBinding.title.text = getString(R.string.soundLabel)

    // A row id missing from the layout gives null from findViewById and simply gets no listener.
    rowViewIds.forEachIndexed { prayer, rowId ->
      getBinding().root.findViewById<RelativeLayout>(rowId)?.setThrottleOnClickListener {
        PrayerSoundPickerFragment().apply {
          arguments = bundleOf("EXTRA_PRAYER_ID" to prayer)
        }.also { (activity as? Navigator)?.navigateTo(it) }
      }
    }

    // The stored value is applied before the listener is attached, so setting isChecked here does
    // not write the value back.
    val isSameSoundForAll = viewModel.isSameSoundForAllPrayers()
    getBinding().sameSoundForAllRow.visibility = if (isSameSoundForAll) View.VISIBLE else View.GONE
    getBinding().differentSoundRow.visibility = if (isSameSoundForAll) View.GONE else View.VISIBLE
    getBinding().sameSoundForAllSwitch.isChecked = isSameSoundForAll
    getBinding().sameSoundForAllSwitch.setOnCheckedChangeListener(::onSoundSwitchChanged)
    getBinding().sameSoundForAllSwitchRow.setThrottleOnClickListener {
      // Tapping anywhere on the row toggles the switch, which then fires onSoundSwitchChanged.
      getBinding().sameSoundForAllSwitch.performClick()
    }
  }

  private fun onSoundSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
    getBinding().sameSoundForAllRow.visibility = if (isChecked) View.VISIBLE else View.GONE
    getBinding().differentSoundRow.visibility = if (isChecked) View.GONE else View.VISIBLE
    // Visibility is switched first, then the new choice is saved.
    viewModel.setSameSoundForAllPrayers(isChecked)
  }

  private fun updateLabels() {
    labelViewIds.forEachIndexed { i, labelId ->
      val soundType = viewModel.getSoundType(i)
      // Sound type 0 uses a bundled adhan, any other type a device ringtone
      val soundName = if (soundType == 0) {
        getBinding().root.context.getString(viewModel.getAdhanForPrayer(i).title)
      } else {
        viewModel.getRingtoneForPrayer(i).title
      }

      // Each label reads as the tone type name, a colon, then the sound title.
      getBinding().root.findViewById<TextView>(labelId)?.let { textView ->
        textView.text = "${AppUtils.getNotificationTone(binding!!.root.context, soundType)}: $soundName"
      }
    }
  }
}
