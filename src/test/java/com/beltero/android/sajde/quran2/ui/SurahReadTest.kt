package com.beltero.android.sajde.quran2.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.quran.ayat.ReaderItem
import com.beltero.android.sajde.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Q3: read by surah; the reader opened on a surah lists its Arabic ayahs. */
@RunWith(RobolectricTestRunner::class)
class SurahReadTest {

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @Test
    fun readerOpenedOnAlFatihaListsItsSevenAyahs() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val button = welcome.findViewById<View>(R.id.bismillahButton)
        waitUntil { welcome.isFinishing || button.visibility == View.VISIBLE }

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://sajde.example/quran/1"))
            .setClass(RuntimeEnvironment.getApplication(), ReadActivity::class.java)
        val reader = Robolectric.buildActivity(ReadActivity::class.java, link).setup().get()
        val list = reader.findViewById<RecyclerView>(R.id.surahRecyclerView)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }

        val items = ViewModelProvider(reader)[QuranReadingViewModel::class.java].readerItemsLive.value.orEmpty()
        val ayahs = items.filterIsInstance<ReaderItem.AyahItem>()
        assertEquals((1..7).toList(), ayahs.map { it.ayah })
        assertEquals(listOf(1), ayahs.map { it.quranText.surahNumber }.distinct())
        assertEquals("بِسۡمِ ٱللَّهِ ٱلرَّحۡمَٰنِ ٱلرَّحِيمِ", ayahs.first().quranText.text)
        assertEquals(items.size, list.adapter!!.itemCount)
    }
}
