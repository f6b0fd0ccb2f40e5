package app.launcher

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.plus.ui.screen.PaywallActivity
import com.beltero.android.sajde.preferences.PreferenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** M7: the icon picker on the settings' appearance page; Plus icons need Plus (the store stand-in answers unpaid). */
@RunWith(RobolectricTestRunner::class)
class AppearanceFragmentTest {
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }

    @Test
    fun freeIconAppliesPlusIconOpensPaywall() {
        val app = RuntimeEnvironment.getApplication() as App
        val saved = PreferencesModule.providePreferences(app)
        val screen = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        idle()
        screen.findViewById<View>(R.id.appearance_row).performClick()
        idle()
        val icons = screen.findViewById<RecyclerView>(R.id.iconRecyclerView)
        fun tap(key: String) {
            val index = LauncherIconProvider(app, saved).icons.indexOfFirst { it.key == key }
            icons.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
            idle()
        }

        tap("PinkIcon")
        assertEquals(PaywallActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        assertEquals("DefaultIcon", saved.getIconName())

        tap("GreenIcon")
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals("GreenIcon", saved.getIconName())
    }
}
