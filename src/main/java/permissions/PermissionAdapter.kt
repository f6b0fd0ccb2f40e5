/*
 * Turns a list of PermissionItems into rows. Each item's layout resource id serves as its view
 * type, and onCreateViewHolder inflates the matching binding into a PermissionViewHolder that gets
 * the shared click callback. Changes between lists are diffed by PermissionDiffCallback.
 */
package permissions

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.ui.binding.ItemPermissionBinding
import com.beltero.android.sajde.R
import permission.PermissionItem

class PermissionAdapter(
    private val onClickListener: (Any) -> Unit,
) : AttachAwareAdapter<PermissionItem, BindingViewHolder<PermissionItem>>(PermissionDiffCallback()) {

    override fun getItemId(position: Int): Long {
        // The item's id, widened to Long, serves as the row id.
        return getItem(position).id.toLong()
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is PermissionItem.Request2 -> R.layout.item_permission
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<PermissionItem> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Only R.layout.item_permission is handled; any other view type throws.
        return when (viewType) {
            R.layout.item_permission -> {
                val permissionView = ItemPermissionBinding.inflate(layoutInflater, parent, false)
                PermissionViewHolder(permissionView, onClickListener)
            }

            else -> throw IllegalArgumentException("No such viewType: $viewType")
        }
    }
}
