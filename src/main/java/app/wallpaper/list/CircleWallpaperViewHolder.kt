/*
 * Shows one wallpaper thumbnail as a round tile in a horizontal list and reports taps and finished
 * loads through callbacks passed in by the adapter. A full bind stores the item, tags the views
 * with transition names, starts a Glide load into the image container and draws the
 * current-wallpaper frame. A partial bind reruns only the load or only the frame, chosen by change
 * payloads. The click listener reads the item field at tap time, so a bind must come before any
 * tap, and the running load's target is kept until recycling clears it.
 */
package app.wallpaper.list

import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.common.util.clipRoundCornersRes
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

import app.adapter.BindingViewHolder
import app.image.ImageTarget
import app.ui.binding.CircleWallpaperItemBinding
import app.wallpaper.gallery.WallpaperItem
import app.wallpaper.gallery.WallpaperItemChange
import app.wallpaper.gallery.WallpaperRow
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class CircleWallpaperViewHolder(
    private val binding: CircleWallpaperItemBinding,
    private val onItemClickListener: (View, WallpaperItem, Int) -> Unit,
    private val onItemLoaded: (Int, RecyclerView.ViewHolder) -> Unit
) : BindingViewHolder<WallpaperItem>(binding) {

    /**
     * Pixel radius read once; both the view clip and the RoundedCorners transform use it, so the
     * clipped outline and the bitmap corners match.
     */
    private val cornerRadius: Int = binding.root.resources.getDimensionPixelSize(
        R.dimen.wallpaper_corner_radius_circle
    )

    private var imageTarget: Target<Drawable>? = null
    lateinit var item: WallpaperItem

    /**
     * Only WALLPAPER and IS_CURRENT do work here; every other payload falls to the empty branch.
     */
    private fun handlePayload(item: WallpaperItem, payload: Any?) = when (payload) {
        WallpaperItemChange.WALLPAPER -> loadImage(item)
        WallpaperItemChange.IS_CURRENT -> updateCurrentIndicator(item)
        else -> {}
    }

    private fun updateCurrentIndicator(item: WallpaperItem) {
        // The cast holds only while this holder is bound through a WallpaperItemAdapter; the flag
        // is read on each call, so a changed value shows at the next indicator update.
        val isPlusEnabled = (bindingAdapter as WallpaperItemAdapter).isPlusEnabled

        with(binding) {
            // The highlighted frame needs both flags: with isCurrent true and isPlusEnabled false
            // the plain frame is used, while the icon below still shows.
            imageContainer.foreground = with(StorageHelper) { root.context.getDrawableOrNull(
                if (item.isCurrent && isPlusEnabled) {
                    R.drawable.bg_wallpaper_item_circle_current
                } else {
                    R.drawable.bg_wallpaper_item_circle
                }
            ) }

            currentIcon.isVisible = item.isCurrent
        }
    }

    private fun updateTransitionNames(item: WallpaperItem) {
        with(binding) {
            // Names are keyed by resourceId so a transition can pair these views with views of the
            // same wallpaper; two items sharing an id would get identical names.
            imageContainer.transitionName = "image_${item.wallpaper.resourceId}"
            currentIcon.transitionName = "current_${item.wallpaper.resourceId}"
            saveButton.transitionName = "save_${item.wallpaper.resourceId}"
            primaryButton.transitionName = "primary_${item.wallpaper.resourceId}"
            currentWallpaperTextView.transitionName = "text_${item.wallpaper.resourceId}"
        }
    }

    private fun loadImage(item: WallpaperItem) = with(binding) {
        val target = ImageTarget(imageContainer)

        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap's
        // visible edges; the placeholder doubles as the error image.
        Glide.with(root)
            .load(item.wallpaper.resourceId)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .placeholder(R.drawable.bg_wallpaper_placeholder_circle)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(cornerRadius)))
            .error(R.drawable.bg_wallpaper_placeholder_circle)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Failure is reported like success, so the callback hears once per finished
                    // request; returning false lets Glide still show the error drawable. The item
                    // captured here is the one this load was started for, so a late result names
                    // that item's row.
                    onItemLoaded.invoke(item.row, this@CircleWallpaperViewHolder)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onItemLoaded.invoke(item.row, this@CircleWallpaperViewHolder)
                    return false
                }
            })
            .into(target)
        imageTarget = target
    }

    override fun bind(item: WallpaperItem) {
        bindItem(item)
    }

    override fun bindPartial(item: WallpaperItem, fields: Set<Any>) {
        bindWithPayloads(item, fields)
    }

    override fun onRecycle() {
        super.onRecycle()
        // Cancels the load tied to this holder so a late result cannot reach a view later rebound
        // to another item.
        Glide.with(binding.imageContainer).clear(imageTarget)
        imageTarget = null
    }

    fun bindItem(item: WallpaperItem) {
        // Set first, because the click listener and later partial binds read this field.
        this.item = item

        updateTransitionNames(item)
        loadImage(item)
        updateCurrentIndicator(item)
    }

    fun bindWithPayloads(item: WallpaperItem, fields: Set<Any>) {
        this.item = item

        // Each payload entry is dispatched in turn; an empty set only replaces the stored item.
        fields.forEach { handlePayload(item, it) }
    }

    init {
        with(binding) {
            imageContainer.clipRoundCornersRes(cornerRadius)
            // bindingAdapterPosition is read at tap time and is RecyclerView.NO_POSITION once the
            // item has left the adapter.
            imageContainer.setThrottleOnClickListener {
                onItemClickListener.invoke(
                    binding.root,
                    item,
                    bindingAdapterPosition
                )
            }
        }
    }
}
