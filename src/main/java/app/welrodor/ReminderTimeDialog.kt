/*
 * A bottom-sheet dialog for a daily reminder. The switch writes the enabled flag to the view
 * model. The time labels open a picker, and its result comes back through a fragment result
 * listener to set the time. The test button asks the view model for a name, and each non-null name
 * it emits is posted as a notification. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.welrodor

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.beltero.android.sajde.R
import com.beltero.android.sajde.toArabicDigits
import com.beltero.android.sajde.withImmutableFlag
import com.beltero.android.sajde.rendator.ui.viewmodel.ReminderViewModel
import state.NameUiState
import app.ui.binding.RendaTorReminderBinding
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.nav.NavigationHelper
import app.notify.NotificationHelper
import ui.base.collectInLifecycle
import androidx.lifecycle.Lifecycle
import javax.inject.Inject

class ReminderTimeDialog : LauncherItem() {

    /**
     * Scoped to this fragment, so it survives configuration changes while the dialog is shown.
     */
    private val viewModel: ReminderViewModel by viewModels()
    private  var _binding: RendaTorReminderBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Used only to post the test notification.
     */
    @Inject
    lateinit var notificationManager: NotificationManagerCompat

    private fun observeViewModel() {
        viewModel.timeTextFlow.collectInLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) { time ->
            binding.notificationTimeValue.text = toArabicDigits(time, false)
        }

        viewModel.nameFlow.collectInLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) { reminder ->
            if(reminder == null || activity == null) return@collectInLifecycle
            postReminderNotification(requireContext(), reminder)
        }
    }

    /**
     * Updates only the view model flag; callers enable or disable the controls themselves.
     */
    private fun setNotificationsEnabled(enabled: Boolean) {
        viewModel.isReminderEnabled = enabled
    }

    private fun updateControlsEnabled(enabled: Boolean) {
        with(binding) {
            dailyText.isEnabled = enabled
            notificationTimeText.isEnabled = enabled
            notificationTimeValue.isEnabled = enabled
        }
    }

    /**
     * Does nothing if the dialog or its Material bottom sheet container is absent.
     */
    private fun expandBottomSheet() {
        (dialog)?.findViewById<ViewGroup>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            // Change bottom sheet background to transparent
            bottomSheet.setBackgroundResource(android.R.color.transparent)

            with(BottomSheetBehavior.from(bottomSheet)) {
                // Opens fully expanded, so the content is visible without dragging.
                state = BottomSheetBehavior.STATE_EXPANDED
                isHideable = true // swipe to dismiss
            }
        }
    }

    private fun setupViews(view: View) {
        // Deferred until the view has been attached and laid out, when the dialog's bottom sheet
        // can be found.
        view.post {
            expandBottomSheet()
        }

        // Results posted under this key to the child fragment manager go to onTimeSet, and only
        // while the view lifecycle is active.
        childFragmentManager.setFragmentResultListener(
            "REQUEST_KEY_TIME",
            viewLifecycleOwner
        ) { _, result -> onTimeSet(result) }

        with(binding) {
            // Only requests a name; the notification is posted when nameFlow emits.
            testButton.setThrottleOnClickListener {
                viewModel.loadName()
            }

            dailyText.setThrottleOnClickListener {
                showTimePickerDialog()
            }

            notificationTimeText.setThrottleOnClickListener {
                showTimePickerDialog()
            }

            notificationTimeValue.setThrottleOnClickListener {
                showTimePickerDialog()
            }

            // Set before the listener is attached, so restoring the saved state does not trigger
            // onSwitchChanged.
            enableSwitch.isChecked = viewModel.isReminderEnabled
            enableSwitch.setOnCheckedChangeListener { _, isChecked ->
                onSwitchChanged(isChecked)
            }

            updateControlsEnabled(viewModel.isReminderEnabled)
        }
    }

    private fun onTimeSet(result: Bundle) {
        // getInt returns 0 for a missing key, so an absent value becomes hour or minute 0.
        val hour = result.getInt("HOUR")
        val minute = result.getInt("MINUTE")

        viewModel.setReminderTime(hour, minute)

        // Re-apply the current switch state with the new time
        setNotificationsEnabled(binding.enableSwitch.isChecked)
    }

    private fun onSwitchChanged(isChecked: Boolean) {
        setNotificationsEnabled(isChecked)
        updateControlsEnabled(isChecked)
    }

    private fun postReminderNotification(context: Context, reminder: NameUiState) {
        // Returns silently when the user has turned notifications off.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return
        NotificationHelper.getInstance().createChannelsOnApi33(context)

        val intent = NavigationHelper.getLaunchIntent(context, reminder.id)

        // With the fixed request code 0 and FLAG_UPDATE_CURRENT, each test reuses one
        // PendingIntent and replaces its extras with the newest reminder's.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT.withImmutableFlag()
        )

        // The left-to-right mark stops the Arabic text from flipping the line's direction, and a
        // middle dot separates it from the meaning. The fixed notification id 4 makes each new
        // test replace the previous one.
        val notification: Notification = NotificationHelper.getInstance()
            .buildReminderNotification(
                context = context,
                title = reminder.name,
                description = "\u200e${reminder.arabic} \u00B7 ${reminder.meaning}",
                time = System.currentTimeMillis()
            )
            .setContentIntent(pendingIntent)
            .build()

        // Post the notification
        notificationManager.notify(4, notification)
    }

    private fun showTimePickerDialog() {
        // The picker opens preset to the currently stored hour and minute.
        TimePickerFragment.show(
            childFragmentManager,
            viewModel.reminderHour,
            viewModel.reminderMinute
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_RendaTorReminder)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Not attached to the container, because the dialog attaches the root view itself.
        _binding = RendaTorReminderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        childFragmentManager.clearFragmentResultListener("REQUEST_KEY_TIME")
        super.onDestroyView()
        // Cleared last, so code running during super.onDestroyView can still use the binding.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        observeViewModel()
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // Tagged with the class name, so the dialog can be found later by tag.
            ReminderTimeDialog().show(
                fragmentManager,
                ReminderTimeDialog::class.java.name
            )
        }
    }
}
