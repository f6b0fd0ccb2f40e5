package com.beltero.android.sajde.quran2.ui

import com.beltero.android.sajde.quran.waitUntil
import android.view.View
import com.beltero.android.sajde.quran.TranslationActivity
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.quran.dao.SurahBaseDao
import com.beltero.android.sajde.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Q1: open the Quran; the welcome screen checks and extracts the bundled Arabic book. */
@RunWith(RobolectricTestRunner::class)
class QuranReaderTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    // First open: the bundled Arabic text and metadata are extracted, then the prompt leads on to the translation picker.
    private fun openWelcome(): WelcomeActivity {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val button = welcome.findViewById<View>(R.id.bismillahButton)
        waitUntil { welcome.isFinishing || button.visibility == View.VISIBLE }
        return welcome
    }

    @Test
    fun firstOpenExtractsTheBundledQuranAndPromptsForATranslation() {
        val welcome = openWelcome()
        assertEquals(114L, SurahBaseDao.getCount())
        welcome.findViewById<View>(R.id.bismillahButton).performClick()
        assertEquals(TranslationActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
        assertTrue(welcome.isFinishing)
    }

}
