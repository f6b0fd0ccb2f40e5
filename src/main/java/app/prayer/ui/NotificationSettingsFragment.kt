/*
 * Builds the notifications-and-sound settings screen and keeps it in sync with the injected
 * preferences. The view binding is created in onCreateView and cleared in onDestroyView, so
 * requireBinding works only between those calls. Each row either toggles a switch that writes a
 * preference, opens another screen through the activity's Navigator, or shows a dialog or bottom
 * sheet. The adjustment summary is filled when the view is created and again whenever a
 * "FRAGMENT_RESULT" result arrives on the activity's fragment manager. Turning the alarm-clock
 * switch on or off also reschedules alarms.
 */
package app.prayer.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.battery.settings.BatterySettingsDialog
import app.ui.binding.PreferencesNotificationAndSoundBinding
import com.google.android.material.slider.Slider
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerAlarmScheduler
import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.DaltaraProvider
import com.beltero.android.sajde.views.SeekBarView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.navigation.Navigator
import permission.PermissionBottomSheet

@AndroidEntryPoint
class NotificationSettingsFragment : HiltSupportFragment() {
    companion object
    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var analytics: Analytics
    @Inject
    lateinit var timeManager: PrayerAlarmScheduler
    @Inject
    lateinit var daltaraProvider: DaltaraProvider

    private var binding: PreferencesNotificationAndSoundBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView, so
     * listeners must not outlive the view.
     */
    private val requireBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            PreferencesNotificationAndSoundBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Clears any stored "FRAGMENT_RESULT" so it is not delivered to this screen's listener the
        // next time the view is created.
        activity?.supportFragmentManager?.clearFragmentResult("FRAGMENT_RESULT")
        super.onDestroyView()
        // Dropped after super so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(requireActivity(), "Settings: Notifications & Sound")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding) {
            include.btnActionRight.visibility = View.INVISIBLE
            include.btnActionLeft.setThrottleOnClickListener {
                activity?.onBackPressed()
            }
            include.title.text = getString(R.string.notifications_and_sound)
            // Moves the icon right by 2 dp and the title left by the same amount. The casts assume
            // these parent layout types and throw ClassCastException if the layout changes.
            val params = iconSound.layoutParams as RelativeLayout.LayoutParams
            val margin = AppUtils.dpToPx(2.0)
            val oldLeftMargin = params.leftMargin
            params.leftMargin = oldLeftMargin + margin
            iconSound.layoutParams = params
            val params2 = soundTitle.layoutParams as LinearLayout.LayoutParams
            val oldLeftMargin2 = params2.leftMargin
            params2.leftMargin = oldLeftMargin2 - margin
            soundTitle.layoutParams = params2
            soundRow.setThrottleOnClickListener {
                (activity as? Navigator)?.navigateTo(SoundSettingsFragment())
            }

            updateSoundSummary()
            // Tied to viewLifecycleOwner, so the listener is removed with the view and never
            // touches a null binding.
            activity?.supportFragmentManager?.setFragmentResultListener(
                "FRAGMENT_RESULT", viewLifecycleOwner
            ) { _, _ ->
                updateSoundSummary()
            }

            notificationAdjustmentsRow.setThrottleOnClickListener {
                (activity as? Navigator)?.navigateTo(
                    TimeAdjustmentFragment.newInstance(TimeAdjustmentFragment.ADJ_TYPE_NOTIFICATION)
                )
            }

            // The slider runs from 0 to 20 while the stored volume is scaled by 5. A stored 73
            // shows as 14 because of integer division, and releasing the slider there saves 70.
            volumeSeekbar.setMax(20)
            volumeSeekbar.progress = preferences.volume / 5
            volumeSeekbar.setOnSeekBarChangeListener(object : SeekBarView.ChangeListener {
                override fun onStartTracking(progress: Int) = Unit
                override fun onValueChanged(view: Slider, progress: Int, isFromUser: Boolean) = Unit
                // Volume is saved only when the user releases the slider, not on every step.
                override fun onStopTracking(progress: Int) {
                    preferences.setVolume(progress * 5)
                }
            })

