/*
 * Adds a fixed gap under every row except the last. The gap size comes from dpToPx(8.0), computed
 * once when the decoration is built.
 */
package app.items

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.dpToPx

class ListSpacingDecoration() : RecyclerView.ItemDecoration() {

    private val spacing = dpToPx(8.0)
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPos = parent.getChildAdapterPosition(view)
        // For 3 items, positions 0 and 1 get the gap and 2 gets none. With no adapter, itemCount -
        // 1 is -1, the same value reported for a view already removed from the adapter, so such a
        // view gets no gap.
        val itemCount = parent.adapter?.itemCount ?: 0
        // No bottom spacing after the last item
        outRect.set(
            0,
            0,
            0,
            if (adapterPos == itemCount - 1) 0 else spacing
        )
    }

}
