/*
 * Feeds one row's wallpaper list to a RecyclerView, diffing with ItemDiffCallback, and builds a
 * round or rectangular holder according to layoutType. layoutType and isPlusEnabled are plain
 * mutable fields: getItemViewType reads the first, and the holders read the second from their
 * bound adapter. Every position gets the same view type, so after layoutType changes, the owner
 * must rebind all items to get holders of the new shape.
 */
package app.wallpaper.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.beltero.android.sajde.R

import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.ui.binding.CircleWallpaperItemBinding
import app.ui.binding.RectWallpaperItemBinding
import app.wallpaper.gallery.WallpaperItem
import app.wallpaper.gallery.WallpaperLayoutType
import app.wallpaper.gallery.WallpaperRow

class WallpaperItemAdapter(
    private val useArgb888: () -> Boolean,
    private val onItemClickListener: (View, WallpaperItem, Int) -> Unit,
    private val onItemLoaded: (Int, RecyclerView.ViewHolder) -> Unit
) : AttachAwareAdapter<WallpaperItem, BindingViewHolder<WallpaperItem>>(ItemDiffCallback()) {

    var layoutType: WallpaperLayoutType = WallpaperLayoutType.RECTANGULAR
    var isPlusEnabled: Boolean = true

    /**
     * Stable ids come from resourceId, so a list holding two items with the same resourceId would
     * repeat ids; the ids are used only once setHasStableIds(true) is on.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).wallpaper.resourceId.toLong()
    }

    /**
     * The layout resource doubles as the view type, so onCreateViewHolder can switch on it
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        return when(layoutType) {
            WallpaperLayoutType.RECTANGULAR -> R.layout.item_wallpaper_list_item_rect
            WallpaperLayoutType.CIRCLE -> R.layout.item_wallpaper_list_item_circle
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<WallpaperItem> = when (viewType) {
        R.layout.item_wallpaper_list_item_circle -> {
            val binding = CircleWallpaperItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            CircleWallpaperViewHolder(binding, onItemClickListener, onItemLoaded)
        }

        R.layout.item_wallpaper_list_item_rect -> {
            val binding = RectWallpaperItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            RectWallpaperViewHolder(binding, useArgb888, onItemClickListener, onItemLoaded)
        }

        else -> throw IllegalArgumentException("No such viewType: $viewType")
    }
}