            vibrationRow.setThrottleOnClickListener {
                // performClick toggles the switch, so the tap follows the same path as tapping the
                // switch and runs its listener.
                vibrationSwitch.performClick()
            }
            // The state is set before the listener is attached, so loading it neither writes the
            // preference nor vibrates.
            vibrationSwitch.isChecked = preferences.isVibrate
            vibrationSwitch.setOnCheckedChangeListener { _, isChecked ->
                preferences.setVibrate(isChecked)
                // A short vibration pattern, without repeat, is played only when vibration is
                // turned on, as feedback.
                if (isChecked) AppUtils.vibratePattern(longArrayOf(0L, 200L), -1)
            }
            silenceRow.setThrottleOnClickListener {
                silenceSwitch.performClick()
            }
            silenceSwitch.isChecked = preferences.isPlayOnSilent
            silenceTitle.text = getString(
                if (preferences.isPlayOnSilent) {
                    R.string.playOnSilentAndVibrateEnable
                } else {
                    R.string.playOnSilentAndVibrateDisable
                }
            )
            silenceSwitch.setOnCheckedChangeListener { _, isChecked ->
                preferences.setPlayOnSilent(isChecked)
                silenceTitle.text = getString(
                    if (isChecked) {
                        R.string.playOnSilentAndVibrateEnable
                    } else {
                        R.string.playOnSilentAndVibrateDisable
                    }
                )
            }

            notWorkingRow.setThrottleOnClickListener {
                val dialog = BatterySettingsDialog.createDialog(view.context)
                dialog.setOnResultListener { result ->
                    when (result.getIntExtra("action", -1)) {
                        1 -> {
                            AboutFragment.openInstagramAccount(preferences.getInstagramUrl(), requireContext())
                        }
                    }
                }
                // The dialog is shown only while the activity is still alive, so it is not shown
                // on a finishing activity.
                if (AppUtils.isActivityAlive(activity)) {
                    dialog.show()
                }
            }

            permissionsRow.setThrottleOnClickListener {
                PermissionBottomSheet.show(requireActivity().supportFragmentManager, true)
            }

            alarmClockRow.setThrottleOnClickListener {
                alarmClockSwitch.performClick()
            }
            val string = alarmClockDesc.context.getString(R.string.force_alarm_clock_description)
            val spannable = SpannableString(string)
            // The "%s" placeholder is replaced by the alarm icon
            val startIndex = string.indexOf("%s")
            // The span covers the two characters of "%s". If the string has no placeholder, the
            // text is shown as is, with no icon.
            if (startIndex != -1) {
                spannable.setSpan(
                    ImageSpan(alarmClockDesc.context, R.drawable.ic_alarm, ImageSpan.ALIGN_BOTTOM),
                    startIndex,
                    startIndex + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            alarmClockDesc.text = spannable
            alarmClockSwitch.isChecked = preferences.isUseAlarmClock
            alarmClockSwitch.setOnCheckedChangeListener { _, isChecked ->
                preferences.setUseAlarmClock(isChecked)
                // Rescheduling right away makes the new alarm-clock choice apply to alarms that
                // are already set.
                timeManager.schedule()
            }
        }
    }

    private fun updateSoundSummary() {
        var descText = ""
        // Builds one adjustment value per prayer index, joined by " , " with the trailing
        // separator removed. For example, 5, 0 and -3 give "5 , 0 , -3".
        PrayerTimeSchedule.PRAYER_INDEXES.indices.forEach { i ->
            descText += "${preferences.getTimeAdjustMinutes(i)} , "
        }
        requireBinding.notificationAdjustmentsDesc.text = descText.removeSuffix(" , ")
    }
}
