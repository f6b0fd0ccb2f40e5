/*
 * A frame that inflates a progress bar and an icon box and acts as a play/pause control with
 * progress. setup(root) configures the icon box once: blur against the given root, the play
 * drawable as initial content, a white tint and the overlay colors. After that, setIsPlaying swaps
 * between the pause and play drawables and setProgress moves the bar. A click listener set on the
 * frame is also handed to the icon box.
 */
package com.beltero.android.sajde.adhan.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.notify.BlurHelper
import app.ui.binding.ButtonAdhanAudioBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.views.PreviewSource

class AdhanAudioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ButtonAdhanAudioBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        binding.progressBar.max = 100
    }

    fun setProgress(percent: Int) {
        // Values are clamped to the max of 100 set in init, so 140 shows as 100 and -5 as 0.
        binding.progressBar.progress = percent.coerceIn(0, 100)
    }

    fun setIsPlaying(isPlaying: Boolean) {
        val button = binding.boxIcon
        val drawable = with(StorageHelper) {
            button.context.getDrawableOrNull(
                if (isPlaying) R.drawable.ic_pause_adhan else R.drawable.ic_play_adhan
            )
        }
        button.setImageIcon(drawable)
    }

    fun setup(root: ViewGroup) {
        binding.boxIcon.apply {
            // Links the icon's blur to the root view passed in.
            BlurHelper.createBlurController(this, root)
            setContent(
                null,
                0f,
                PreviewSource.ImagePreview(R.drawable.ic_play_adhan)
            )
            setImageTintList(ColorStateList.valueOf(Color.WHITE))
            setBlurSize(
                R.color.adhan_component_btn_blur_overlay,
                R.color.adhan_component_btn_non_blur_overlay
            )
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        // The same listener is also stored in the icon box's onClick, so the frame and the icon
        // share one handler.
        binding.boxIcon.onClick = listener
    }
}
