/*
 * Checks that picking a transcription installs it and that the reader shows it. WelcomeActivity is
 * opened first and waited on, then transcription rows are deleted so book 1 starts uninstalled.
 * The picker must finish with RESULT_OK and item_id 1 and leave book 1 installed and current.
 * Preferences then switch transcriptions on and point the reader at surah 36, ayah 12, whose
 * transcript view must become visible with the expected text. The second test stores book 3 and
 * checks that the list ticks that item and no other; native graphics mode is used for both.
 */
package com.beltero.android.sajde.quran

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.models.quran.dao.TranscriptionDao
import com.beltero.android.sajde.quran2.ui.ReadActivity
import com.beltero.android.sajde.quran2.ui.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Q13: choosing a transcription extracts the bundled file, and the reader shows it under each ayah. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TranscriptionListActivityTest {

    /**
     * Gives view a fixed 1080 by 1920 pixel layout so that RecyclerViews inside it bind rows.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    @Test
    fun choosingEnglishExtractsItAndTheReaderShowsIt() {
        // the Quran opened once: the bundled Arabic book is in place
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil { welcome.findViewById<View>(R.id.bismillahButton).visibility == View.VISIBLE }
        // no transcription on the device yet (ORMLite's helper outlives a test in this JVM, with an earlier one's rows)
        App.db!!.databaseHelper.transcriptionRuntimeDao.deleteBuilder().delete()
        // This check relies on the delete above; without it, a row left by an earlier test could
        // report book 1 as installed.
        assertFalse(TranscriptionDao.getTranscriptionBookById(1).isInstalled)

        // the reader menu's transcription row starts the list for result 2
        val app = RuntimeEnvironment.getApplication()
        val picker = Robolectric.buildActivity(TranscriptionListActivity::class.java,
            Intent(app, TranscriptionListActivity::class.java)).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.list)
        layout(list)
        // The position is found through the adapter's item id 1, so the test does not depend on
        // the order of the rows.
        val english = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemId(it) == 1L }
        // findViewHolderForAdapterPosition only finds rows bound by the layout above.
        list.findViewHolderForAdapterPosition(english)!!.itemView.performClick()
        waitUntil { picker.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(1, shadowOf(picker).resultIntent.getIntExtra("item_id", 0))
        assertTrue(TranscriptionDao.getTranscriptionBookById(1).isInstalled)
        assertEquals(1, TranscriptionDao.currentTranscriptionBook?.id)
        // Preferences wraps the default preferences so the reader settings below can be written.
        val preferences = Preferences(app, Preferences.getDefaultPreferences(app))

        // shown once the menu's transcription toggle is on: Ya-Sin 12 under its Arabic
        preferences.setQuranTranscriptionEnabled(true)
        preferences.setQuranReadingSurahId(36)
        preferences.setQuranReadingAyatId(12)
        // The surah and ayah are written before the reader is built so it can open at them.
        val reader = Robolectric.buildActivity(ReadActivity::class.java, Intent(app, ReadActivity::class.java)).setup().get()
        val ayahs = reader.findViewById<RecyclerView>(R.id.surahRecyclerView)
        // Lays out the whole window again on each call so the reader's list binds rows as data
        // arrives, then reads the transcript view at adapter position 12.
        val transcript = {
            layout(reader.window.decorView)
            ayahs.findViewHolderForAdapterPosition(12)?.itemView?.findViewById<TextView>(R.id.transcript_text)
        }
        waitUntil { transcript()?.visibility == View.VISIBLE }
        assertTrue(transcript()!!.text.startsWith("Inna nahnu nuhyee almawta"))
    }

    @Test
    fun theListTicksTheTranscriptionInUse() {
        val app = RuntimeEnvironment.getApplication()
        // Book 3 is stored as the one in use before the picker is built.
        Preferences(app, Preferences.getDefaultPreferences(app)).setQuranReadingTranscriptionBookId(3)
        val picker = Robolectric.buildActivity(TranscriptionListActivity::class.java,
            Intent(app, TranscriptionListActivity::class.java)).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.list)
        layout(list)
        // Collects the item ids of rows whose check box is ticked; the list [3] means book 3 is
        // ticked and no other.
        val ticked = (0 until list.adapter!!.itemCount).filter {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked
        }.map { list.adapter!!.getItemId(it) }
        assertEquals(listOf(3L), ticked)
    }
}
