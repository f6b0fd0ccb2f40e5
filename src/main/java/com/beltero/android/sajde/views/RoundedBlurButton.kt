/*
 * A rounded, blurred button whose content is a horizontal row holding an optional label and an
 * optional static image or Lottie animation. The init block reads a corner radius from XML, sets
 * the theme's selectable background, adds the inner LinearLayout and routes throttled clicks to
 * onClick. setContent creates the label and icon views the first time they are needed and reuses
 * them afterwards, then calls layoutContent to rebuild the row in the chosen order. draw clips
 * every draw to the radii that setRadius fills, and setBlurSize passes the view to BlurHelper.
 */
package com.beltero.android.sajde.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import app.notify.BlurHelper
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.common.util.addScaleEffect
import com.beltero.android.sajde.common.util.clipRoundCorners
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dpToPx
import com.beltero.android.sajde.setFont
import eightbitlab.com.blurview.BlurView
import logging.Logger

class RoundedBlurButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BlurView(context, attrs, defStyleAttr) {

    /**
     * The only direct child, holding the label and icon; layoutContent empties and refills it each
     * time the content changes.
     */
    private val container: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
    }

    private var textView: TextView? = null
    private var imageView: ImageView? = null
    private var lottieView: LottieAnimationView? = null

    /**
     * Eight values, an x and y radius for each of the four corners as Path.addRoundRect expects;
     * they stay zero until setRadius runs, so until then the clip is a plain rectangle.
     */
    private var radii = FloatArray(8)

    init {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RoundedBlurButton, defStyleAttr, 0)
            try {
                // Index 0 is the first attribute of the RoundedBlurButton styleable; getDimension
                // returns pixels and half is used, so 48px gives corners of 24px, while zero or a
                // missing value keeps square corners.
                val customRadius = typedArray.getDimension(
                    0,
                    0f
                )
                if (customRadius > 0f) {
                    setRadius(customRadius / 2)
                }
            } finally {
                // recycle runs in finally so the TypedArray is returned even if reading it throws.
                typedArray.recycle()
            }
        }

        val value = TypedValue()
        // Resolves the theme's selectableItemBackground to a resource id for the press-feedback
        // drawable.
        context.theme.resolveAttribute(R.attr.selectableItemBackground, value, true)
        background = with(StorageHelper) { context.getDrawableOrNull(value.resourceId) }

        addView(container)
        isClickable = true
        isFocusable = true

        addScaleEffect()

        // Clicks go through the throttling helper and are forwarded to the onClick property, which
        // is read at click time, so it can be set or replaced after construction.
        setThrottleOnClickListener {
            onClick?.onClick(this)
        }
    }


    /**
     * Rebuilds the row: with no icon only the label is shown; with leftOnly the label comes first
     * and gets a 10dp end margin; otherwise the icon comes first and gets that margin only when a
     * label exists.
     */
    private fun layoutContent(view: View?, leftOnly: Boolean) {
        container.removeAllViews()

        if (view != null) {
            val margin = 10.0.dpToPx()
            if (leftOnly) {
                textView?.run {
                    val params =
                        layoutParams as ViewGroup.MarginLayoutParams
                    params.marginEnd = margin
                    layoutParams = params
                }
                textView?.let { container.addView(it) }
                container.addView(view)
            } else {
                val params =
                    view.layoutParams as ViewGroup.MarginLayoutParams
                if (textView != null) {
                    params.marginEnd = margin
                }
                view.layoutParams = params
                container.addView(view)
                textView?.let { container.addView(it) }
            }
        } else {
            textView?.let { container.addView(it) }
        }
    }

    /**
     * Clips all drawing, blur included, to a rounded rectangle of the current size using radii; a
     * new Path is built on each draw.
     */
    override fun draw(canvas: Canvas) {
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val path = Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }
        canvas.clipPath(path)
        super.draw(canvas)
    }

    fun setContent(
        text: CharSequence?,
        padding: Float = 16f,
        icon: PreviewSource,
        leftOnly: Boolean = false
    ) {
        val horizontal = padding.toDouble().dpToPx()
        container.setPadding(
            horizontal, container.paddingTop,
            horizontal, container.paddingBottom
        )

        // The label is created only once, and only for non-blank text; black 16dp text is applied
        // at creation, so later setContent calls do not undo setTextColor or setTextSize, and
        // blank text on the first call leaves no label.
        if (textView == null && !text.isNullOrBlank()) {
            textView = TextView(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                letterSpacing = 0.01f
                setFont(R.font.roboto_medium)
            }
            setTextColor(Color.BLACK)
            setTextSize(16f)
        }
        // Later calls with null or blank text keep the existing label view and only clear its
        // text.
        textView?.text = text

        when (icon) {
            is PreviewSource.EmptyPreview -> {
                layoutContent(null, leftOnly)
            }

            is PreviewSource.ImagePreview -> {
                if (imageView == null) {
                    imageView = ImageView(context).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                }
                // The drawable comes from the icon's resource id and is tinted black on every
                // call.
                setImageIcon(with(StorageHelper) { context.getDrawableOrNull(icon.resId) })
                setImageTintList(ColorStateList.valueOf(Color.BLACK))
                layoutContent(imageView, leftOnly)
            }

            is PreviewSource.LottiePreview -> {
                if (lottieView == null) {
                    lottieView = LottieAnimationView(context).apply {
                        val size = 20.0.dpToPx()
                        layoutParams = ViewGroup.MarginLayoutParams(size, size)
                        repeatCount = LottieDrawable.INFINITE

                        // Tint every layer black once the composition is loaded
                        addLottieOnCompositionLoadedListener {
                            // The ** key path matches every piece of content in the composition,
                            // so every layer gets a black color filter.
                            resolveKeyPath(KeyPath("**")).forEach { keyPath ->
                                addValueCallback(
                                    keyPath,
                                    LottieProperty.COLOR_FILTER
                                ) {
                                    SimpleColorFilter(Color.BLACK)
                                }
                            }
                        }

                        // Load failures are logged and the animation is stopped instead of being
                        // thrown.
                        setFailureListener {
                            Logger.d(it)
                            cancelAnimation()
                        }
                    }
                }
                // Any running animation is stopped before the new file is loaded; playback starts
                // again only if autoPlay is set or playAnimation is called.
                lottieView?.cancelAnimation()
                lottieView?.setAnimation(icon.filename)
                if (icon.autoPlay) {
                    playAnimation()
                }

                layoutContent(lottieView, leftOnly)
            }
        }
    }

    fun playAnimation() {
        lottieView?.playAnimation()
    }

    /**
     * BlurHelper receives this view and the given size, and the blur radius is fixed at 16.
     */
    fun setBlurSize(width: Int, height: Int) {
        BlurHelper.setBlurBackground(this, width, height)
        setBlurRadius(16f)
    }


    fun stopAnimation() {
        lottieView?.cancelAnimation()
    }


    fun setImageIcon(drawable: Drawable?) {
        imageView?.setImageDrawable(drawable)
    }

    fun setImageTintList(tintList: ColorStateList?) {
        imageView?.let { ImageViewCompat.setImageTintList(it, tintList) }
    }

    /**
     * The same radius is used both for the draw-time clip path and for clipRoundCorners.
     */
    fun setRadius(radius: Float) {
        radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        clipRoundCorners(radius)
    }

    fun setTextColor(color: Int) {
        textView?.setTextColor(color)
    }

    fun setTextSize(size: Float) {
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    /**
     * Called by the throttled click listener set up in init; while it is null, clicks do nothing
     * beyond the scale effect.
     */
    var onClick: View.OnClickListener? = null
}
