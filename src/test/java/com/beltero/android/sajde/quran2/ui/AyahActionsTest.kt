package com.beltero.android.sajde.quran2.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.beltero.android.sajde.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Q10: a long press on an ayah opens its menu; a bookmark made there is stored for that ayah. */
@RunWith(RobolectricTestRunner::class)
class AyahActionsTest {

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @Test
    fun bookmarkFromTheAyahMenuIsStored() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val button = welcome.findViewById<View>(R.id.bismillahButton)
        waitUntil { welcome.isFinishing || button.visibility == View.VISIBLE }

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://sajde.example/quran/1:2"))
            .setClass(RuntimeEnvironment.getApplication(), ReadActivity::class.java)
        val reader = Robolectric.buildActivity(ReadActivity::class.java, link).setup().get()
        val list = reader.findViewById<RecyclerView>(R.id.surahRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        waitUntil { list.childCount > 1 }

        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { list.getChildViewHolder(it) is app.quran.ayat.AyatViewHolder }
        row.performLongClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val menu = ShadowDialog.getLatestDialog()
        assertNotNull(menu)
        menu.findViewById<View>(R.id.bookmark).performClick()

        // The stored bookmark comes back with the ayah's menu the next time it is opened.
        val viewModel = ViewModelProvider(reader)[QuranReadingViewModel::class.java]
        var action: ReaderAction? = null
        viewModel.fontLiveData.observeForever { action = it }
        row.performLongClick()
        waitUntil { (action as? ReaderAction.ShowAyatMenu)?.bookmark != null }
        val menuAction = action as ReaderAction.ShowAyatMenu
        assertEquals(1, menuAction.surahNumber)
        assertNotNull(menuAction.bookmark)
        assertNull(menuAction.favorite)
    }
}
