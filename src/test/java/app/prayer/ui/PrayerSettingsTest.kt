/*
 * Drives the settings screen in Robolectric with a local BackendStandIn server running. Each test
 * opens the prayer times page and changes one setting through its dialog. It then checks both the
 * value PrayerManager now holds and the text the page shows for it. The server's address is set as
 * a system property before each test, and the server is stopped after each test.
 */
package app.prayer.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.api.BaseUrlOverride
import app.notify.PrayerManager
import calculation.AsrMethod
import com.beltero.android.sajde.R
import com.beltero.android.sajde.preferences.PreferenceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn

/** P6: the prayer times settings page saves the Asr method and the manual time adjustments it shows. */
@RunWith(RobolectricTestRunner::class)
class PrayerSettingsTest {
    @Before
    fun server() {
        // Set before any activity is built in the test, so the address is already in place when
        // the settings screen starts.
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    /**
     * Idling the main looper after setup and again after the click lets posted work, such as
     * opening the page, run before the caller looks up views on it.
     */
    private fun prayerTimesPage(): PreferenceActivity {
        val screen = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.prayer_times_row).performClick()
        ShadowLooper.idleMainLooper()
        return screen
    }

    @Test
    fun asrMethodChoiceIsSaved() {
        val screen = prayerTimesPage()
        screen.findViewById<View>(R.id.asr_calculation_row).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the list row for the method that is not saved now, so the test changes the value
        // whatever it starts as: HANAFI saved gives row 1, anything else gives row 0.
        val other = if (PrayerManager.getInstance().getAsrMethod() == AsrMethod.HANAFI) 1 else 0
        dialog.listView.setItemChecked(other, true)
        // The positive button applies the checked row, and idling lets the page's description
        // update run before the asserts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Row 0 is read as HANAFI and row 1 as STANDARD, the same order used when choosing other
        // above.
        val expected = if (other == 0) AsrMethod.HANAFI else AsrMethod.STANDARD
        assertEquals(expected, PrayerManager.getInstance().getAsrMethod())
        assertEquals(screen.getString(if (other == 0) R.string.asr_hanafi else R.string.asr_standard),
            screen.findViewById<TextView>(R.id.asr_calculation_desc).text.toString())
    }

    @Test
    fun manualAdjustmentIsSavedAndSummarised() {
        val screen = prayerTimesPage()
        screen.findViewById<View>(R.id.prayer_times_adjustments_row).performClick()
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.fajr_row).performClick()
        val dialog = ShadowDialog.getLatestDialog() as TimeAdjustDialog
        // A progress of 70 must read as "10 min" on the row, so the bar's progress is not the
        // minutes themselves but sits 60 above them.
        dialog.minutesSeekBar.progress = 70
        val slider = dialog.minutesSeekBar.findViewById<com.google.android.material.slider.Slider>(R.id.slider)
        // Setting progress does not fake a drag, so the handler a finished drag would run is
        // called by hand with the bar's inner slider.
        dialog.minutesSeekBar.onStopTrackingTouch(slider)
        dialog.dismiss()
        assertEquals("10 min", screen.findViewById<TextView>(R.id.fajr_minutes).text.toString())
        // Going back returns to the prayer times page, whose summary lists the six offsets in
        // order, with only the first one changed, to 10.
        screen.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals("10 , 0 , 0 , 0 , 0 , 0", screen.findViewById<TextView>(R.id.prayer_times_adjustments_desc).text.toString())
    }
}
