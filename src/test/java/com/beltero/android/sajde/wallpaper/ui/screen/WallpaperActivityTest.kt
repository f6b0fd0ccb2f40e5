/*
 * Robolectric test that launches WallpaperActivity through an explicit intent and lets pending
 * work settle. It then checks that exactly one WallpaperFragment is attached and that the group
 * list has items, with a titled group holding a non-empty inner row.
 */
package com.beltero.android.sajde.wallpaper.ui.screen

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.WallpaperFragment
import com.beltero.android.sajde.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** M5: the wallpaper screen, opened from the main menu, lists the wallpaper groups with their pictures. */
@RunWith(RobolectricTestRunner::class)
class WallpaperActivityTest {
    @Test
    fun listsWallpapersByGroup() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WallpaperActivity::class.java,
            Intent(app, WallpaperActivity::class.java)).setup().get()
        // Five rounds of draining the main looper plus a 200 ms real sleep (about one second in
        // all) let asynchronously finished work post its results before the assertions run.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }

        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<WallpaperFragment>().size)
        val groups = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(groups.adapter!!.itemCount > 0)
        // a group: its title over a row of its wallpapers
        assertTrue(groups.findViewById<TextView>(R.id.text).text.isNotEmpty())
        assertTrue(groups.findViewById<RecyclerView>(R.id.listRecyclerView).adapter!!.itemCount > 0)
    }
}
