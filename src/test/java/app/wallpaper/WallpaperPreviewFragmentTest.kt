/*
 * Tests the wallpaper preview inside a real WallpaperActivity. The helper opens the activity and
 * puts a WallpaperPreviewFragment for a named preset into its container. It then finds the page
 * that the ViewPager2 shows and taps that page's primary button. For the Plus preset, the next
 * started activity must be the paywall and the saved background must stay unchanged. For the free
 * preset, nothing is started and the background becomes that preset.
 */
package app.wallpaper

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.plus.ui.screen.PaywallActivity
import com.beltero.android.sajde.wallpaper.ui.screen.WallpaperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wallpaper.PresetRepository

/** M6: applying from the preview; a Plus wallpaper needs Plus (the store stand-in answers unpaid), a free one applies. */
@RunWith(RobolectricTestRunner::class)
class WallpaperPreviewFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * Five rounds of idling with real sleeps in between give work done off the main thread time to
     * post its results back, which idling alone would not wait for.
     */
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }

    /** Opens the preview on [name] as the wallpaper list does and taps its apply button. */
    private fun applyFromPreview(name: String): WallpaperActivity {
        val activity = Robolectric.buildActivity(WallpaperActivity::class.java,
            Intent(app, WallpaperActivity::class.java)).setup().get()
        idle()
        val wallpaper = PresetRepository(app, app.preferences).findPreset(name)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.container, WallpaperPreviewFragment.newInstance(wallpaper), WallpaperPreviewFragment::class.qualifiedName)
            .addToBackStack(null).commit()
        idle()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, so the page on
        // show is reached through that view holder.
        val recycler = pager.getChildAt(0) as RecyclerView
        // The non-null assertion fails if the current page has not been bound yet, for example
        // when idle() was too short.
        val page = recycler.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        page.findViewById<View>(R.id.primaryButton).performClick()
        idle()
        return activity
    }

    @Test
    fun plusWallpaperOpensPaywallWhileUnpaid() {
        // Read before the tap so the test can show that a Plus apply by a free user leaves the
        // background as it was.
        val before = app.preferences.screenBackground
        val activity = applyFromPreview("wallpaper_classic2")

        assertEquals(PaywallActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertEquals(before, app.preferences.screenBackground)
    }

    @Test
    fun freeWallpaperApplies() {
        val activity = applyFromPreview("wallpaper_gradient1")

        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("wallpaper_gradient1", app.preferences.screenBackground)
    }
}
