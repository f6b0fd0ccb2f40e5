/*
 * Computes per-item offsets for a grid, using the constructor value as the offset size. The grid's
 * real span count and span sizes come from the GridLayoutManager. Horizontal gaps go only between
 * the two items of a two-per-row layout, mirrored for right-to-left locales. Vertical gaps go
 * between rows, leaving the top of the first row and the bottom of the last row flush.
 */
package app.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.AppUtils

class GridSpacingDecoration(
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    /**
     * The locale direction is read once at construction, so a later locale change is not picked up
     * by this instance.
     */
    private val isRtl = AppUtils.isRtlLocale()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        // The parent must use a GridLayoutManager; any other layout manager makes these casts
        // throw.
        val itemCount = (parent.layoutManager as GridLayoutManager).itemCount
        val totalSpanCount = (parent.layoutManager as GridLayoutManager).spanCount

        val spanSizeLookup = (parent.layoutManager as GridLayoutManager).spanSizeLookup
        val spanSize = spanSizeLookup.getSpanSize(position)
        val spanIndex = spanSizeLookup.getSpanIndex(position, totalSpanCount)

        // count is how many items of this span size fit in a row, and index is the item's column
        // among them. For example, with 2 spans, a span size of 1 gives count 2, and a span size
        // of 2 gives count 1 with index 0.
        val count = totalSpanCount / spanSize
        val index = spanIndex / spanSize

        // Horizontal offsets are only applied when two items share a row
        val (left, right) = when (count) {
            1 -> 0 to 0
            2 ->
                if (index == 0)
                    // In left-to-right layouts the first column gets a right gap and the second a
                    // left gap, so the two gaps meet in the middle.
                    if (isRtl) spanCount to 0 else 0 to spanCount
                else if (index == count - 1)
                    if (isRtl) 0 to spanCount else spanCount to 0
                else spanCount to spanCount
            else -> 0 to 0
        }

        // An item is in the first row when its column equals its position. For example, positions
        // 0 and 1 map to columns 0 and 1.
        val isFirstRow = position == index
        // position - index is the row's first position, and adding count gives the next row's
        // start. For example, with 5 items and count 2, position 4 gives 4 - 0 + 2 = 6 ≥ 5, so it
        // is in the last row.
        val isLastRow = (position - index + count) >= itemCount
        val (top, bottom) = when {
            // A grid with a single row gets no vertical offset at all.
            isFirstRow -> 0 to if (isLastRow) 0 else spanCount
            isLastRow -> spanCount to 0
            else -> spanCount to spanCount
        }

        outRect.set(left, top, right, bottom)
    }
}
