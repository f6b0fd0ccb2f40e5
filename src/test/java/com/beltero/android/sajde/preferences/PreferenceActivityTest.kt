/*
 * Checks PreferenceActivity's page navigation, its handling of RxJava errors and its language
 * picker; BackendStandIn is started before and stopped after each test. The default Locale is
 * captured when the test instance is made and restored after each test, because picking a language
 * changes it. The first test goes from the main page to two sub-pages and back. The second counts
 * error logs after the screen has been stopped and started again. The third picks two languages in
 * turn and checks that each pick creates exactly one new PreferenceActivity in that language.
 */
package com.beltero.android.sajde.preferences

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseUrlOverride
import app.prayer.ui.NotificationSettingsFragment
import app.prayer.ui.PrayerTimesSettingsFragment
import app.prayer.ui.SettingsMainFragment
import com.beltero.android.sajde.R
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn
import timber.log.Timber
import java.util.Locale

/** M8/P6: the settings screen opens on the prayer settings main page and moves to its sub-pages; a language chosen there rebuilds it once in that language. */
@RunWith(RobolectricTestRunner::class)
class PreferenceActivityTest {
    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    /**
     * Captured when the test instance is constructed, before the test body can change the default.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun opensTheSettingsPages() {
        val screen = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val page = screen.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(page is SettingsMainFragment)
        assertTrue(page!!.requireView().isShown)

        // Each pair is a main-page row and the fragment class it must put in the container;
        // pressing back returns to the main page before the next row is tapped.
        for ((row, next) in listOf(R.id.prayer_times_row to PrayerTimesSettingsFragment::class, R.id.notifications_and_sound_row to NotificationSettingsFragment::class)) {
            screen.findViewById<android.view.View>(row).performClick()
            ShadowLooper.idleMainLooper()
            val shown = screen.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
            assertEquals(next, shown::class)
            assertTrue(shown.requireView().isShown)
            screen.onBackPressedDispatcher.onBackPressed()
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun reopenedSettingsHandleAnRxErrorOnce() {
        val logs = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            // Only messages starting with "Rx error on" are counted, so other logs do not change
            // the count.
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { if (message.startsWith("Rx error on")) logs += message }
        }
        Timber.plant(tree)
        try {
            // stop then start runs the screen's start path a second time; one log for one error is
            // expected even so.
            Robolectric.buildActivity(PreferenceActivity::class.java).setup().stop().start()
            RxJavaPlugins.onError(java.io.IOException("stream failed"))
            assertEquals(1, logs.size)
        } finally {
            Timber.uproot(tree)
        }
    }

    @Test
    fun languageListsAllAndRebuildsOnceInTheChosenOne() {
        // Records every PreferenceActivity created, in order, so a rebuild shows up as a new last
        // entry.
        val created = mutableListOf<PreferenceActivity>()
        (RuntimeEnvironment.getApplication() as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { if (activity is PreferenceActivity) created += activity }
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
        fun await(done: () -> Boolean): Boolean {
            val until = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
            return done()
        }
        // Maps each attached language row by its label; if the list is not on screen the map is
        // empty.
        fun rows(screen: Activity) = screen.findViewById<RecyclerView>(R.id.recyclerView)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.associateBy { it.findViewById<TextView>(R.id.languageText).text.toString() }
        }.orEmpty()
        fun checked(screen: Activity) = rows(screen).filterValues { it.findViewById<CheckBox>(R.id.checkBox).isChecked }.keys

        Robolectric.buildActivity(PreferenceActivity::class.java).setup()
        // Each pick is made on the screen that the previous pick created, so the second round also
        // tests a rebuilt screen's picker.
        for ((language, code) in listOf("Русский" to "ru", "Türkçe" to "tr")) {
            val screen = created.last()
            val before = created.size
            screen.findViewById<android.view.View>(R.id.language_row).performClick()
            // Waits until all 14 language rows are attached.
            assertTrue(await { rows(screen).size == 14 })
            rows(screen).getValue(language).performClick()
            // Waits for a new activity whose list has only the chosen language ticked.
            assertTrue(await { created.size > before && checked(created.last()) == setOf(language) })
            repeat(5) { ShadowLooper.idleMainLooper() }
            // After extra idling, exactly one activity must have been created, not a second
            // rebuild.
            assertEquals(before + 1, created.size)
            val rebuilt = created.last()
            // For example, picking Русский must give a configuration whose first locale has
            // language "ru".
            assertEquals(code, rebuilt.resources.configuration.locales[0].language)
            rebuilt.onBackPressedDispatcher.onBackPressed()
            ShadowLooper.idleMainLooper()
            // Back on the main page, the language row shows the chosen language's name.
            assertEquals(language, rebuilt.findViewById<TextView>(R.id.language).text.toString())
        }
    }
}
