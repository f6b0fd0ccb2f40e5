package com.beltero.android.sajde.widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import app.api.BaseUrlOverride
import app.dhikr.RecentDhikrWithData
import app.dhikr.mapper.PrayerTimeWidgetMapper
import app.dhikr.screen.DhikrFragment
import app.notify.AppExecutors
import app.notify.LazyHolder
import app.notify.PrayerManager
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.dhikr.ui.screen.DhikrActivity
import com.beltero.android.sajde.location.ConstantsService
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.widgets.PrayerTimeWidget
import com.beltero.android.sajde.models.widgets.PrayerTimeWidgetEntity
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import com.beltero.android.sajde.preferences.PreferenceActivity
import com.beltero.android.sajde.rendator.data.widget.RandomRendaTorNameProvider
import com.beltero.android.sajde.rendator.ui.screen.RendaTorActivity
import com.beltero.android.sajde.services.PlayerService
import com.beltero.android.sajde.widgets.ui.edit.EditWidgetActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn
import widgettype.WidgetType

/**
 * X2, X3, X6, X7: widgets placed as the home screen places them (an id bound to the provider the manifest names, then
 * its configuration activity or APPWIDGET_UPDATE), drawn through WorkManager. Each test has its own widget id, as the
 * main database's rows outlive a test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class HomeWidgetsTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val manager get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun start() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
        var times: String? = null // London and its prayer times, which setting the location downloads
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { if (times != "SUCCESS") times = intent.getStringExtra("RESULT") }
        }, IntentFilter("ACTION_PRAYER_TIMES_RESULT"))
        val city = ConstantsService.getLocationById("2643743").blockingGet()
        PrayerManager.getInstance().setGeoLocation(GeoLocationEntity.insert(city, city.method), city.method.id, false, app)
        waitFor("London's prayer times") { times == "SUCCESS" } // (a fetch that an earlier test's screen starts alongside may end in ERROR, its file taken)
        // the widget store is a process-wide singleton holding the database and entry points of the app it was made in
        LazyHolder::class.java.run {
            getDeclaredField("instance").apply { isAccessible = true }.set(WidgetLocalRepository, null)
            getDeclaredField("creator").apply { isAccessible = true }.set(WidgetLocalRepository, { WidgetLocalRepository() })
        }
    }

    @After
    fun stop() {
        // the main database's helper (OrmLite) outlives the test: the widget rows go (off the main thread: names are in Room)
        offMain { WidgetLocalRepository.getInstance().deleteWidgetsById((101..104).toList()) }
        PrayerManager.getInstance().clearLocation()
        App.eventBus = AppExecutors()
        BackendStandIn.stop()
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 40_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun <T> offMain(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(java.util.concurrent.Callable(block)).get()

    /** WidgetRefresher redraws a widget at most once a second: waits for its first redraw and a second more. */
    private fun waitOutRedrawWindow(id: Int, type: WidgetType) = waitFor("widget $id drawn, and a second since") {
        val drawn = offMain { WidgetLocalRepository.getInstance().get(id, type)?.updateTime ?: 0L } // (dhikr rows read Room)
        drawn > 0 && System.currentTimeMillis() - drawn > 1000
    }

    /** An update of all widgets still queued would keep (KEEP) the next one, made after a widget changed: they end first. */
    private fun waitForEarlierUpdates() = waitFor("earlier widget updates") {
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("UpdateAllLocalWorker").get().all { it.state.isFinished }
    }

    private fun text(id: Int, view: Int) = manager.getViewFor(id)?.findViewById<TextView>(view)?.text?.toString()

    /** Binds a new widget id to the provider with the info of its manifest meta-data, as the home screen does. */
    private fun place(provider: Class<out AppWidgetProvider>, id: Int): AppWidgetProviderInfo {
        val receiver = app.packageManager.getReceiverInfo(ComponentName(app, provider), PackageManager.GET_META_DATA)
        val xml = app.resources.getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG) continue
        val info = AppWidgetProviderInfo().apply {
            this.provider = ComponentName(app, provider)
            providerInfo = receiver
            configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure")?.let { ComponentName(app, it) }
        }
        // Robolectric keeps an AppWidgetManager per context, and App.appContext is another one than the application;
        // on a device both answer from the one system service
        for (context in listOf(app, App.appContext!!)) {
            shadowOf(AppWidgetManager.getInstance(context)).apply { addInstalledProvider(info); bindAppWidgetId(id, info.provider) }
        }
        return info
    }

    /** APPWIDGET_UPDATE for these ids, delivered to that provider alone (as Android does; Robolectric hands it to every widget provider). */
    private fun update(provider: Class<out AppWidgetProvider>, vararg ids: Int) = provider.getDeclaredConstructor().newInstance()
        .onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))

    @Test
    fun dhikrWidgetShowsTheDhikrCountedInTheApp() {
        place(DhikrWidgetProvider::class.java, 101)
        update(DhikrWidgetProvider::class.java, 101)
        waitFor("the empty dhikr widget") { manager.getViewFor(101)?.findViewById<View>(R.id.state_empty)?.visibility == View.VISIBLE }
        waitOutRedrawWindow(101, WidgetType.DHIKR_CURRENT)

        // D4: count Subhanallah once (DhikrCounterTest's walk), then leave the counter
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), android.os.Binder())
        val controller = Robolectric.buildActivity(DhikrActivity::class.java).setup()
        val activity = controller.get()
        fun shown(text: String, id: Int? = null) = ArrayList<View>().also {
            activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
        }.firstOrNull { it.isShown && (id == null || it.id == id) }
        fun clickRow(v: View) { var row = v; while (!row.isClickable) row = row.parent as View; row.performClick() }
        waitFor("the bismillah button") { activity.findViewById<View>(R.id.bismillahButton)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.bismillahButton).performClick()
        waitFor("All dhikrs") { shown("All dhikrs", R.id.titleTextView) != null }
        clickRow(shown("All dhikrs", R.id.titleTextView)!!)
        waitFor("Subhanallah") { shown("Subhanallah") != null }
        clickRow(shown("Subhanallah")!!)
        var counter: DhikrFragment? = null
        waitFor("the counter") {
            counter = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DhikrFragment>().firstOrNull()
            counter?.view?.findViewById<View>(R.id.clicker)?.isEnabled == true
        }
        val clicker = counter!!.requireView().findViewById<View>(R.id.clicker)
        val now = SystemClock.uptimeMillis()
        clicker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        clicker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val total = counter!!.requireView().findViewById<TextView>(R.id.total_amount)
        waitFor("the count") { total.text.toString() == "1" }
        waitForEarlierUpdates() // the walk's own stops queued widget updates
        waitOutRedrawWindow(101, WidgetType.DHIKR_CURRENT)
        controller.pause().stop()

        waitFor("the widget to show the dhikr") { text(101, R.id.dhikr_title) == "Subhanallah" }
        assertEquals(View.VISIBLE, manager.getViewFor(101).findViewById<View>(R.id.state_ongoing).visibility)
        val stored = offMain { WidgetLocalRepository.getInstance().get(101, WidgetType.DHIKR_CURRENT) as app.dhikr.DhikrWidget }
        assertEquals(1L, stored.today) // the count the widget's progress bar draws

        update(DhikrWidgetProvider::class.java, 101) // as after a reboot: the stored widget is looked up, not on the main thread
        ShadowLooper.idleMainLooper()
        assertEquals("Subhanallah", text(101, R.id.dhikr_title))
    }

    @Test
    fun dhikrWidgetOfADhikrStoredWithGoalZeroCountsToTheDefault33() {
        // the server sends goal 0 for "no goal of its own", which the app counts as 33 (Dhikr.effectiveDailyGoal)
        val recent = RecentDhikrWithData(1, false, "Subhanallah", 0L, 33L, 0, 33L, 0L)
        val widget = PrayerTimeWidgetMapper.fromEntity(PrayerTimeWidgetEntity(), recent)
        assertTrue(widget.isDailyGoalReached())
    }

    @Test
    fun namesWidgetShowsANameAndAnotherAfterAnUpdate() {
        // the names data: rendator.db holds the 99 names once the names screen has been opened
        val names = Robolectric.buildActivity(RendaTorActivity::class.java).setup().get()
        waitFor("the 99 names") { (names.findViewById<RecyclerView>(R.id.listRecyclerView)?.adapter?.itemCount ?: 0) >= 99 }
        place(RandomRendaTorNameProvider::class.java, 102)
        update(RandomRendaTorNameProvider::class.java, 102)
        waitFor("a name") { !text(102, R.id.localized_name).isNullOrEmpty() }
        val first = text(102, R.id.localized_name)!!
        assertTrue(first, app.assets.open("rendator/names.json").bufferedReader().readText().contains("\"$first\""))
        assertTrue(text(102, R.id.arabic_name)!!.isNotEmpty())

        // each update draws a name at random: one of 99, so three updates give another name but once in a million
        manager.setAlwaysRecreateViewsDuringUpdate(true) // a new view for each redraw
        repeat(3) {
            if (text(102, R.id.localized_name) != first) return@repeat
            // the last update's work ends (KEEP drops a request made before) and its redraw time is stored, a second ago
            waitFor("the last update's work") { WorkManager.getInstance(app).getWorkInfosForUniqueWork("UpdateRemoteWorker").get().all { it.state.isFinished } }
            waitOutRedrawWindow(102, WidgetType.ASMAUL_HUSNA)
            val before = manager.getViewFor(102)
            update(RandomRendaTorNameProvider::class.java, 102)
            waitFor("the redraw") { manager.getViewFor(102) !== before }
        }
        assertNotEquals(first, text(102, R.id.localized_name))
    }

    @Test
    fun placingAPrayerWidgetOpensItsConfigurationAndTheChosenThemeReachesTheWidget() {
        val info = place(SmallWidgetProvider::class.java, 103)
        val configure = Robolectric.buildActivity(SmallWidgetConfigActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 103))
            .setup().get()
        assertEquals(SmallWidgetConfigActivity::class.java.name, info.configure.className)
        ShadowLooper.idleMainLooper()
        val preview = configure.findViewById<TextView>(R.id.widget_next_prayer)
        assertEquals(Color.WHITE, preview.currentTextColor)

        configure.findViewById<View>(R.id.lightThemeSwitchView).performClick() // light theme: dark text
        ShadowLooper.idleMainLooper()
        assertEquals(Color.BLACK, preview.currentTextColor)
        configure.findViewById<View>(R.id.complete_button).performClick()
        assertTrue(configure.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)

        waitFor("the placed widget in the light theme") {
            manager.getViewFor(103)?.findViewById<TextView>(R.id.widget_next_prayer)?.currentTextColor == Color.BLACK
        }
    }

    @Test
    fun twoWidgetsResizedTogetherBothKeepTheirNewSize() {
        for (id in listOf(103, 104)) {
            place(SmallWidgetProvider::class.java, id)
            WidgetLocalRepository.getInstance().save(PrayerTimeWidget(id = id, widgetType = WidgetType.SMALL))
        }
        waitForEarlierUpdates() // (setting the location queued one)
        // the home screen resizes both, one right after the other
        for ((id, width) in listOf(103 to 250, 104 to 300)) {
            SmallWidgetProvider().onAppWidgetOptionsChanged(app, AppWidgetManager.getInstance(app), id,
                android.os.Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width); putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 110) })
        }
        waitFor("the resize work") {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("ResizeWorker").get().let { w -> w.isNotEmpty() && w.all { it.state.isFinished } }
        }
        assertEquals(250, WidgetLocalRepository.getInstance().getHomeWidget(103)?.width)
        assertEquals(300, WidgetLocalRepository.getInstance().getHomeWidget(104)?.width)
    }

    @Test
    fun settingsWidgetsPageEditsAPlacedWidgetAndItRedraws() {
        place(SmallWidgetProvider::class.java, 104)
        WidgetLocalRepository.getInstance().save(PrayerTimeWidget(id = 104, widgetType = WidgetType.SMALL)) // as its configuration stored it
        waitForEarlierUpdates() // (setting the location queued one)
        update(SmallWidgetProvider::class.java, 104)
        waitOutRedrawWindow(104, WidgetType.SMALL)
        val settings = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.widgets_row).performClick()
        ShadowLooper.idleMainLooper()
        settings.findViewById<View>(R.id.widget_home_screen_row).performClick()
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(EditWidgetActivity::class.java.name, started.component?.className)

        val controller = Robolectric.buildActivity(EditWidgetActivity::class.java, started).setup()
        val edit = controller.get()
        waitFor("the placed widget's page") { edit.findViewById<View>(R.id.lightThemeSwitchView)?.isShown == true }
        edit.findViewById<View>(R.id.lightThemeSwitchView).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Color.BLACK, edit.findViewById<TextView>(R.id.widget_next_prayer).currentTextColor)
        controller.pause() // leaving the page saves the edit

        waitFor("the widget redrawn in the light theme") {
            manager.getViewFor(104)?.findViewById<TextView>(R.id.widget_next_prayer)?.currentTextColor == Color.BLACK
        }
    }
}
