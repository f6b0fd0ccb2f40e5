package com.beltero.android.sajde.quran2.ui

import com.beltero.android.sajde.quran.waitUntil
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.BaseUrlOverride
import app.drawer.HizbItem
import app.drawer.JuzHeaderItem
import app.drawer.SurahHeaderItem
import app.drawer.SurahListItem
import app.index.Position
import app.list.ListItem
import app.quran.ayat.ReaderItem
import app.ui.adapter.NumberedSectionAdapter
import app.ui.adapter.PositionIndexAdapter
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.quran.TranslationActivity
import galrotor.QuranBookAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.BackendStandIn

/**
 * The reader after the first open of the Quran. Q3: each ayah's Arabic, translation and transcription, for a long
 * surah too, and the reading position kept. Q8: the surah and juz drawer. Q15: /quran/<surah>[:<ayah>] links.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's screen of the size layout() lays the reader out at (1080 px wide), so the rows keep their heights
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class SurahReadTest {

    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun ayahs(reader: Activity, surah: Int): List<ReaderItem.AyahItem> {
        // the model once the reader has opened: a link's reader opens after the welcome's preparation, and a model
        // taken before would start at the surah saved before the link
        waitUntil { reader.findViewById<View>(R.id.surahRecyclerView) != null }
        val model = ViewModelProvider(reader as ReadActivity)[QuranReadingViewModel::class.java]
        waitUntil {
            model.readerItemsLive.value.orEmpty().filterIsInstance<ReaderItem.AyahItem>()
                .let { it.isNotEmpty() && it[0].quranText.surahNumber == surah && it.all { a -> a.transcription != null && a.translation != null } }
        }
        return model.readerItemsLive.value.orEmpty().filterIsInstance<ReaderItem.AyahItem>()
    }

    // The first open of the Quran: the welcome screen, then the translation picker, which downloads book 2 and
    // starts the reader.
    private fun chooseTranslation(): Intent {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil { welcome.findViewById<View>(R.id.bismillahButton).visibility == View.VISIBLE }
        welcome.findViewById<View>(R.id.bismillahButton).performClick()
        val picker = Robolectric.buildActivity(TranslationActivity::class.java, shadowOf(welcome).nextStartedActivity)
            .setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as QuranBookAdapter
        waitUntil { adapter.currentList.any { it is ListItem.BookItem } }
        layout(list)
        val row = adapter.currentList.indexOfFirst { it is ListItem.BookItem && it.book.id == 2 }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        buttons(picker.window.decorView).single { it.text == picker.getString(R.string.quran_read) }.performClick()
        waitUntil { picker.isFinishing }
        return shadowOf(picker).nextStartedActivity
    }

    @Test
    fun readerShowsArabicTranslationAndTranscriptionOfYaSinAndReopensThere() {
        // choosing the English translation on the first open also extracts and turns on the English transcription
        val readIntent = chooseTranslation()

        val reader = Robolectric.buildActivity(ReadActivity::class.java, readIntent).setup()
        val fatiha = ayahs(reader.get(), 1)
        assertEquals((1..7).toList(), fatiha.map { it.ayah })
        assertEquals("In the name of Allah, the Entirely Merciful, the Especially Merciful", fatiha[0].translation?.text)

        // Ya-Sin, ayah 40: all 83 ayahs with their three texts, the list at that ayah
        reader.get().onAyahClick(Position(36, 40))
        val yaSin = ayahs(reader.get(), 36)
        assertEquals((1..83).toList(), yaSin.map { it.ayah })
        assertTrue(yaSin.all { it.quranText.text.isNotBlank() && !it.translation?.text.isNullOrBlank() })
        assertTrue(yaSin[39].transcription!!.text.startsWith("La alshshamsu yanbaghee laha"))
        val list = reader.get().findViewById<RecyclerView>(R.id.surahRecyclerView)
        waitUntil {
            firstVisible(reader.get()) == 40 &&
                list.findViewHolderForAdapterPosition(40)?.itemView?.findViewById<View>(R.id.transcript_text)?.visibility == View.VISIBLE
        }
        val row = list.findViewHolderForAdapterPosition(40)!!.itemView
        assertEquals(yaSin[39].quranText.text, row.findViewById<TextView>(R.id.arabic_text).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.translation_text).text.startsWith("It is not allowable for the sun"))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.transcript_text).visibility)

        // the Quran opened again: the welcome screen goes straight on to the reader, at Ya-Sin 40
        reader.pause().stop().destroy()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil { welcome.isFinishing }
        val again = Robolectric.buildActivity(ReadActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        assertEquals(36, ayahs(again, 36)[0].quranText.surahNumber)
        assertEquals("36", again.findViewById<TextView>(R.id.surahNumber).text.toString())
        waitUntil { firstVisible(again) == 40 }
        assertEquals(40, firstVisible(again))
    }

    private fun firstVisible(reader: Activity): Int {
        val list = reader.findViewById<RecyclerView>(R.id.surahRecyclerView)
        layout(reader.window.decorView)
        return (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    @Test
    fun drawerListsAllSurahsAndJuzAndATapOpensThere() {
        val reader = Robolectric.buildActivity(ReadActivity::class.java, chooseTranslation()).setup().get()
        ayahs(reader, 1)
        reader.findViewById<View>(R.id.topPanelSurah).performClick()
        val pages = reader.findViewById<ViewPager>(R.id.leftDrawerViewPager)
        val surahList = (pages.getChildAt(0) as ViewGroup).findViewById<RecyclerView>(R.id.recyclerView)
        val juzList = (pages.getChildAt(1) as ViewGroup).findViewById<RecyclerView>(R.id.recyclerView)
        val surahs = (surahList.adapter as PositionIndexAdapter).currentItems
        assertEquals(114, surahs.count { it is SurahListItem })
        assertEquals(30, surahs.count { it is SurahHeaderItem })
        val quarters = (juzList.adapter as NumberedSectionAdapter).currentItems
        assertEquals(30, quarters.count { it is JuzHeaderItem })
        assertEquals(240, quarters.count { it is HizbItem })

        // the quarter that starts juz 16 (18:75) from the juz list, then Al-Ma'idah from the surah list
        val quarter = 15 * 9 + 1 // each juz: its header, then its 8 quarters
        juzList.scrollToPosition(quarter)
        layout(reader.window.decorView)
        juzList.findViewHolderForAdapterPosition(quarter)!!.itemView.performClick()
        assertEquals(18, ayahs(reader, 18)[0].quranText.surahNumber)
        waitUntil { firstVisible(reader) == 75 }
        assertEquals(75, firstVisible(reader))
        val maidah = (surahList.adapter as PositionIndexAdapter).getPositionMap()[5]
        surahList.scrollToPosition(maidah)
        layout(reader.window.decorView)
        surahList.findViewHolderForAdapterPosition(maidah)!!.itemView.performClick()
        assertEquals(120, ayahs(reader, 5).size)
        // at the top: the empty header row, then ayah 1
        waitUntil { firstVisible(reader) in 0..1 }
        assertTrue(firstVisible(reader) in 0..1)
    }

    @Test
    fun quranLinkOpensTheReaderAtThatAyah() {
        chooseTranslation()
        val app = RuntimeEnvironment.getApplication()
        // a link tapped in another app, resolved by the manifest's filters
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://exampleapp.example/quran/36:12"))
            .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val target = app.packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
        assertEquals(ReadActivity::class.java.name, target.name)
        val reader = Robolectric.buildActivity(ReadActivity::class.java, link).setup()
        assertEquals((1..83).toList(), ayahs(reader.get(), 36).map { it.ayah })
        // the linked ayah starts the top panel's height down, below the end of the one before
        waitUntil { firstVisible(reader.get()) in 11..12 }
        assertTrue(firstVisible(reader.get()) in 11..12)

        // the reader on top (singleTop) gets the next link: Al-Baqarah 255
        reader.newIntent(Intent(link).setData(Uri.parse("https://exampleapp.example/quran/2:255")))
        assertEquals(286, ayahs(reader.get(), 2).size)
        waitUntil { firstVisible(reader.get()) == 255 }
        assertEquals(255, firstVisible(reader.get()))
        assertEquals("2", reader.get().findViewById<TextView>(R.id.surahNumber).text.toString())
    }

    private fun title(reader: Activity) = reader.findViewById<View>(R.id.topPanelSurah).findViewById<TextView>(R.id.surahName).text.toString()

    @Test
    fun quranLinkOnAFreshInstallIsPreparedFirstAndTheUsualReaderFollows() {
        // before the Quran was ever opened: the welcome's preparation runs first, then the reader shows Ya-Sin 12
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://exampleapp.example/quran/36:12"))
            .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val reader = Robolectric.buildActivity(ReadActivity::class.java, link).setup()
        waitUntil { reader.get().findViewById<View>(R.id.surahRecyclerView) != null }
        val model = ViewModelProvider(reader.get())[QuranReadingViewModel::class.java]
        fun arabic() = model.readerItemsLive.value.orEmpty().filterIsInstance<ReaderItem.AyahItem>()
            .filter { it.quranText.surahNumber == 36 && it.quranText.text.isNotBlank() }.map { it.ayah }
        waitUntil { arabic().size == 83 }
        assertEquals((1..83).toList(), arabic())
        waitUntil { firstVisible(reader.get()) in 11..12 }
        assertTrue(firstVisible(reader.get()) in 11..12)
        // the surah titles fetched too: the top panel names it (Arabic, book 1's language)
        waitUntil { title(reader.get()).isNotEmpty() }
        assertEquals("\u064a\u0633", title(reader.get()))

        // then the usual first open: welcome, translation, Read; the reader goes on at Ya-Sin with all three texts
        reader.pause().stop().destroy()
        val usual = Robolectric.buildActivity(ReadActivity::class.java, chooseTranslation()).setup().get()
        assertEquals(83, ayahs(usual, 36).size)
        waitUntil { title(usual) == "Ya-Sin" }
        assertEquals("Ya-Sin", title(usual))
        // titles that come after the surah (here those of the book the translation picker stores) rename it
        Preferences(usual, Preferences.getDefaultPreferences(usual)).setQuranReadingBookId(1)
        waitUntil { title(usual) == "\u064a\u0633" }
        assertEquals("\u064a\u0633", title(usual))
    }
}
