/*
 * Reserves and paints a solid divider strip of a fixed pixel height and color below a list child.
 * applyOffset grows the item's bottom inset by height, and drawDivider fills the band of that same
 * height just below the child's bounds, so the two are used together for the strip to land in
 * reserved space.
 */
package app.ui.base

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

data class DividerDecor(
    private val height: Int,
    private val color: Int
) {
    fun applyOffset(
        outRect: Rect
    ) {
        outRect.bottom += height
    }

    private fun getDescendantRect(
        parent: ViewGroup,
        view: View
    ): Rect {
        val rect = Rect()
        view.getDrawingRect(rect)
        // Converts the child's own drawing rect into the RecyclerView's coordinates, so the strip
        // is drawn under the child on the parent's canvas.
        parent.offsetDescendantRectToMyCoords(view, rect)
        return rect
    }

    fun drawDivider(
        canvas: Canvas,
        parent: RecyclerView,
        view: View
    ) {
        val rect = getDescendantRect(parent, view)
        val rectF = RectF(rect)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = color
        canvas.drawRect(
            rectF.left,
            rectF.bottom,
            rectF.right,
            rectF.bottom + height,
            paint
        )
    }
}
