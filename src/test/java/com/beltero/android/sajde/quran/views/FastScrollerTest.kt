/*
 * Checks under Robolectric that FastScroller places its handle from a touch relative to its own
 * top, not the screen's. A 100-item RecyclerView, whose adapter also supplies bubble text, is
 * attached to the scroller through FastScrollerAttacher. The scroller is laid out 300 px tall
 * below a 100 px view, and a touch 150 px below its on-screen top must put the handle's y at
 * exactly 150.
 */
package com.beltero.android.sajde.quran.views

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FastScrollerTest {

    @Test
    fun handleFollowsTheFingerBelowAToolbar() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recyclerView = RecyclerView(activity)
        // The adapter also implements FastScroller.BubbleTextCreator and gives each position as
        // its own bubble text. Its rows are empty Views.
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
            FastScroller.BubbleTextCreator {
            override fun getItemCount() = 100
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(activity)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getBubbleText(position: Int) = position.toString()
        }
        val scroller = FastScroller(activity)
        FastScroller.FastScrollerAttacher().apply { setRecyclerView(recyclerView) }.attach(scroller)
        // A 100 px toolbar above a 300 px scroller.
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(View(activity), LinearLayout.LayoutParams(100, 100))
            addView(scroller, LinearLayout.LayoutParams(100, 300))
        })
        // Idling the main looper runs the pending layout, so getLocationOnScreen reports the
        // scroller's placed top.
        shadowOf(Looper.getMainLooper()).idle()

        // The finger 150 px down the scroller, in screen coordinates.
        val top = IntArray(2).also { scroller.getLocationOnScreen(it) }[1]
        val now = SystemClock.uptimeMillis()
        // startTouch is called directly with ACTION_DOWN at x 98, near the right edge of the 100
        // px wide scroller.
        scroller.startTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 98f, top + 150f, 0))

        assertEquals(150f, scroller.findViewById<View>(R.id.fast_scroller_handle).y)
    }
}
