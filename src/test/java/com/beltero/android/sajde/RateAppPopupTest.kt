/*
 * Checks the rate-app prompt that ActivityUtils.showRateAppPopup shows on a plain
 * AppCompatActivity, running under a bare Application whose preferences the setup fills in by
 * hand. Each test builds a fresh activity and then shows the prompt. It clicks one of the prompt's
 * two buttons and drains the main looper. Finally it checks that the prompt is gone, which of the
 * two callbacks ran, and whether the store's view intent was started.
 */
package com.beltero.android.sajde

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.beltero.android.sajde.common.util.PreferencesHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// App does not compile yet, so the test sets up the preference holder that App would set up.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RateAppPopupTest {
    private lateinit var activity: AppCompatActivity
    /**
     * Set only by the two callbacks passed to the prompt; JUnit makes a new instance for each
     * test, so both start false.
     */
    private var rated = false
    private var closed = false

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Preferences must exist before the prompt is shown, because its rate-request state is
        // read back through AnalyticsTracker.
        PreferencesHolder.initPreferences(app.getSharedPreferences("test", 0))
        val store = Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.store_full_url)))
        // Registers a handler for the store's URL with the shadow package manager, so the store
        // intent resolves to an activity.
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, on the not yet created activity, because AppCompat views
        // need an AppCompat theme when onCreate inflates them.
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
    }

    /**
     * The first lambda marks a rating and the second marks a close; a rating is expected to fire
     * both.
     */
    private fun show() = ActivityUtils.showRateAppPopup(activity, { rated = true }, { closed = true })

    @Test
    fun rateClosesThePromptAndOpensTheStore() {
        val popup = show()
        assertTrue(popup.isShowing)
        // Showing the prompt counts as a rate request, so it is not asked again for a while.
        assertFalse(AnalyticsTracker.isAllowed(AnalyticsEvent.RateAppRequest))

        popup.contentView.findViewById<View>(R.id.rateButton).performClick()
        // The click's effects may be posted to the main looper, so it is run before the results
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(popup.isShowing)
        assertTrue(rated && closed)
        // nextStartedActivity takes the started intent off the queue, so it can be read only once.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(activity.getString(R.string.store_full_url), started.dataString)
    }

    @Test
    fun laterOnlyClosesThePrompt() {
        val popup = show()

        popup.contentView.findViewById<View>(R.id.laterButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(popup.isShowing)
        assertFalse(rated)
        assertTrue(closed)
        // Null means no activity was started at all, so the store was not opened.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
