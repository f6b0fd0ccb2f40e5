/*
 * Gives every list item except the last a bottom gap, whose size is read once at construction from
 * a dimension resource.
 */
package permissions

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.R

class BottomPaddingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val bottomPadding = context.resources.getDimensionPixelSize(R.dimen.permission_item_bottom_padding)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)

        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
        // All four sides are overwritten, so only the bottom can be non-zero; with 3 items,
        // positions 0 and 1 get the gap and position 2 gets 0.
        outRect.set(0, 0, 0, if (position == lastPosition) 0 else bottomPadding)
    }
}
