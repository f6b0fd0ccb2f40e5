/*
 * Shows the platform time picker dialog, starting at a given hour and minute, and reports the
 * chosen time through the Fragment Result API. Callers call show, listen on REQUEST_KEY and read
 * RESULT_HOUR and RESULT_MINUTE, while the 12- or 24-hour display follows is24HourFormat.
 */
package app.welrodor

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.beltero.android.sajde.AppUtils.is24HourFormat

class TimePickerFragment :
    DialogFragment(),
    TimePickerDialog.OnTimeSetListener {

    companion object {
        const val REQUEST_KEY = "REQUEST_KEY_TIME"
        const val RESULT_HOUR = "HOUR"
        const val RESULT_MINUTE = "MINUTE"

        private const val EXTRA_HOUR = "EXTRA_HOUR"
        private const val EXTRA_MINUTE = "EXTRA_MINUTE"

        fun show(fragmentManager: FragmentManager, hour: Int, minute: Int) {
            TimePickerFragment()
                .apply {
                    arguments =
                        bundleOf(EXTRA_HOUR to hour, EXTRA_MINUTE to minute)
                }
                .show(fragmentManager, TimePickerFragment::class.java.name)
        }
    }

    /**
     * Runs only when the user confirms the time, so dismissing the dialog sends no result.
     */
    override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_HOUR to hour, RESULT_MINUTE to minute),
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to 10:00 when no arguments or keys are present.
        val hour = arguments?.getInt(EXTRA_HOUR, 10) ?: 10
        val minute = arguments?.getInt(EXTRA_MINUTE, 0) ?: 0
        return TimePickerDialog(activity, this, hour, minute, is24HourFormat())
    }
}
