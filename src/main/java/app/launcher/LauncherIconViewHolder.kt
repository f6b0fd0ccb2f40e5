/*
 * Shows one IconItem in a list row: its title, a rounded preview image, a selected look and a lock
 * marker. A full bind draws all four parts, while a partial bind redraws only the parts named by
 * IconState payloads. A click on the icon box and a touch release anywhere on the row both pass
 * the current item to the listener. The Glide target of the latest load is kept so onRecycle can
 * clear it.
 */
package app.launcher

import android.graphics.Color
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import app.adapter.BindingViewHolder
import app.image.target.DrawableBackgroundTarget
import app.ui.binding.IconItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.clipRoundCornersRes
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dpToPx
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

class LauncherIconViewHolder constructor(
        private val binding: IconItemBinding,
        private val onItemClickListener: (IconItem) -> Unit
) : BindingViewHolder<IconItem>(binding) {

    /**
     * Replaced on every bind, and the listeners read it when the event happens, so they report the
     * item the holder shows now.
     */
    lateinit var item: IconItem
    private var iconTarget: Target<*>? = null
    /**
     * This is the same dimension used to clip the container, so the image's rounding matches the
     * clip.
     */
    private val iconCornerRadius: Int = binding.root.resources.getDimensionPixelSize(R.dimen.preferences_icon_corner)

    init {
        binding.iconContainer.clipRoundCornersRes(R.dimen.preferences_icon_corner)
        binding.iconContainer.setThrottleOnClickListener { onItemClickListener.invoke(item) }
        // Touches anywhere on the item show as a press on the icon; releasing selects the item
        binding.root.setOnTouchListener { _, event ->
            when (event.action) {
                // Down and move keep the icon focused and pressed for the whole gesture.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    if (!binding.iconContainer.hasFocus()) {
                        binding.iconContainer.requestFocus()
                    }
                    binding.iconContainer.isPressed = true
                }
                else -> {
                    // Up, cancel and any other action end the press.
                    if (binding.iconContainer.hasFocus()) {
                        binding.iconContainer.clearFocus()
                    }
                    binding.iconContainer.isPressed = false

                    when (event.action) {
                        // Only a release fires the listener, so a cancelled gesture just clears
                        // the press.
                        MotionEvent.ACTION_UP -> {
                            onItemClickListener.invoke(item)
                            binding.root.performClick()
                        }
                    }
                }
            }

            // Returning true consumes every event, so the row receives the rest of the gesture.
            true
        }
    }

    override fun bind(item: IconItem) {
        bindItem(item)
    }

    override fun bindPartial(item: IconItem, payloads: Set<Any>) {
        bindItemWithFields(item, payloads)
    }

    fun bindItem(item: IconItem) {
        this.item = item
        bindTitle(item)
        loadIcon(item)
        bindSelection(item)
        bindLock(item)
    }

    /**
     * This sets item for later clicks but redraws only the named fields. An empty set redraws
     * nothing.
     */
    fun bindItemWithFields(item: IconItem, fields: Set<Any>) {
        this.item = item
        fields.forEach { bindPayload(item, it) }
    }

    /**
     * Payloads that are not one of these IconState values are ignored.
     */
    private fun bindPayload(item: IconItem, payload: Any?) = when (payload) {
        // A new icon changes both its title and its preview image.
        IconState.ICON -> {
            bindTitle(item)
            loadIcon(item)
        }
        IconState.IS_CURRENT -> {
            bindSelection(item)
        }
        IconState.IS_PLUS_ENABLED -> {
            bindLock(item)
        }
        else -> Unit
    }

    private fun loadIcon(item: IconItem) {
        val target = DrawableBackgroundTarget(binding.iconContainer)
        Glide.with(binding.root)
                .load(item.icon.preview)
                .placeholder(R.drawable.bg_icon_placeholder)
                .error(R.drawable.bg_icon_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions()
                        .transform(CenterCrop(), RoundedCorners(iconCornerRadius)))
                .into(target)

        // This is kept only so onRecycle can cancel this load.
        iconTarget = target
    }

    private fun bindSelection(item: IconItem) {
        // A selected item gets white text on a highlight background. Any other item gets black
        // text with no background.
        binding.titleTextView.setTextColor(if (item.isCurrent) Color.WHITE else Color.BLACK)
        binding.titleTextView.background = if (item.isCurrent)
            ContextCompat.getDrawable(binding.titleTextView.context, R.drawable.bg_appearance_icon_text_selected)
        else null
    }

    private fun bindLock(item: IconItem) {
        if (item.isLocked()) {
            binding.titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock, 0, 0, 0)
            // The lock shows before the title, 3 dp from the text.
            binding.titleTextView.compoundDrawablePadding = dpToPx(3.0)
        } else {
            // Clearing both the drawable and the padding undoes a lock left by an earlier item
            // bound to this reused holder.
            binding.titleTextView.setCompoundDrawables(null, null, null, null)
            binding.titleTextView.compoundDrawablePadding = 0
        }
    }

    private fun bindTitle(item: IconItem) {
        binding.titleTextView.setText(item.icon.title)
    }

    override fun onRecycle() {
        super.onRecycle()
        // The view has left its list by now, so Glide.with(view) would fall back to the activity, already destroyed
        // when the page goes with it; the application's manager clears a load that any manager started.
        Glide.with(binding.root.context.applicationContext).clear(iconTarget)
        // The reference is dropped so the holder keeps nothing from the old item.
        iconTarget = null
    }
}
