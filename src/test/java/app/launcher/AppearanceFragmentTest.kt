/*
 * Runs PreferenceActivity under Robolectric, opens the appearance page by clicking its row, and
 * drives the icon RecyclerView. Each icon's adapter position is its index in
 * launcherIconProvider's icon list. await idles the main looper every 20 ms for up to 10 seconds
 * until its condition holds. launcherEntry asks the package manager which of the app's activities
 * answer a launcher MAIN intent. The second test recreates the activity and checks that the icons
 * appear again.
 */
package app.launcher

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.App
import com.beltero.android.sajde.InitActivity
import com.beltero.android.sajde.R
import com.beltero.android.sajde.plus.ui.screen.PaywallActivity
import com.beltero.android.sajde.preferences.PreferenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** M7: the icon picker on the settings' appearance page; a free icon becomes the launcher entry, a Plus one asks for Plus. */
@RunWith(RobolectricTestRunner::class)
class AppearanceFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * Returns the condition's final value, so a caller that asserts on it fails after 10 seconds
     * instead of hanging.
     */
    private fun await(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    private fun launcherEntry() = app.packageManager.queryIntentActivities(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
    ).map { it.activityInfo }

    @Test
    fun freeIconBecomesTheLauncherEntryPlusIconOpensPaywall() {
        val screen = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.appearance_row).performClick()
        val keys = app.launcherIconProvider.icons.map { it.key }
        // icon stays null until the row at that key's index is laid out, which is why the first
        // check waits through await.
        fun icon(key: String) = screen.findViewById<RecyclerView>(R.id.iconRecyclerView)?.findViewHolderForAdapterPosition(keys.indexOf(key))?.itemView
        assertTrue(await { icon("GoldIcon")?.isShown == true })
        fun tap(key: String) {
            icon(key)!!.findViewById<View>(R.id.iconContainer).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        tap("GreenIcon")
        // The whole list of alias class names, package prefix included, is compared, so any other
        // enabled alias would make it differ.
        assertTrue(await { launcherEntry().map { it.name } == listOf("com.beltero.android.sajde.GreenIcon") })
        assertEquals(InitActivity::class.java.name, launcherEntry().single().targetActivity)

        tap("GoldIcon")
        // Tapping a Plus icon starts PaywallActivity and leaves the saved icon at GreenIcon, the
        // one chosen before.
        assertEquals(PaywallActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        assertEquals("GreenIcon", app.launcherIconProvider.getSavedIconName())
    }

    @Test
    fun recreatedWhileTheAppearancePageShowsItsIcons() {
        val controller = Robolectric.buildActivity(PreferenceActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.appearance_row).performClick()
        assertTrue(await { controller.get().findViewById<RecyclerView>(R.id.iconRecyclerView)?.findViewHolderForAdapterPosition(0)?.itemView?.isShown == true })
        // Rotation: the old activity is destroyed with the page on it, a new one restores the page.
        controller.recreate()
        assertTrue(await { controller.get().findViewById<RecyclerView>(R.id.iconRecyclerView)?.findViewHolderForAdapterPosition(0)?.itemView?.isShown == true })
    }
}
