/*
 * Supplies wallpaper pager pages as view holders: each page is inflated from the pager item
 * binding and given the adapter's lambdas. Decode format, blur root, click actions and load
 * notifications therefore all resolve through whoever built the adapter. Item diffing is delegated
 * to WallpaperDiffCallback.
 */
package app.wallpaper.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.ui.binding.WallpaperPagerItemBinding
import app.wallpaper.WallpaperFragment
import app.wallpaper.gallery.WallpaperPagerItem
import app.wallpaper.list.WallpaperDiffCallback

class WallpaperAdapter(
    private val useArgb888: () -> Boolean,
    private val blurRootView: () -> ViewGroup,
    private val onActionListener: (WallpaperFragment.Action, WallpaperPagerItem) -> Unit,
    private val onItemLoaded: (WallpaperViewHolder) -> Unit,
) : AttachAwareAdapter<WallpaperPagerItem, BindingViewHolder<WallpaperPagerItem>>(WallpaperDiffCallback()) {
    /**
     * The item id is the wallpaper's resource id, so two items sharing a resource id report the
     * same id.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).wallpaper.resourceId.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<WallpaperPagerItem> {
        val binding = WallpaperPagerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The lambdas themselves are passed rather than their current results, so useArgb888 and
        // blurRootView are evaluated again at each load or bind.
        return WallpaperViewHolder(binding, useArgb888, blurRootView, onActionListener, onItemLoaded)
    }
}
