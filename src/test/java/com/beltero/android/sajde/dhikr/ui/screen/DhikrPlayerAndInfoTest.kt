/*
 * Opens Subhanallah's counter page the way a first run does, then tests its audio and its info
 * sheet. Pressing play must download the tone from BackendStandIn and play it through
 * PlayerService, shown by the play button's icon and the seek bar. A download with the server
 * stopped must raise the quran_extract_error toast. FileDownloader must treat a response with no
 * body as completed. The info button must open InfoSheetFragment with the markdown turned into
 * spans. ClockedAudioTrack is installed as a shadow through @Config, and waitFor moves the looper
 * clock 20 ms per pass, up to 30 s.
 */
package com.beltero.android.sajde.dhikr.ui.screen

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import app.api.BaseUrlOverride
import app.download2.FileDownloader
import app.quran.menu.DownloadStatus
import app.dhikr.screen.DhikrFragment
import app.dhikr.screen.InfoSheetFragment
import com.beltero.android.sajde.R
import com.beltero.android.sajde.services.PlayerService
import com.beltero.android.sajde.start.ClockedAudioTrack
import io.noties.markwon.core.spans.StrongEmphasisSpan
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.BackendStandIn
import java.time.Duration

/**
 * D6: a dhikr's audio is downloaded from the server, then PlayerService plays it: progress, pause, resume.
 * D7: the info sheet shows the dhikr's description from the server rendered from markdown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp", shadows = [ClockedAudioTrack::class])
class DhikrPlayerAndInfoTest {

    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
        // binding PlayerService gets the binder of a created PlayerService, as Android hands it over
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, PlayerService::class.java)
        // A real PlayerService is created, and its onBind binder is registered for this intent. A
        // bind therefore reaches the service's own binder rather than an empty one.
        val service = Robolectric.buildService(PlayerService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
    }

    @After
    fun stop() = BackendStandIn.stop()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // idleFor moves the main looper's clock 20 ms on each pass, so delayed playback
            // updates come due. The 30 s limit leaves room for the download.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun shown(activity: android.app.Activity, text: String, id: Int): View? {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.firstOrNull { it.id == id && it.isShown }
    }

    private fun clickRow(v: View) {
        var row = v
        while (!row.isClickable) row = row.parent as View
        row.performClick()
    }

    /** Opens the dhikr section as a first run does and the counter page of Subhanallah. */
    private fun openSubhanallah(): View = openCounter().requireView()

    /**
     * Follows the first-run path: wait for Bismillah and click it, then open All dhikrs, then the
     * Subhanallah row found by its title id. It returns once the counter fragment's clicker is
     * enabled.
     */
    private fun openCounter(): DhikrFragment {
        val activity = Robolectric.buildActivity(DhikrActivity::class.java).setup().get()
        waitFor("the bismillah button") { activity.findViewById<View>(R.id.bismillahButton)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.bismillahButton).performClick()
        waitFor("All dhikrs") { shown(activity, "All dhikrs", R.id.titleTextView) != null }
        clickRow(shown(activity, "All dhikrs", R.id.titleTextView)!!)
        waitFor("Subhanallah in the list") { shown(activity, "Subhanallah", R.id.title) != null }
        clickRow(shown(activity, "Subhanallah", R.id.title)!!)
        var counter: DhikrFragment? = null
        waitFor("the counter page") {
            counter = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DhikrFragment>().firstOrNull()
            counter?.view?.findViewById<View>(R.id.clicker)?.isEnabled == true
        }
        return counter!!
    }

    /**
     * Returns the resource id the button's drawable was created from, or null when there is no
     * drawable, so the play and pause states compare as ids.
     */
    private fun icon(button: ImageButton) = button.drawable?.let { shadowOf(it).createdFromResId }

    private fun touch(v: View, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        // Every event is placed at half the view's height, with only x varying between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, v.height / 2f, 0))
    }

    @Test
    fun audioIsDownloadedThenPlaysAndPauses() {
        val page = openSubhanallah()
        val play = page.findViewById<ImageButton>(R.id.play_button)
        val seek = page.findViewById<SeekBar>(R.id.audioProgress)
        play.performClick()

        // Playback counts as started when the icon shows pause and the bar has moved past 0.
        waitFor("playback of the downloaded tone") { icon(play) == R.drawable.ic_circle_pause_button_dark && seek.progress > 0 }
        // The bar's max is in milliseconds here, so a 3 s tone gives 3000.
        assertEquals("the tone the server made lasts 3 s", 3000, seek.max)

        // dragging the seek bar pauses; letting go plays on
        touch(seek, MotionEvent.ACTION_DOWN, 10f)
        // The touch goes down at x 10 and moves to the middle of the bar; only the later up ends
        // the drag.
        touch(seek, MotionEvent.ACTION_MOVE, seek.width / 2f)
        waitFor("the pause") { icon(play) == R.drawable.ic_circle_play_button_dark }
        touch(seek, MotionEvent.ACTION_UP, seek.width / 2f)
        waitFor("playing again") { icon(play) == R.drawable.ic_circle_pause_button_dark }
    }

    @Test
    fun aFailedDownloadShowsTheError() {
        val page = openSubhanallah()
        // The server is stopped before play is pressed, so the download that the click starts
        // cannot reach it.
        BackendStandIn.stop()
        page.findViewById<View>(R.id.play_button).performClick()

        val message = RuntimeEnvironment.getApplication().getString(R.string.quran_extract_error)
        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() == message }
    }

    @Test
    fun anEmptyAudioFileDownloadsAsCompleted() {
        // Binding to port 0 takes any free port, which is read back from server.address for the
        // URL.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        // In com.sun.net.httpserver, a length of -1 sends status 200 with no body at all.
        server.createContext("/empty.mp3") { it.sendResponseHeaders(200, -1); it.close() }
        server.start()
        try {
            val file = FileDownloader().download(FileDownloader.createBundle("http://127.0.0.1:${server.address.port}/empty.mp3"))
            // file.message appears in the failure if the status is not COMPLETED, and the
            // downloaded byte count must be 0.
            assertEquals(file.message, DownloadStatus.COMPLETED, file.status)
            assertEquals(0L, file.downloaded)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun infoSheetRendersTheMarkdownDescription() {
        val counter = openCounter()
        counter.requireView().findViewById<View>(R.id.info_button).performClick()
        var text: TextView? = null
        waitFor("the info sheet") {
            // The sheet is looked up in the counter's child fragment manager, with its class name
            // as the tag. The wait ends once its text view holds text.
            val sheet = counter.childFragmentManager.findFragmentByTag(InfoSheetFragment::class.java.name)
            text = sheet?.view?.findViewById(R.id.textView2)
            !text?.text.isNullOrEmpty()
        }
        val shown = text!!.text as Spanned
        // "# Tasbih\nSaid **33 times** after each prayer..." from the server's dhikr data
        assertTrue(shown.toString(), shown.startsWith("Tasbih") && "Said 33 times after each prayer." in shown && "*" !in shown)
        val bold = shown.getSpans(0, shown.length, StrongEmphasisSpan::class.java)
        // Bold markdown must become a StrongEmphasisSpan that covers exactly "33 times".
        assertTrue(bold.any { shown.substring(shown.getSpanStart(it), shown.getSpanEnd(it)) == "33 times" })
    }
}
