/*
 * Adapter for the wallpaper screen's outer list, where each row is either a header or a nested
 * wallpaper list. Layout resource ids double as view types, so getItemViewType and
 * onCreateViewHolder must name the same ids. List holders get one RecycledViewPool shared by every
 * nested list, plus the constructor's callbacks, and DiffUtil runs through FeedItemDiffCallback.
 */
package app.wallpaper.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BindingViewHolder
import app.adapter.StateRestoringAdapter
import app.ui.binding.WallpaperHeaderBinding
import app.ui.binding.WallpaperRowBinding
import app.wallpaper.gallery.WallpaperItem
import app.wallpaper.gallery.WallpaperRow
import com.beltero.android.sajde.R

class WallpaperAdapter(
    private val screenWidth: () -> Int,
    private val useArgb888: () -> Boolean,
    private val onItemClickListener: (View, WallpaperItem, Int) -> Unit,
    private val onItemLoaded: (Int, RecyclerView.ViewHolder) -> Unit,
) : StateRestoringAdapter<WallpaperRow>(FeedItemDiffCallback()) {

    // Shared between the nested wallpaper lists
    private val viewPool = RecyclerView.RecycledViewPool()
    /**
     * The row id, widened to Long, is the same key FeedItemDiffCallback uses for identity.
     */
    override fun getItemId(position: Int) = getItem(position).id.toLong()

    /**
     * A new WallpaperRow kind needs a branch here and a matching branch in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is WallpaperRow.HeaderItem -> R.layout.item_wallpaper_header
        is WallpaperRow.ListItem -> R.layout.item_wallpaper_list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<WallpaperRow> = when (viewType) {
        R.layout.item_wallpaper_header -> {
            val binding = WallpaperHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(binding)
        }

        R.layout.item_wallpaper_list -> {
            val binding = WallpaperRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // screenWidth and useArgb888 are passed as functions, so the holder reads their values
            // when it calls them, not when the adapter was built.
            WallpaperListViewHolder(binding, screenWidth, viewPool, useArgb888, onItemClickListener, onItemLoaded)
        }

        else -> throw IllegalArgumentException("No such viewType: $viewType")
    }
}
