/*
 * Adds a fixed gap to the right of each RecyclerView item except the last one, computed once per
 * decoration from 8 through AppUtils.dpToPx.
 */
package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.AppUtils

internal class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
	private val spacing = AppUtils.dpToPx(8.0)

	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		super.getItemOffsets(outRect, view, parent, state)
		// Every item except the last one gets spacing on its right side
		val last = (parent.layoutManager?.itemCount ?: 0) - 1
		// With 5 items last is 4, so positions 0 to 3 get the gap; with no layout manager last is
		// -1 and no item gets it.
		outRect.set(
			0,
			0,
			if (parent.getChildAdapterPosition(view) < last) spacing else 0,
			0,
		)
	}
}
