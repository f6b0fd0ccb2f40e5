/*
 * A Robolectric test feeds push messages to the app as broadcasts with the push receive action,
 * then checks what comes out. It looks at the posted notification, the message screen opened from
 * it, and a data-only message that empties the Hijri date cache. push builds and sends the
 * broadcast, await polls until a value appears, and posted finds a notification by its title. open
 * replays a tap on the notification through NotificationOpenedActivity into GcmMessageViewActivity
 * and reads back that activity's dialog.
 */
package com.beltero.android.sajde.messaging

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.beltero.android.sajde.App
import com.beltero.android.sajde.GcmMessageViewActivity
import com.beltero.android.sajde.models.HijriDateEntity
import com.j256.ormlite.dao.DaoManager
import com.onesignal.NotificationOpenedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** S9: push messages go through NotificationServiceExtension; an opened one shows in GcmMessageViewActivity. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** Delivers a message as the push service does. */
    private fun push(title: String, body: String, vararg extras: Pair<String, String>) {
        // This is the push service's receive action, and setPackage restricts the broadcast to
        // this app's receivers.
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("title", title).putExtra("body", body)
        extras.forEach { intent.putExtra(it.first, it.second) }
        app.sendBroadcast(intent)
    }

    /**
     * Idles the main looper every 50 ms for at most 15 s until value() is non-null; on a timeout,
     * the final !! throws NullPointerException.
     */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (value() == null && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        return value()!!
    }

    /**
     * Returns the first posted notification whose title is exactly [title], or null while none is
     * posted.
     */
    private fun posted(title: String) =
        notifications.allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == title }

    /** Taps the notification, as the user does, and returns the message screen's dialog title and page. */
    private fun open(notification: Notification): Pair<String, String> {
        // Starts NotificationOpenedActivity with the intent that the notification's content
        // PendingIntent wraps, as a tap would; the activity it starts next is read from the
        // application.
        Robolectric.buildActivity(NotificationOpenedActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GcmMessageViewActivity::class.java.name, started.component?.className)
        Robolectric.buildActivity(GcmMessageViewActivity::class.java, started).setup()
        val dialog = ShadowDialog.getLatestDialog()
        val views = ArrayList<View>()
        fun walk(v: View) { views.add(v); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(dialog.window!!.decorView)
        // The first non-empty TextView in depth-first order is taken as the dialog's title.
        val title = views.filterIsInstance<TextView>().first { it.text.isNotEmpty() }.text.toString()
        // single() requires exactly one WebView in the dialog, and the data it last loaded is the
        // message page.
        return title to shadowOf(views.filterIsInstance<WebView>().single()).lastLoadDataWithBaseURL.data
    }

    @Test
    fun messagesArePostedStyledAndOpenInTheMessageScreen() {
        // The permission is granted first, so the app is allowed to post notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        push("Eid Mubarak", "Eid prayer at <b>8:00</b>", "bigPicture" to "http://127.0.0.1:1/eid.png")
        val withLink = await { posted("Eid Mubarak") }
        assertEquals("Messages", withLink.channelId)
        // The big text carries the body with its tags rendered away, while the page checked below
        // escapes them instead.
        assertEquals("Eid prayer at 8:00", withLink.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        val (title, page) = open(withLink)
        assertEquals("Eid Mubarak", title)
        // The page is passed as the failure message, so a mismatch prints it.
        assertTrue(page, page.startsWith("<img src='http://127.0.0.1:1/eid.png'") && page.endsWith("Eid prayer at &lt;b&gt;8:00&lt;/b&gt;"))

        push("Jumuah", "Friday khutbah at 13:15")
        val plain = await { posted("Jumuah") }
        // Without a bigPicture extra, the page is the body alone.
        assertEquals("Jumuah" to "Friday khutbah at 13:15", open(plain))

        // a Hijri refresh clears the cached Hijri dates
        val hijri = DaoManager.createDao(App.db!!.databaseHelper.connectionSource, HijriDateEntity::class.java)
        // One cached row is inserted, so the count has to drop from 1 to 0.
        hijri.create(HijriDateEntity("GB", System.currentTimeMillis(), "1448-07-06", 0))
        push("Hijri", "", "additionalData" to "{\"getNewHijriDate\":\"1\"}")
        // await waits for a non-null value, so takeIf turns the condition into true or null; the
        // cache counts as cleared once the inserted row is gone.
        await { true.takeIf { hijri.countOf() == 0L } }
    }
}
