/*
 * Tests the Quran reader's two list pickers. pickLastRow lays the list out at 1080 by 1920 pixels
 * so rows get attached, taps the last row and checks that the activity finishes with RESULT_OK and
 * that row's id as item_id; the font test then looks for that id in preferences. The transcription
 * test taps the third row and expects a cancelled result with nothing stored. Both use this
 * package's waitUntil for background work.
 */
package com.beltero.android.sajde.quran

import android.app.Activity
import android.view.View
import com.beltero.android.sajde.common.util.Preferences
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Q14/Q13: the reader menu's font list stores the picked font; the transcription list shows its books. */
@RunWith(RobolectricTestRunner::class)
class QuranPickersTest {

    private fun pickLastRow(activity: Activity): Int {
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Measuring and laying out by hand gives the RecyclerView a size so that it binds rows;
        // without a size, childCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        waitUntil { list.childCount > 1 }
        val row = list.getChildAt(list.childCount - 1)
        // The row's stable id is the value that must come back; if the last row's id were 5, both
        // item_id and the stored font id must be 5.
        val id = list.getChildItemId(row).toInt()
        row.performClick()
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra("item_id", -1))
        return id
    }

    private val prefs get() = Preferences.getDefaultPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun pickedFontIsStoredForTheReader() {
        val activity = Robolectric.buildActivity(FontListActivity::class.java).setup().get()
        val id = pickLastRow(activity)
        assertEquals(id, prefs.getInt("quran_reading_font_id", -1))
    }

    // The transcription files are not bundled, so a picked book that is not installed fails to
    // extract: the list closes as cancelled and the reader keeps its transcription.
    @Test
    fun transcriptionThatFailsToExtractIsNotStored() {
        val activity = Robolectric.buildActivity(TranscriptionListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The list must show exactly three rows.
        assertEquals(3, list.childCount)
        list.getChildAt(2).performClick()
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // -1 is the default, so getting it back means the key was never written.
        assertEquals(-1, prefs.getInt("quran_reading_transcription_book_id", -1))
    }
}
