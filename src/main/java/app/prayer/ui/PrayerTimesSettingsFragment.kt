/*
 * Shows and edits prayer-time settings: the calculation method source, the Asr juristic method and
 * the per-prayer minute adjustments. onCreateView inflates the binding, and onViewCreated fills
 * each row from PrayerManager and Preferences and wires its clicks. onDestroyView nulls the
 * binding, so every binding!! holds only between those two callbacks. The adjustments text is
 * refreshed again whenever a result arrives under "FRAGMENT_RESULT" on the activity's fragment
 * manager.
 */
package app.prayer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.beltero.android.sajde.PrayerAlarmScheduler
import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.location.CalculationMethodsPopup
import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity
import com.beltero.android.sajde.util.location.showCalcMethodPopup
import app.notify.PrayerManager
import app.ui.binding.PrayerTimesPreferencesBinding
import app.navigation.Navigator
import calculation.AsrMethod
import javax.inject.Inject

class PrayerTimesSettingsFragment : HiltBaseFragmentK() {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var analytics: Analytics

    private var binding: PrayerTimesPreferencesBinding? = null
    private var calcMethodPopup: CalculationMethodsPopup? = null

    /**
     * Joins the non-blank title and verifiedBy with ", ". For example, title "X" with a blank
     * verifiedBy gives "X". A null method id, an unknown id or two blank fields all give "-". The
     * verified icon shows only when isVerified is true, so null counts as not verified.
     */
    private fun updateMethodSummary() {
        val methodId = PrayerManager.getInstance().calculationMethodId
        val entity = methodId?.let { PrayerCalculationMethodEntity.findById(it) }

        val attribution = if (entity != null) {
            listOf(entity.title, entity.verifiedBy)
                .filter { !it.isNullOrBlank() }
                .joinToString(", ")
                .ifBlank { "-" }
        } else "-"

        val isVerified = entity?.isVerified == true

        with(binding!!) {
            prayerTimesSource.text = attribution
            iconVerified.visibility = if (isVerified) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PrayerTimesPreferencesBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        // Drops any result still stored under the key so that a later view does not receive it.
        // The listener itself is removed with viewLifecycleOwner.
        activity?.supportFragmentManager?.clearFragmentResult("FRAGMENT_RESULT")
        super.onDestroyView()
        // Set to null after super so that the destroyed view hierarchy is no longer held by this
        // fragment.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(requireActivity(), "Settings: Prayer Times")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding!!) {
            includedLayout.btnActionLeft.setThrottleOnClickListener {
                activity?.onBackPressed()
            }

            // INVISIBLE rather than GONE keeps the button's space in the layout.
            includedLayout.btnActionRight.visibility = View.INVISIBLE
            includedLayout.title.text = getString(R.string.prayer_times)

            updateMethodSummary()
            prayerTimesSourceRow.setThrottleOnClickListener {
                // The popup call dereferences locationSubject.value with !!, so it runs only when
                // hasLocation() is true. Otherwise a toast is shown.
                if (PrayerManager.getInstance().hasLocation()) {
                    val extras = Bundle().apply {
                        putBoolean("LAUNCHED_SEARCH_LOCATION", true)
                        putBoolean("FINISH_ACTIVITY", false)
                    }
                    // The previous popup is passed in and the returned one is kept for the next
                    // click. The lambda re-runs updateMethodSummary whenever the popup invokes it.
                    calcMethodPopup = (activity as AppCompatActivity).showCalcMethodPopup(
                        calcMethodPopup,
                        PrayerManager.getInstance().locationSubject.value!!,
                        PrayerManager.getInstance().isAutoLocate(),
                        extras,
                        { updateMethodSummary() },
                        null,
                        false,
                        false
                    )
                } else {
                    Toast.makeText(
                        view.context,
                        "Location is not set up",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            // Local function so that both the initial fill and the dialog's OK handler can reuse
            // it with the binding in scope.
            fun updateAsrMethodText() {
                // This when covers every AsrMethod, so a new value needs its own branch here.
                val asrText = when (PrayerManager.getInstance().getAsrMethod()) {
                    AsrMethod.HANAFI -> getString(R.string.asr_hanafi)
                    AsrMethod.STANDARD -> getString(R.string.asr_standard)
                }
                asrCalculationDesc.text = asrText
            }

            updateAsrMethodText()

            val alertBuilder = AlertDialog.Builder(view.context, R.style.AppTheme_AlertDialog)
                .setTitle(getString(R.string.asr_juristic_method))
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    // Index 0 maps to HANAFI and any other index to STANDARD, matching the item
                    // order set in the row's click listener. -1 means nothing is checked, so
                    // nothing is saved. The dialog object is still readable after dismiss.
                    val position = (dialog as AlertDialog).listView.checkedItemPosition
                    if (position > -1) {
                        PrayerManager.getInstance().saveAsrMethod(if (position == 0) AsrMethod.HANAFI else AsrMethod.STANDARD)
                        updateAsrMethodText()
                        PrayerAlarmScheduler.sendWidgetUpdate(view.context)
                    }
                }

            // The builder is shared across clicks. Its items are set again on each click so that
            // the preselected index follows the currently saved method (HANAFI → 0, else 1), and
            // each click creates a new dialog.
            asrCalculationRow.setThrottleOnClickListener {
                with(alertBuilder) {
                    setSingleChoiceItems(
                        arrayOf(
                            getString(R.string.asr_hanafi),
                            getString(R.string.asr_standard)
                        ),
                        if (PrayerManager.getInstance().getAsrMethod() == AsrMethod.HANAFI) 0 else 1,
                        null
                    )
                    create().show()
                }
            }

            fun updatePrayerTimeNames() {

                // Each index in PRAYER_INDEXES becomes its adjustment in minutes, joined with " ,
                // " and with the trailing separator removed. For example, 0, -2 and 5 give "0 , -2
                // , 5", and an empty list gives "".
                prayerTimesAdjustmentsDesc.text = PrayerTimeSchedule.PRAYER_INDEXES
                    .map { preferences.getPrayerTimeAdjustMinutes(it) }
                    .fold("") { acc, i -> "$acc$i , " }
                    .removeSuffix(" , ")
            }

            updatePrayerTimeNames()

            // Scoped to viewLifecycleOwner. Any result under this key refreshes the adjustments
            // text, and the bundle's contents are ignored.
            activity?.supportFragmentManager?.setFragmentResultListener(
                "FRAGMENT_RESULT",
                viewLifecycleOwner
            ) { _, _ ->
                updatePrayerTimeNames()
            }

            // The safe cast means nothing happens when the hosting activity is not a Navigator.
            prayerTimesAdjustmentsRow.setThrottleOnClickListener {
                (activity as? Navigator)
                    ?.navigateTo(TimeAdjustmentFragment.newInstance(TimeAdjustmentFragment.ADJ_TYPE_MANUAL))
            }
        }
    }
}
