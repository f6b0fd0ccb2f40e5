/*
 * Adds space below RecyclerView items according to their view type, where the view types are
 * layout resource ids: intro and links rows get twice the given spacing, name rows get it once,
 * and any other row gets none.
 */
package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.R

internal class ViewTypeSpacingDecoration(
	private val spacing: Int,
) : RecyclerView.ItemDecoration() {
	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		super.getItemOffsets(outRect, view, parent, state)
		// Without a layout manager the type is 0, which matches no layout id and so gives no
		// offset.
		val viewType = parent.layoutManager?.getItemViewType(view) ?: 0
		outRect.set(
			0,
			0,
			0,
			when (viewType) {
				// With a spacing of 8 this row gets 16 below it.
				R.layout.item_asmaul_husna_intro -> spacing * 2
				R.layout.item_asmaul_husna_name -> spacing
				R.layout.item_asmaul_husna_links -> spacing * 2
				else -> 0
			},
		)
	}
}
