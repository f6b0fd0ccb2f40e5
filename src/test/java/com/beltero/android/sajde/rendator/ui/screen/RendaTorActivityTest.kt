package com.beltero.android.sajde.rendator.ui.screen

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.di.ContextProvider
import app.rendator.di.DataModule
import app.welrodor.AudioPlayerFragment
import com.beltero.android.sajde.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** N1: the names screen opens as the dashboard starts it and lists the 99 names from rendator/names.json. */
@RunWith(RobolectricTestRunner::class)
class RendaTorActivityTest {
    @Test
    fun opensAndListsTheNinetyNineNames() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(RendaTorActivity::class.java,
            Intent(app, RendaTorActivity::class.java)).setup().get()
        // the names are read into Room off the main thread
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }

        assertNotNull(activity.supportFragmentManager.fragments.filterIsInstance<AudioPlayerFragment>().singleOrNull())
        val list = activity.findViewById<RecyclerView>(R.id.listRecyclerView)
        assertTrue("names listed: ${list.adapter?.itemCount}", list.adapter!!.itemCount >= 99)
    }

    @Test
    fun keepsTheScrolledNameAfterTheScreenWasOnceInTheBackground() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(RendaTorActivity::class.java,
            Intent(app, RendaTorActivity::class.java)).setup()
        // the names are read into Room off the main thread
        val deadline = System.currentTimeMillis() + 30_000
        while ((controller.get().findViewById<RecyclerView>(R.id.listRecyclerView)?.adapter?.itemCount ?: 0) < 99
            && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val list = controller.get().findViewById<RecyclerView>(R.id.listRecyclerView)
        // the app goes to the background (its state is saved) and comes back
        controller.pause().stop().saveInstanceState(Bundle()).start().resume()
        ShadowLooper.idleMainLooper()
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(40, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(40, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

        // then the screen is left
        controller.pause().stop().destroy()
        // the app's stores live in its device-protected storage
        assertEquals(40, DataModule.provideRendaTorPreferences(ContextProvider.provideContext(app)).scrolledName)
    }
}
