/*
 * Smooth-scrolls a RecyclerView to a target item, aligning the item's top edge with the list's
 * top.
 */
package app.calendar

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

internal class CenteredSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel, scaled by density: at 480 dpi this is 0.1875 ms.
        return 90f / displayMetrics.densityDpi
    }

    companion object
}
