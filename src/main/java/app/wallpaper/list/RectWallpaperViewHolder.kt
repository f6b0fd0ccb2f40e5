/*
 * Shows one wallpaper thumbnail as a rounded rectangle in a horizontal list and reports taps and
 * finished loads through callbacks from the adapter. A full bind stores the item, sets transition
 * names, starts a Glide load into the image container and updates the current-wallpaper frame. A
 * partial bind reruns pieces of this, chosen by change payloads. Each load picks its bitmap format
 * from the useArgb888 flag and the wallpaper type, and also sets the plus icon. The running load's
 * target is kept so that recycling can cancel it.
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
import app.ui.binding.RectWallpaperItemBinding
import app.wallpaper.gallery.WallpaperItem
import app.wallpaper.gallery.WallpaperItemChange
import app.wallpaper.gallery.WallpaperRow
import app.wallpaper2.ImageKind
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class RectWallpaperViewHolder(
    private val binding: RectWallpaperItemBinding,
    private val useArgb888: () -> Boolean,
    private val onItemClickListener: (View, WallpaperItem, Int) -> Unit,
    private val onItemLoaded: (Int, RecyclerView.ViewHolder) -> Unit
) : BindingViewHolder<WallpaperItem>(binding) {

    /**
     * Pixel radius read once; the view clip and the RoundedCorners transform both use it, so the
     * outline and the bitmap corners match.
     */
    private val cornerRadius: Int = binding.root.resources.getDimensionPixelSize(
        R.dimen.wallpaper_corner_radius
    )

    private var imageTarget: Target<Drawable>? = null
    lateinit var item: WallpaperItem

    private fun handlePayload(item: WallpaperItem, payload: Any?) = when (payload) {
        // A WALLPAPER payload also refreshes the plus icon, because loadImage sets it.
        WallpaperItemChange.WALLPAPER -> loadImage(item)
        WallpaperItemChange.IS_CURRENT -> updateCurrentIndicator(item)
        WallpaperItemChange.IS_PLUS_ENABLED -> updatePlus(item)
        else -> {}
    }

    private fun updateCurrentIndicator(item: WallpaperItem) {
        // The cast holds only while this holder is bound through a WallpaperItemAdapter.
        val isPlusEnabled = (bindingAdapter as WallpaperItemAdapter).isPlusEnabled

        with(binding) {
            // The highlighted frame needs both isCurrent and the adapter flag; when the item is
            // current but the flag is off, the plain frame is used and the icon is still shown.
            imageContainer.foreground = with(StorageHelper) { root.context.getDrawableOrNull(
                if (item.isCurrent && isPlusEnabled) {
                    R.drawable.bg_wallpaper_item_rect_current
                } else {
                    R.drawable.bg_wallpaper_item_rect
                }
            ) }

            currentIcon.isVisible = item.isCurrent
        }
    }

    private fun updatePlus(item: WallpaperItem) {
    }

    private fun updateTransitionNames(item: WallpaperItem) {
        with(binding) {
            // Names are keyed by resourceId so a transition can pair each view with its
            // counterpart for the same wallpaper.
            imageContainer.transitionName = "image_${item.wallpaper.resourceId}"
            plusIcon.transitionName = "plus_${item.wallpaper.resourceId}"
            currentIcon.transitionName = "current_${item.wallpaper.resourceId}"
            saveButton.transitionName = "save_${item.wallpaper.resourceId}"
            primaryButton.transitionName = "primary_${item.wallpaper.resourceId}"
            currentWallpaperTextView.transitionName = "text_${item.wallpaper.resourceId}"
        }
    }

    private fun loadImage(item: WallpaperItem) = with(binding) {
        val target = ImageTarget(imageContainer)

        // Gradients always decode as ARGB_8888; other types use RGB_565 unless useArgb888 returns
        // true. Example: with the flag false, a gradient gets ARGB_8888 and any other type gets
        // RGB_565.
        val decodeFormat = if (!useArgb888() && item.wallpaper.type != ImageKind.gradient) {
            DecodeFormat.PREFER_RGB_565
        } else {
            DecodeFormat.PREFER_ARGB_8888
        }

        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped edges; the
        // placeholder also serves as the error image.
        Glide.with(root)
            .load(item.wallpaper.resourceId)
            .format(decodeFormat)
            .placeholder(R.drawable.bg_wallpaper_placeholder_rect)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(cornerRadius)))
            .error(R.drawable.bg_wallpaper_placeholder_rect)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Failure is reported like success, so the callback fires once per finished
                    // request; returning false lets Glide still apply the error drawable. The
                    // captured item is the one this load was started for.
                    onItemLoaded.invoke(item.row, this@RectWallpaperViewHolder)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onItemLoaded.invoke(item.row, this@RectWallpaperViewHolder)
                    return false
                }
            })
            .into(target)
        imageTarget = target

        // Set together with the image, so a WALLPAPER payload keeps the icon and the picture on
        // the same wallpaper.
        plusIcon.isVisible = item.wallpaper.isPlus
    }

    override fun bind(item: WallpaperItem) {
        bindItem(item)
    }

    override fun bindPartial(item: WallpaperItem, fields: Set<Any>) {
        bindWithPayloads(item, fields)
    }

    override fun onRecycle() {
        super.onRecycle()
        // Cancels any in-flight load so it cannot draw into a view rebound to another item.
        // The view has left its list by now, so Glide.with(view) would fall back to the activity, already destroyed
        // when the page goes with it; the application's manager clears a load that any manager started.
        Glide.with(binding.root.context.applicationContext).clear(imageTarget)
        imageTarget = null
    }

    fun bindItem(item: WallpaperItem) {
        // Set first, because the click listener and partial binds read this field.
        this.item = item

        updateTransitionNames(item)
        loadImage(item)
        updateCurrentIndicator(item)
        updatePlus(item)
    }

    fun bindWithPayloads(item: WallpaperItem, fields: Set<Any>) {
        this.item = item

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
                    bindingAdapterPosition,
                )
            }
        }
    }
}
