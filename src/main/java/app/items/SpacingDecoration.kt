/*
 * Uses the same last-row rule as ListSpacingDecoration, but the bottom gap is the spacing value
 * passed in, applied directly as a pixel offset.
 */
package app.items

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view already removed from the adapter reports position -1. With no adapter that equals
        // itemCount - 1, so the view gets no gap.
        val adapterPos = parent.getChildAdapterPosition(view)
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
