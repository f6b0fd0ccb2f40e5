/*
 * Spaces icons horizontally, putting the gap on the left in RTL locales and on the right
 * otherwise, with none after the last item.
 */
package app.launcher

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.AppUtils

class IconSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    private val isRtl = AppUtils.isRtlLocale()
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.layoutManager?.getPosition(view) ?: -1
        val itemCount = parent.layoutManager?.itemCount ?: 0
        // The indexed assignment calls Rect.set(left, top, right, 0). With 5 items, positions 0 to
        // 3 get spacing, and position 4 gets none because position + 1 == itemCount.
        outRect[if (isRtl && (position + 1) != itemCount) spacing else 0, 0, (if (!isRtl && (position + 1) != itemCount) spacing else 0)] =
            0
    }
}
