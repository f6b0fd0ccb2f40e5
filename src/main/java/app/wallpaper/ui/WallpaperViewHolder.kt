/*
 * Shows one wallpaper page. It loads the image with Glide into the container's background,
 * switches between the set button and the "current" marker, and forwards set and save clicks as
 * actions. A full bind runs every update step, while a partial bind runs only the step matching
 * each WallpaperChange payload. The save button is styled and onItemLoaded fires only once Glide
 * reports success or failure. The Glide target is kept so onRecycle can cancel it, and item must
 * be bound before any click because both click handlers read it.
 */
package app.wallpaper.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.adapter.BindingViewHolder
import app.notify.BlurHelper
import app.ui.binding.WallpaperPagerItemBinding
import app.wallpaper.WallpaperFragment
import app.wallpaper.gallery.WallpaperChange
import app.wallpaper.gallery.WallpaperPagerItem
import app.wallpaper2.ImageKind
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.beltero.android.sajde.R
import com.beltero.android.sajde.views.PreviewSource
import app.image.target.DrawableBackgroundTarget
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

class WallpaperViewHolder(
    val binding: WallpaperPagerItemBinding,
    private val useArgb888: () -> Boolean,
    private val blurRootView: () -> ViewGroup,
    private val onActionListener: (WallpaperFragment.Action, WallpaperPagerItem) -> Unit,
    private val onItemLoaded: (WallpaperViewHolder) -> Unit,
) : BindingViewHolder<WallpaperPagerItem>(binding) {

    /**
     * Set on every full and partial bind and read by the click handlers at click time.
     */
    lateinit var item: WallpaperPagerItem
    /**
     * Last target handed to Glide, kept so onRecycle can clear it; null before the first load and
     * after recycling.
     */
    private var imageTarget: Target<*>? = null

    init {
        // Runs once per holder because it is in init. With width and height dimensions of 360 and
        // 640 the ratio string becomes "0.5625:1".
        binding.imageContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            val context = binding.imageContainer.context
            dimensionRatio =
                "${context.resources.getDimension(R.dimen.wallpaper_width) / context.resources.getDimension(R.dimen.wallpaper_height)}:1"
        }

        // Listeners are registered once and read item when clicked, so they follow whatever the
        // holder was last bound to.
        binding.primaryButton.setOnClickListener(::onSetClicked)
        binding.saveButton.setOnClickListener(::onSaveClicked)
    }

    override fun bind(item: WallpaperPagerItem) {
        bindItem(item)
    }

    override fun bindPartial(item: WallpaperPagerItem, payloads: Set<Any>) {
        bindPartialItem(item, payloads)
    }

    /**
     * Clearing the target cancels or releases the previous request, so a reused holder cannot
     * receive the old item's image later.
     */
    override fun onRecycle() {
        super.onRecycle()
        Glide.with(binding.imageContainer).clear(imageTarget)
        imageTarget = null
    }

    /**
     * Runs every update step; partial binds never call updateTransitionNames, so names change only
     * here.
     */
    fun bindItem(item: WallpaperPagerItem) {
        this.item = item
        updateTransitionNames(item)
        loadWallpaperImage(item)
        updatePrimaryButtonVisibility(item)
        updatePrimaryButton(item)
    }

    fun bindPartialItem(item: WallpaperPagerItem, payloads: Set<Any>) {
        this.item = item
        // An empty payload set only replaces item and leaves the views untouched.
        payloads.forEach { applyPayload(item, it) }
    }

    /**
     * Each payload maps to exactly one update step, and payloads matching none of the three values
     * are ignored.
     */
    private fun applyPayload(item: WallpaperPagerItem, payload: Any?) {
        if (payload == WallpaperChange.WALLPAPER) {
            loadWallpaperImage(item)
        } else if (payload == WallpaperChange.IS_CURRENT) {
            updatePrimaryButtonVisibility(item)
        } else if (payload == WallpaperChange.IS_PLUS_ENABLED) {
            updatePrimaryButton(item)
        }
    }

    /**
     * Exactly one state is visible: either the set button, or the current label together with its
     * icon.
     */
    private fun updatePrimaryButtonVisibility(item: WallpaperPagerItem) {
        binding.primaryButton.isVisible = !item.isCurrent
        binding.currentWallpaperTextView.isVisible = item.isCurrent
        binding.currentIcon.isVisible = item.isCurrent
    }

    /**
     * A new blur controller is created against blurRootView on every call. Locked items show the
     * unlock text with a lock animation, and unlocked items show the set text with no icon.
     */
    private fun updatePrimaryButton(item: WallpaperPagerItem) {
        val button = binding.primaryButton
        BlurHelper
            .createBlurController(button, blurRootView.invoke())

        binding.currentWallpaperTextView.text =
            "${binding.root.context.getString(R.string.wallpaper_current)} \u2713"

        if (item.isLocked) {
            button.setContent(
                text = button.context.getString(R.string.wallpaper_unlock),
                padding = 24f,
                icon = PreviewSource.LottiePreview("plus/lock.lottie", true),
                true
            )
        } else {
            button.setContent(
                text = button.context.getString(R.string.wallpaper_set),
                padding = 24f,
                icon = PreviewSource.EmptyPreview
            )
        }

        button.setBlurSize(
            R.color.btn_rounded_blur_overlay,
            R.color.btn_rounded_blur_overlay_non_blur
        )
    }

    /**
     * Each view gets a fixed prefix plus the resource id, so resource id 42 yields image_42,
     * plus_42, current_42 and so on, distinct per wallpaper.
     */
    private fun updateTransitionNames(item: WallpaperPagerItem) {
        binding.imageContainer.transitionName = "image_${item.wallpaper.resourceId}"
        binding.plusIcon.transitionName = "plus_${item.wallpaper.resourceId}"
        binding.currentIcon.transitionName = "current_${item.wallpaper.resourceId}"
        binding.saveButton.transitionName = "save_${item.wallpaper.resourceId}"
        binding.primaryButton.transitionName = "primary_${item.wallpaper.resourceId}"
        binding.currentWallpaperTextView.transitionName = "text_${item.wallpaper.resourceId}"
    }

    private fun loadWallpaperImage(item: WallpaperPagerItem) {
        binding.let {
            val cornerRadius = it.imageContainer.resources
                .getDimensionPixelSize(R.dimen.wallpaper_pager_radius)
            val backgroundTarget = DrawableBackgroundTarget(it.imageContainer)
            // RGB_565 is preferred only when ARGB_8888 is not requested and the wallpaper is not a
            // gradient; gradient wallpapers always decode as ARGB_8888.
            val preferRgb565 = !useArgb888() && item.wallpaper.type != ImageKind.gradient
            // Transforms run in order: the image is cropped to the container first, then its
            // corners are rounded, so the rounding lands on the final visible edges.
            Glide.with(it.imageContainer)
                .load(item.wallpaper.resourceId)
                .format(if (preferRgb565) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.bg_wallpaper_placeholder_pager)
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(cornerRadius)
                        )
                )
                .error(R.drawable.bg_wallpaper_placeholder_pager)
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide go on to show the error drawable on the target.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        updateSaveButton()
                        onItemLoaded(this@WallpaperViewHolder)
                        return false
                    }

                    // Returning false lets Glide deliver the drawable to the target as usual.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        updateSaveButton()
                        onItemLoaded(this@WallpaperViewHolder)
                        return false
                    }
                })
                .into(backgroundTarget)
                .also { imageTarget = backgroundTarget }
            // Set immediately when the load starts, not in the load callbacks.
            binding.plusIcon.isVisible = item.wallpaper.isPlus
        }
    }

    private fun onSetClicked(view: View) {
        onActionListener.invoke(WallpaperFragment.Action.SET, item)
    }

    private fun onSaveClicked(view: View) {
        onActionListener.invoke(WallpaperFragment.Action.SAVE, item)
    }

    /**
     * Called from both load callbacks, so it runs whenever a load completes either way. Here the
     * blur root is the image container, not blurRootView.
     */
    private fun updateSaveButton() {
        val button = binding.saveButton
        BlurHelper
            .createBlurController(button, binding.imageContainer)

        button.setContent(
            text = null,
            padding = 0f,
            icon = PreviewSource.ImagePreview(R.drawable.ic_download)
        )

        button.setBlurSize(
            R.color.btn_rounded_blur_overlay,
            R.color.btn_rounded_blur_overlay_non_blur
        )
    }
}
