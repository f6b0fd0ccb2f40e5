/*
 * Shows the "other settings" screen, which has a 24-hour clock switch and a Hijri date correction
 * row. In onResume the Hijri summary first shows only the offset label. refreshHijriDate then
 * fills in the date: once right away from a stored or calculated value, and again when the Rx
 * lookup returns. onPause disposes that lookup. Changing the switch saves the preference, redraws
 * the sample time and updates the widget, while the Hijri row opens a single-choice dialog over
 * hijriOffsetArray whose OK button saves the offset and runs the same refresh.
 */
package app.prayer.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.notify.PrayerManager
import app.notify.postIfStarted
import app.ui.binding.PreferencesOtherBinding
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerAlarmScheduler
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.HijriDateEntity
import com.beltero.android.sajde.models.HijriFormat
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

class HijriSettingsFragment : HiltSupportFragmentAlt() {
  @Inject
  lateinit var preferences: Preferences

  @Inject
  lateinit var analytics: Analytics

  private var _binding: PreferencesOtherBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView, because _binding is null outside that
   * window and the !! then throws.
   */
  private val binding: PreferencesOtherBinding get() = _binding!!

  /**
   * Shared as the onError handler of the Hijri lookup, so a failure is logged as a warning instead
   * of reaching Rx's default error handling.
   */
  private class ErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
      Timber.w(t)
    }
    companion object {
      val instance = ErrorLogger()
    }
  }
  private var disposable: Disposable? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    _binding = PreferencesOtherBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  /**
   * Builds "label (date)": with null only the offset label is shown, and an empty string is
   * appended unformatted, giving "label ()".
   */
  private fun updateSummaryText(hijri: String?) {
    val label = StringBuilder().append(HijriDateEntity.getHijriOffsetLabel(context, HijriDateEntity.getHijriOffset()))
    if (hijri != null) {
      label.append(" (").append(if (hijri.isNotEmpty()) HijriDateEntity.getHijriFormatted(context, hijri, HijriFormat.DAY_MONTH_YEAR, null) else hijri)
        .append(")")
      // update widget
      if (preferences.labelIsHijri) context?.also {
        PrayerAlarmScheduler.sendWidgetUpdate(requireContext())
      }
    }
    binding.hijriDesc.text = label.toString()
  }

  override fun onPause() {
    // Stops the lookup started by onResume so its result cannot update the summary while the
    // fragment is paused.
    disposable?.dispose()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    updateSummaryText(null)
    refreshHijriDate()
  }

  override fun onStart() {
    super.onStart()
    analytics.trackScreen(requireActivity(), "Settings: More")
  }

  @SuppressLint("CheckResult")
  private fun refreshHijriDate() {
    // Drops any earlier lookup, for example when the dialog's OK refreshes again, so two results
    // cannot race to set the summary.
    disposable?.dispose()
    (PrayerManager.getInstance().prayerScheduler?.todayResult?.now)?.let {
      val now = AppUtils.toUtc(PrayerManager.getInstance().prayerScheduler?.todayResult!!.now)
      val location = PrayerManager.getInstance().geoLocationId
      if (location != null) {
        (activity as? AppCompatActivity)?.postIfStarted {
          // show current or calculate if not exist
          updateSummaryText(HijriDateEntity.getDbOrCalculated(location, now, true))
        }
        // observe on the main thread, then post the result once the activity is started
        disposable = HijriDateEntity.getHijriDate(location, now)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ hijri: String ->
            (activity as? AppCompatActivity)?.postIfStarted {
              updateSummaryText(hijri)
            }
          }, ErrorLogger.instance)
      }
    }
  }

  /**
   * Formats a fixed 13:00 time, which makes the difference between the 12-hour and 24-hour forms
   * visible in the row description.
   */
  private fun showSampleDate() {
    with(binding.hour24Desc) {
      text = AppUtils.toArabicDigits(
        AppUtils.formatTimeWithMarker(
          DateTimeFormat.forPattern(AppUtils.getTimeFormatPattern()),
          DateTime(2018, 1, 1, 13, 0, 0),
          true,
          false
        ), false
      )
    }
  }

  @SuppressLint("SetTextI18n")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(binding) {
      include.btnActionLeft.setThrottleOnClickListener {
        activity?.onBackPressed()
      }
      // INVISIBLE still keeps the button's space in the layout, unlike GONE.
      include.btnActionRight.visibility = View.INVISIBLE
      include.title.text = getString(R.string.otherSettings)
      use24HourSwitch.isChecked = preferences.uses24HourFormat(view.context)
      showSampleDate()
      use24HourSwitch.setOnCheckedChangeListener { button, isChecked ->
        preferences.setUse24HourFormat(isChecked)
        showSampleDate()
        PrayerAlarmScheduler.sendWidgetUpdate(view.context)
      }
      with(hour24Row) {
        setThrottleOnClickListener {
          // performClick toggles the switch and fires its checked-change listener, so tapping the
          // row takes the same save path.
          use24HourSwitch.performClick()
        }
      }
      // hijry picker
      val dialogBuilder = AlertDialog.Builder(requireActivity(), R.style.AppTheme_AlertDialog)
        .setTitle(getString(R.string.hijri_correction))
        .setPositiveButton(R.string.ok) { dialog, _ ->
          dialog.dismiss()
          // The list view can still be read after dismiss. checkedItemPosition is -1 when nothing
          // is checked, for example when the stored offset was not in the array and the user
          // pressed OK without choosing.
          with(dialog as AlertDialog) {
            with(listView.checkedItemPosition) {
              if (this > -1) {
                val prevOffset = HijriDateEntity.getHijriOffset()
                // The position maps straight back into hijriOffsetArray because the dialog items
                // are built in that same order.
                val newOffset = HijriDateEntity.hijriOffsetArray[this]
                // удалить локальную запись при смене варианта на авто
                if (prevOffset != newOffset && newOffset == "auto")
                  // Choosing "auto" while it is already set keeps the stored date.
                  HijriDateEntity._deleteHijriDate()
                // save
                HijriDateEntity.setHijriOffset(newOffset)
                // Shows the new offset label at once, before the refreshed date arrives.
                updateSummaryText(null)
                refreshHijriDate()
              }
            }
          }
        }

      binding.hijriRow.setThrottleOnClickListener {
        // indexOf gives -1 when the stored offset is not in the array, which opens the dialog with
        // no preselected item.
        val item = HijriDateEntity.hijriOffsetArray.indexOf(HijriDateEntity.getHijriOffset())
        val items = HijriDateEntity.hijriOffsetArray
        // Labels are rebuilt on each tap, and the shared builder's items are replaced before a new
        // dialog is created.
        Array(items.size) {
          HijriDateEntity.getHijriOffsetLabel(getContext(), items[it])
        }.also { array ->
          dialogBuilder
            .setSingleChoiceItems(array, item, null)
            .create()
            .show()
        }
      }
    }
  }

}
