/*
 * Adds space only below certain list rows, chosen by their view type. The size is a multiple of
 * the given spacing.
 */
package app.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.R

class BottomSpacingDecoration(
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // View types are compared with layout resource ids, so the adapter must report layout ids
        // as its view types. With no layout manager the type falls back to 0, which gives no
        // spacing. For example, spacing 8 gives 8 for personal rows and 24 for the container.
        val bottom = when (parent.layoutManager?.getItemViewType(view) ?: 0) {
            R.layout.item_dhikr_list_personal -> spacing
            R.layout.item_dhikr_list_jamaat_container -> spacing * 3
            else -> 0
        }
        // Every side except the bottom is set to zero, replacing whatever the superclass put in
        // outRect.
        outRect.set(0, 0, 0, bottom)
    }
}
