/*
 * A RecyclerView smooth scroller that centers the target view in the visible box. It scrolls five
 * times slower than the default of 25 ms per inch.
 */
package app.welrodor

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        val viewCenter = viewStart + (viewEnd - viewStart) / 2
        val boxCenter = boxStart + (boxEnd - boxStart) / 2
        // Example: a view spanning 100–200 in a box spanning 0–1000 gives 500 − 150 = 350.
        // snapPreference is ignored.
        return boxCenter - viewCenter
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 125f / displayMetrics.densityDpi
    }
}
