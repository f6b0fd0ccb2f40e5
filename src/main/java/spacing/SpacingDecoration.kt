/*
 * Adds a fixed horizontal gap after each item except the last. The gap goes on the right in
 * left-to-right layouts and on the left in right-to-left ones.
 */
package spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.AppUtils

class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * Read once when the decoration is created, so a later locale change does not move the gap.
     */
    private val isRtl = AppUtils.isRtlLocale()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.layoutManager?.getPosition(view) ?: RecyclerView.NO_POSITION
        val itemCount = parent.layoutManager?.itemCount ?: 0
        // With 4 items left to right, positions 0 to 2 get spacing on the right and position 3
        // gets none.
        outRect.set(
            if (isRtl && position + 1 != itemCount) spacing else 0,
            0,
            if (!isRtl && position + 1 != itemCount) spacing else 0,
            0
        )
    }
}
