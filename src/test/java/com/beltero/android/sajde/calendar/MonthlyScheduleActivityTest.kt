package com.beltero.android.sajde.calendar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseUrlOverride
import app.notify.PrayerManager
import com.beltero.android.sajde.R
import com.beltero.android.sajde.location.ConstantsService
import com.beltero.android.sajde.models.location.GeoLocationEntity
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.BackendStandIn
import java.io.File
import java.util.zip.Inflater

/** C1: started by its intent, the monthly schedule lists the month's prayer times of the location and shares the month as a PDF that holds every day. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MonthlyScheduleActivityTest {
    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    /**
     * Polls for up to 30 s of wall time, idling the main looper between checks; it returns the
     * last check for the caller to assert.
     */
    private fun await(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    @Test
    fun monthOfPrayerTimesIsListedAndSharedAsPdf() {
        val app = RuntimeEnvironment.getApplication()
        val city = ConstantsService.getLocationById("2643743").blockingGet()
        var result: String? = null
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            // Once SUCCESS arrives it is kept, so a later ERROR broadcast from another fetch
            // cannot overwrite it.
            override fun onReceive(context: Context, intent: Intent) { if (result != "SUCCESS") result = intent.getStringExtra("RESULT") }
        }, IntentFilter("ACTION_PRAYER_TIMES_RESULT"))
        PrayerManager.getInstance().setGeoLocation(GeoLocationEntity.insert(city, city.method), city.method.id, false, app)
        // This must come after setGeoLocation; the !! throws if no scheduler exists yet.
        PrayerManager.getInstance().prayerScheduler!!.fetchPrayerTimesForMethod(DateTime.now().year)
        assertTrue(await { result == "SUCCESS" })
        val schedule = Robolectric.buildActivity(MonthlyScheduleActivity::class.java,
            Intent(app, MonthlyScheduleActivity::class.java)).setup().get()

        val list = schedule.findViewById<RecyclerView>(R.id.rv)
        // The view holder is null until the list has laid out, so the function then returns null
        // and await keeps polling.
        fun fajrOfFirstRow(): String? = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.fajr)?.text?.toString()
        assertTrue(await { fajrOfFirstRow()?.matches(Regex("\\d\\d:\\d\\d")) == true })
        // There is one row per day of the month, for example 30 rows in April.
        assertEquals(schedule.timeAdjuster.now.dayOfMonth().maximumValue, list.adapter!!.itemCount)

        schedule.findViewById<View>(R.id.shareButton).performClick()
        var chooser: Intent? = null
        // The ?: keeps the first intent found, because each nextStartedActivity call removes it
        // from the queue.
        assertTrue(await { chooser = chooser ?: shadowOf(schedule).nextStartedActivity; chooser != null })
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        val pdf = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Only the URI's path up to its last segment is compared, since the file name is
        // generated.
        assertEquals("content://com.beltero.android.sajde.files/images/", pdf.toString().substringBeforeLast('/') + "/")
        // The shared URI maps onto the images directory under filesDir, with the same file name.
        val file = File(File(app.filesDir, "images"), pdf.lastPathSegment!!)
        assertTrue(String(file.readBytes(), Charsets.ISO_8859_1).let { it.startsWith("%PDF-") && "/Type /Page " in it })

        // the page holds every day's row: its shaded rows (even days) all stand on it, the last with room below
        val doc = String(file.readBytes(), Charsets.ISO_8859_1)
        // Reads the width and height of the first image declared in the PDF.
        val (width, height) = Regex("/Width (\\d+) /Height (\\d+)").find(doc)!!.destructured.let { (w, h) -> w.toInt() to h.toInt() }
        // Takes the bytes that follow the first FlateDecode stream marker. ISO-8859-1 maps each
        // char back to one byte, so the compressed data survives the round trip.
        val data = doc.substringAfter("/FlateDecode").substringAfter("stream\n").toByteArray(Charsets.ISO_8859_1)
        // Three bytes per pixel with no row padding; a width of 1000 gives rows of 3000 bytes.
        val rgb = ByteArray(width * height * 3).also { Inflater().apply { setInput(data) }.inflate(it) }
        // A row counts as shaded when its first pixel has the shaded colour; row y begins at byte
        // y * width * 3.
        val shaded = (0 until height).map { y -> rgb.copyOfRange(y * width * 3, y * width * 3 + 3).map { it.toInt() and 0xFF } == listOf(0xF1, 0xF8, 0xF4) }
        // Each shaded row whose row above is not shaded starts one band. Starting at 1 leaves out
        // a band that begins at the top row.
        val starts = (1 until height).filter { shaded[it] && !shaded[it - 1] }
        // Only even days are shaded, so 31 days give 15 bands, 30 give 15 and 28 give 14.
        assertEquals(schedule.timeAdjuster.now.dayOfMonth().maximumValue / 2, starts.size)
        // The last shaded pixel row must lie more than 66 rows above the bottom of the page.
        assertTrue(shaded.lastIndexOf(true) + 66 < height)
    }
}
