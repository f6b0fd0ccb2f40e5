package com.beltero.android.sajde.rendator.ui.screen

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.welrodor.AudioPlayerFragment
import com.beltero.android.sajde.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
}
