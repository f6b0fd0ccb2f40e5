/*
 * Draws a divider under every preference row except the last, using a DividerDecor sized and
 * colored from resources. getItemOffsets reserves the space and onDraw paints into it, both using
 * the same last-item test against the layout manager's item count.
 */
package app.ui.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.R

class PreferenceItemDecoration(
    context: Context
) : RecyclerView.ItemDecoration() {
    private val dividerDecor = DividerDecor(
        context.resources.getDimensionPixelSize(R.dimen.preferences_item_divider_height),
        ContextCompat.getColor(context, R.color.preferences_item_divider)
    )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Without a layout manager the count is 0, so every row counts as last and gets no
        // divider.
        val totalCount = parent.layoutManager?.itemCount ?: 0
        val index = parent.getChildAdapterPosition(view)
        // For example, with 5 items, index 4 is last; index -1, for a view without an adapter
        // position, is not last unless the count is 0.
        val isLast = index >= totalCount - 1

        if (!isLast) {
            dividerDecor.applyOffset(outRect)
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDraw(canvas, parent, state)

        val totalCount = parent.layoutManager?.itemCount ?: 0
        // Only attached children are walked, so dividers are drawn just for visible rows.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val index = parent.getChildAdapterPosition(child)

            val isLast = index >= totalCount - 1

            if (!isLast) {
                dividerDecor.drawDivider(canvas, parent, child)
            }
        }
    }
}
