package com.beltero.android.sajde.rendator.ui.screen

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.welrodor.AudioPlayerFragment
import com.beltero.android.sajde.R
import com.beltero.android.sajde.start.ClockedAudioTrack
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
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * N2: the names are played from the asset pack the stand-in lays out: all 99 in a row with the current name
 * highlighted, and one name from its page. N3: a name's card is shared as a PNG. N1: a name marked
 * favourite on its page stays on the page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp", shadows = [ClockedAudioTrack::class])
class NamesPlaybackAndShareTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshFileProvider() {
        // FileProvider keeps the folders of the first app it served in a static map; each test's app has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Runs the looper clock on in steps while the player's thread keeps up, until the check holds. */
    private fun waitFor(what: String, stepMs: Long = 20, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(5)
        }
    }

    private fun names(activity: RendaTorActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<AudioPlayerFragment>().single()

    /** The first name's row in the list of names (the names pager's first page). */
    private fun firstRow(activity: RendaTorActivity): View? =
        names(activity).childFragmentManager.findFragmentByTag("f0")?.view?.let { list ->
            ArrayList<View>().also { list.findViewsWithText(it, "Ar-Rahman", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown }
        }

    private fun open(intent: Intent = Intent(app, RendaTorActivity::class.java)) =
        Robolectric.buildActivity(RendaTorActivity::class.java, intent).setup().get()
            .also { activity -> waitFor("the list of names") { firstRow(activity) != null } }

    /** The page of the first name (the names pager's third page), opened as the daily name's reminder opens it. */
    private fun openFirstName(button: Int = R.id.play_button): Pair<RendaTorActivity, View> {
        val activity = open(Intent(app, RendaTorActivity::class.java).putExtra("EXTRA_OPEN_NAME", 1))
        val names = names(activity)
        waitFor("the name's page") {
            names.binding.viewPager.currentItem == 2 &&
                names.childFragmentManager.findFragmentByTag("f2")?.view?.findViewById<View>(button)?.isShown == true
        }
        return activity to names.childFragmentManager.findFragmentByTag("f2")!!.requireView()
    }

    /** The row number of the name with this id is drawn in the highlight colour. */
    private fun highlighted(activity: RendaTorActivity, id: Int): Boolean {
        val list = names(activity).childFragmentManager.findFragmentByTag("f0")!!.requireView()
        val numbers = ArrayList<View>().also { list.findViewsWithText(it, "$id", View.FIND_VIEWS_WITH_TEXT) }
        val number = numbers.filterIsInstance<TextView>().firstOrNull { it.id == R.id.number && it.text.toString() == "$id" } ?: return false
        return number.currentTextColor == ContextCompat.getColor(app, R.color.asmaul_husna_name_highlighted)
    }

    /** A finger's tap on the screen's play-all button. */
    private fun tapPlayAll(activity: RendaTorActivity) {
        val play = activity.findViewById<View>(R.id.play_button)
        val now = SystemClock.uptimeMillis()
        val at = IntArray(2).also { play.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            play.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + play.width / 2f, at[1] + play.height / 2f, 0))
        }
    }

    @Test
    fun playsAllNamesInARowHighlightingTheCurrentOne() {
        val activity = open()
        tapPlayAll(activity)
        // the pack's track follows the time codes: the first name from 9 s, the second from 14.97 s
        waitFor("the first name", stepMs = 100) { highlighted(activity, 1) }
        assertTrue(!highlighted(activity, 2))
        waitFor("the second name", stepMs = 100) { highlighted(activity, 2) }
        assertTrue(!highlighted(activity, 1))
    }

    @Test
    fun focusLossAfterLeavingTheScreenAsTheNamesPlay() {
        val screen = Robolectric.buildActivity(RendaTorActivity::class.java, Intent(app, RendaTorActivity::class.java)).setup()
        val activity = screen.get()
        waitFor("the list of names") { firstRow(activity) != null }
        tapPlayAll(activity)
        waitFor("the first name", stepMs = 100) { highlighted(activity, 1) }
        // the user leaves the screen as the names play; a call's focus loss, sent before the focus was given up, comes after
        screen.pause().stop().destroy()
        shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
            .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun playsOneNameFromItsPage() {
        val page = openFirstName().second
        val play = page.findViewById<ImageButton>(R.id.play_button)
        play.performClick()
        val icon = { play.drawable?.let { shadowOf(it).createdFromResId } }
        waitFor("the name playing") { icon() == R.drawable.ic_circle_pause_button }
        // the name's own sound is a second long, so it ends soon
        waitFor("the name's end") { icon() == R.drawable.ic_circle_play_button }
    }

    @Test
    fun sharesTheNameCardAsPng() {
        val (activity, page) = openFirstName(R.id.share_button)
        page.findViewById<View>(R.id.share_button).performClick()
        waitFor("the share screen") { activity.findViewById<View>(R.id.shareButton)?.isShown == true }
        activity.findViewById<View>(R.id.shareButton).performClick()
        var chooser: Intent? = null
        waitFor("the share intent") { chooser = shadowOf(app).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val file = File(app.filesDir, "images/share.png")
        assertEquals(FileProvider.getUriForFile(app, "com.beltero.android.sajde.files", file),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        val bytes = file.readBytes()
        assertEquals("PNG", String(bytes, 1, 3))
        val card = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(1000, card.width)
        assertEquals(1000, card.height)
    }

    @Test
    fun favouriteKeepsTheNamesPage() {
        val page = openFirstName(R.id.favorite_button).second
        page.findViewById<View>(R.id.favorite_button).performClick()
        val pager = page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.name_view_pager)
        val names = pager.adapter as app.rendator.NameListAdapter
        waitFor("the names with the favourite") { names.currentList.firstOrNull()?.isFavorite == true }
        // the pager lays the changed list out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, pager.currentItem)
        assertEquals("1 / 99", page.findViewById<TextView>(R.id.counterView).text.toString())
    }
}
