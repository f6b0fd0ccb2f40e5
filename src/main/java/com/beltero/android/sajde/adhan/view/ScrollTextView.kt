/*
 * Shows one entry at a time from a list of text items, each with Arabic, transcript and
 * translation lines, using two stacked item views. showItem slides the visible view up and fades
 * it out while the other slides in from below and fades in. It then flips firstVisible, so the
 * next call uses the pair the other way round. Index 0 goes through resetToFirst instead, which
 * fades and grows the first view in place and hides the second. setTexts must come before anything
 * is shown, and text sizes are fixed once from screen density.
 */
package com.beltero.android.sajde.adhan.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isGone
import app.ui.binding.RendaTorTextBinding
import app.ui.binding.ViewScrollTextBinding
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.common.util.ScreenInfo
import content.TextItem

class ScrollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewScrollTextBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var texts: List<TextItem> = emptyList()
    /**
     * Screens under 320 dpi get smaller sizes; for example, 240 dpi gets 20sp Arabic text instead
     * of 26sp.
     */
    private val compact = ScreenInfo.densityDpi < 320
    private var firstVisible = true
    /**
     * -1 means nothing is shown yet, so the first showItem(0) or resetToFirst always runs.
     */
    private var currentIndex = -1
    private var showTranslation: Boolean = false

    init {
        applyTextSizes()
    }

    /**
     * Only stores the data and does not rebind anything. currentIndex is kept, so a later showItem
     * with the same index is ignored.
     */
    fun setTexts(
        texts: List<TextItem>,
        showTranslation: Boolean
    ) {
        this.texts = texts
        this.showTranslation = showTranslation
    }

    private fun bindItem(item: RendaTorTextBinding, data: TextItem?) {
        // A null item hides its row and clears all three texts.
        item.root.isGone = data == null
        item.textArabic.text = data?.arabic() ?: ""
        item.textTranscript.text = data?.transcript() ?: ""
        item.textTranslate.text = data?.translate() ?: ""
        item.textTranscript.isGone = !showTranslation.not()
        item.textTranslate.isGone = showTranslation
    }

    /**
     * Reads texts[0] directly, so the list must be non-empty when this is called from outside
     * showItem.
     */
    fun resetToFirst() {
        if (currentIndex == 0) return
        currentIndex = 0

        val prepared = binding.textFirst
        bindItem(prepared, texts[0])
        prepared.root.translationY = 0f

        // Over 250 ms, alpha goes from 0 to 1 and scale from 0.6 to 1; at v 0.5 the scale is 0.8.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            addUpdateListener {
                val v = it.animatedValue as Float
                prepared.root.alpha = v
                val s = 0.6f + (1 - 0.6f) * v
                if (!s.isNaN()) {
                    prepared.root.scaleX = s
                    prepared.root.scaleY = s
                }
            }
            start()
        }

        // The first view is the visible one again, so the next swap starts from it.
        firstVisible = true
        bindItem(binding.textSecond, null)
    }

    fun showItem(index: Int) {
        // Out-of-range indices and repeats of the current index are ignored.
        if (index !in texts.indices || index == currentIndex) return
        if (index == 0) {
            resetToFirst()
            return
        }
        currentIndex = index
        bindPair(index)
        animateSwap()
    }

    /**
     * The view on screen gets the previous item and the other view gets the new one. Jumping from
     * 2 to 5 therefore animates item 4 out, not item 2.
     */
    private fun bindPair(index: Int) {
        if (firstVisible) {
            binding.textFirst.root.translationY = 0f
            bindItem(binding.textFirst, texts[index - 1])
            bindItem(binding.textSecond, texts[index])
        } else {
            binding.textSecond.root.translationY = 0f
            bindItem(binding.textSecond, texts[index - 1])
            bindItem(binding.textFirst, texts[index])
        }
    }

    private fun animateSwap() {
        // Captured before the flip at the end, because the update listener keeps running on later
        // frames after firstVisible has changed.
        val fromFirst = firstVisible

        // Uses the height of the leaving view. If that height is 0, d is 0, so p becomes NaN and
        // the guard in applyItemState skips scaling.
        val h = if (fromFirst) binding.textFirst.root.height else binding.textSecond.root.height
        val d = h.toFloat()
        val firstStart = if (fromFirst) 0f else d
        val secondStart = if (fromFirst) d else 0f

        val scale = 0.6f

        ValueAnimator.ofFloat(0f, d).apply {
            duration = 500
            addUpdateListener {
                val y = it.animatedValue as Float
                val p = y / d

                // Example: with d 100 and y 40, starting from the first view, the first sits at
                // -40 with alpha 0.6 and the second at 60 with alpha 0.4.
                applyItemState(binding.textFirst, firstStart - y, if (fromFirst) 1f - p else p, scale)
                applyItemState(binding.textSecond, secondStart - y, if (fromFirst) p else 1f - p, scale)
            }
            start()
        }
        firstVisible = !firstVisible
    }

    // Scale follows alpha, from minScale at alpha 0 up to full size at alpha 1
    private fun applyItemState(item: RendaTorTextBinding, offsetY: Float, alpha: Float, minScale: Float) {
        item.root.translationY = offsetY
        item.root.alpha = alpha
        // For example, alpha 0.4 with minScale 0.6 gives a scale of 0.76.
        val s = minScale + alpha * (1 - minScale)
        if (!s.isNaN()) {
            item.root.scaleX = s
            item.root.scaleY = s
        }
    }

    private fun applyTextSizes() {
        setTextSize(binding.textFirst)
        setTextSize(binding.textSecond)
    }

    private fun setTextSize(item: RendaTorTextBinding) {
        // This textSize property maps to TextView.setTextSize(float), which takes sp.
        item.textArabic.textSize = if (compact) 20f else 26f
        item.textTranscript.textSize = if (compact) 12f else 15f
        item.textTranslate.textSize = if (compact) 15f else 20f
        item.textTranscript.setTopMargin(AppUtils.dpToPx(if (compact) 0.0 else 7.0))
        item.textTranslate.setTopMargin(AppUtils.dpToPx(if (compact) 7.0 else 12.0))
    }

    private fun View.setTopMargin(marginPx: Int) {
        // Requires margin-capable layout params, or the cast fails. Reassigning layoutParams
        // requests a new layout.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(params.leftMargin, marginPx, params.rightMargin, params.bottomMargin)
        layoutParams = params
    }
}
