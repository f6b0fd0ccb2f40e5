/*
 * Edits a minute offset for each of six prayer rows. The argument passed to newInstance picks one
 * of two modes: notification adjustment, with a 5-minute step and a slider maximum of 24, or
 * manual prayer-time correction, with a 1-minute step and a maximum of 120. Either way the slider
 * covers -60 to +60 minutes. onViewCreated sets the mode fields and fills each row from
 * Preferences. Tapping a row opens a TimeAdjustDialog whose slider has its zero point at the
 * middle. Dragging updates the labels live, and releasing writes the offset. The reset button can
 * clear every offset. onPause posts an empty fragment result and calls timeManager.schedule.
 */
package app.prayer.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.ui.binding.PreferencesTimeAdjustmentBinding
import com.google.android.material.slider.Slider
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerAlarmScheduler
import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.StorageHelper.getDrawableOrNull
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.views.SeekBarView
import javax.inject.Inject

class TimeAdjustmentFragment : BaseSettingsFragment() {

    private var _binding: PreferencesTimeAdjustmentBinding? = null
    private val binding get() = _binding!!

    @Inject lateinit var preferences: Preferences
    @Inject lateinit var analytics: Analytics
    @Inject lateinit var timeManager: PrayerAlarmScheduler

    /**
     * Overwritten from the arguments in onCreateView, before onViewCreated reads it.
     */
    private var adjustmentType: Int = 0
    /**
     * These three defaults are the notification-mode values. Only ADJ_TYPE_MANUAL changes them, so
     * any other type keeps them and leaves the header and title text unset.
     */
    private var minuteStep: Int = 5
    private var maxProgress = 24
    private var notificationMode = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Falls back to notification mode when there are no arguments or the key is missing.
        adjustmentType = arguments?.getInt(ARG_FRAGMENT, ADJ_TYPE_NOTIFICATION) ?: ADJ_TYPE_NOTIFICATION
        _binding = PreferencesTimeAdjustmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val screenName = "Settings: ${if (adjustmentType == ADJ_TYPE_NOTIFICATION) "Notification" else "Prayer"} time adjustment"
        analytics.trackScreen(requireActivity(), screenName)
    }

    override fun onPause() {
        super.onPause()
        // Posts an empty Bundle under "FRAGMENT_RESULT" on every pause, including when the user
        // leaves the screen. By this point any offsets saved by stop-tracking handlers are already
        // stored when timeManager.schedule runs.
        activity?.supportFragmentManager?.setFragmentResult("FRAGMENT_RESULT", Bundle.EMPTY)
        timeManager.schedule()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when (adjustmentType) {
            ADJ_TYPE_MANUAL -> {
                minuteStep = 1
                maxProgress = 120
                notificationMode = false
                binding.headerText.text = getString(R.string.prayer_time_adjustment_description)
                binding.include.title.text = getString(R.string.manual_correction)
            }
            ADJ_TYPE_NOTIFICATION -> {
                binding.headerText.text = getString(R.string.time_adjustment_description)
                binding.include.title.text = getString(R.string.notification_adjustment)
            }
        }

        // The two arrays are matched by position: entry i of each belongs to the same prayer row.
        val prayerRowIds = intArrayOf(
            R.id.fajr_row, R.id.shuruq_row, R.id.dhuhr_row,
            R.id.asr_row, R.id.maghrib_row, R.id.isha_row
        )
        val minuteTextIds = intArrayOf(
            R.id.fajr_minutes, R.id.shuruq_minutes, R.id.dhuhr_minutes,
            R.id.asr_minutes, R.id.maghrib_minutes, R.id.isha_minutes
        )

        for (i in 0 until 6) {
            val rowView = view.findViewById<View>(prayerRowIds[i]) as LinearLayout
            val minuteTextView = view.findViewById<View>(minuteTextIds[i]) as TextView
            // The row's first label reads preferences by loop position i, while the dialog reads
            // and writes using PRAYER_INDEXES[i].
            val prayerIndex = PrayerTimeSchedule.PRAYER_INDEXES[i]

            val minutes = if (notificationMode) preferences.getTimeAdjustMinutes(i) else preferences.getPrayerTimeAdjustMinutes(i)
            minuteTextView.text = getString(R.string.time_adjustment_minutes).format(AppUtils.toLocalizedNumber(minutes))
            // The text colour and background depend on the sign of the offset.
            applyMinuteStyle(minuteTextView, minutes)

            rowView.setThrottleOnClickListener {
                showAdjustmentDialog(rowView, minuteTextView, prayerIndex)
            }
        }

        binding.include.btnActionLeft.setThrottleOnClickListener { activity?.onBackPressed() }

        binding.include.btnActionRight.setImageDrawable(view.context.getDrawableOrNull(R.drawable.ic_reset_ic))
        binding.include.btnActionRight.setThrottleOnClickListener {
            val dialog = TimeResetDialog.create(binding.include.btnActionRight.context)
            dialog.setOnResultListener { onResetResult(view, minuteTextIds, it) }
            dialog.show()
        }
    }

    private fun showAdjustmentDialog(rowView: LinearLayout, minuteTextView: TextView, prayerIndex: Int) {
        // Highlight the row while dialog is open
        rowView.isSelected = true

        val dialog = TimeAdjustDialog.create(context)
        // Reads the value again each time the dialog opens, so it shows what earlier dialogs saved
        // rather than what the row showed when the screen was created.
        val minutes = if (notificationMode) preferences.getTimeAdjustMinutes(prayerIndex) else preferences.getPrayerTimeAdjustMinutes(prayerIndex)

        dialog.labelView.text = getString(R.string.time_adjustment_minutes).format(AppUtils.toLocalizedNumber(minutes))
        dialog.minutesSeekBar.setMax(this.maxProgress)
        // The middle of the slider stands for zero. In notification mode, -15 minutes gives 24/2 +
        // (-15/5) = 12 - 3 = 9. Integer division truncates, so 7 minutes gives 13, which later
        // reads back as 5.
        dialog.minutesSeekBar.progress = (this.maxProgress / 2) + (minutes / this.minuteStep)

        dialog.minutesSeekBar.setOnSeekBarChangeListener(object : SeekBarView.ChangeListener {
            override fun onStartTracking(progress: Int) {}
            override fun onStopTracking(progress: Int) {
                // This is the reverse of the position mapping: position 9 gives (9 - 12) * 5 =
                // -15. In manual mode, position 0 gives -60 and position 120 gives +60.
                val mins = (progress - maxProgress / 2) * minuteStep
                if (notificationMode) preferences.setTimeAdjustMinutes(prayerIndex, mins)
                else preferences.setPrayerTimeAdjustMinutes(prayerIndex, mins)
            }
            // Keeps the dialog label and the row text in step while dragging. Nothing is stored
            // here; only onStopTracking writes to preferences.
            override fun onValueChanged(seekBar: Slider, progress: Int, fromUser: Boolean) {
                val mins = (progress - maxProgress / 2) * minuteStep
                applyMinuteStyle(minuteTextView, mins)
                val text = getString(R.string.time_adjustment_minutes).format(AppUtils.toLocalizedNumber(mins))
                dialog.labelView.text = text
                minuteTextView.text = text
            }
        })

        // Removes the row highlight however the dialog closes.
        dialog.setOnDismissListener { onDialogDismissed(rowView, it) }
        dialog.show()
    }

    private fun onDialogDismissed(rowView: LinearLayout, dialog: DialogInterface) {
        rowView.isSelected = false
    }

    /**
     * Zero uses the gray style, a positive offset uses blue, and a negative offset uses yellow.
     */
    private fun applyMinuteStyle(textView: TextView, minutes: Int) {
        when {
            minutes == 0 -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.time_adjustment_zero))
                ViewCompat.setBackground(textView, ContextCompat.getDrawable(textView.context, R.drawable.pref_time_minute_gray))
            }
            minutes > 0 -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.time_adjustment_positive))
                ViewCompat.setBackground(textView, ContextCompat.getDrawable(textView.context, R.drawable.pref_time_minute_blue))
            }
            else -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.time_adjustment_negative))
                ViewCompat.setBackground(textView, ContextCompat.getDrawable(textView.context, R.drawable.pref_time_minute_yellow))
            }
        }
    }

    private fun onResetResult(rootView: View, minuteTextIds: IntArray, bundle: Intent) {
        // Only action 1 resets. A missing extra reads as -1 and leaves everything unchanged.
        val action = bundle.getIntExtra("action", -1)
        if (action == 1) {
            if (notificationMode) preferences.clearTimeAdjustMinutes(PrayerTimeSchedule.PRAYER_INDEXES)
            else preferences.clearPrayerTimeAdjustMinutes(PrayerTimeSchedule.PRAYER_INDEXES)
            // Each value of PRAYER_INDEXES is used as an index into minuteTextIds. Views that are
            // not found are skipped by the null check.
            for (i in PrayerTimeSchedule.PRAYER_INDEXES) {
                val minuteTextView = rootView.findViewById<TextView>(minuteTextIds[i])
                minuteTextView?.let {
                    it.text = getString(R.string.time_adjustment_minutes).format(AppUtils.toLocalizedNumber(0))
                    applyMinuteStyle(it, 0)
                }
            }
        }
    }

    companion object {
        private const val ARG_FRAGMENT = "FRAGMENT"

        const val ADJ_TYPE_MANUAL = 1
        const val ADJ_TYPE_NOTIFICATION = 2

        /**
         * Stores the mode in the arguments, where onCreateView reads it back, so the mode is kept
         * when the system re-creates the fragment.
         */
        fun newInstance(adjustmentType: Int): TimeAdjustmentFragment {
            val fragment = TimeAdjustmentFragment()
            val args = Bundle()
            args.putInt(ARG_FRAGMENT, adjustmentType)
            fragment.arguments = args
            return fragment
        }
    }
}
