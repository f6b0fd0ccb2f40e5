package com.beltero.android.sajde.common.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Outline
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView

/**
 * Adds scaling effect to a view
 *
 * @param pressedScale the new scale value to assign to the view when pressed
 * @param restScale the scale the view returns to if it is released before it was ever pressed
 * @param pressedAlpha the new alpha to dim the view to when pressed (if dimOnPress=true)
 * @param dimOnPress whether to dim the view on press
 */
fun View.addScaleEffect(
    pressedScale: Float = 0.95f,
    restScale: Float = 1.0f,
    pressedAlpha: Float = 0.5f,
    dimOnPress: Boolean = true,
) {
    // Kept per view and overwritten on each press that starts from rest. restScale is used only
    // if a release arrives with no earlier ACTION_DOWN.
    var originalScaleX = restScale
    var originalScaleY = restScale
    var scaling = false

    // Returning false leaves the event to the view's own handling, so click listeners still fire.
    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // When the button is pressed, shrink the button to the pressed scale.
                // We need to remember the original view scale, so when we turn it back,
                // we scale it back to the original scale. It allows to adjust button sizes
                // gracefully.
                animate().cancel()
                // Read only when no press or release animation is under way, so a press during a
                // release animation keeps the scale captured before.
                if (!scaling) {
                    originalScaleX = scaleX
                    originalScaleY = scaleY
                }
                scaling = true
                if (dimOnPress) {
                    alpha = pressedAlpha
                }
                animate()
                    .scaleX(pressedScale)
                    .scaleY(pressedScale)
                    .setDuration(125)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // when the button is released or the release event was cancelled,
                // put the button in the state it was before
                animate().cancel()
                if (dimOnPress) {
                    // Alpha returns to 1.0f, not to whatever alpha the view had before the press.
                    alpha = 1.0f
                }
                animate()
                    .scaleX(originalScaleX)
                    .scaleY(originalScaleY)
                    .setDuration(100)
                    .withEndAction { scaling = false }
            }
        }
        // by default, we want all buttons to be clickable
        false
    }
}

/**
 * Fades in a view that has previously been faded out or invisible
 */
fun View.fadeIn(duration: Long = 150) {
    // Starts from fully transparent even if the view was partly visible, so every call runs the
    // full fade.
    alpha = 0.0f
    visibility = View.VISIBLE
    animate().cancel()
    animate()
        .setDuration(duration)
        .alpha(1.0f)
}

/**
 * Shows the view at once, fully opaque, stopping any fade still running
 */
fun View.showInstantly() {
    animate().cancel()
    alpha = 1.0f
    visibility = View.VISIBLE
}

/**
 * Fades out the view so that it is invisible and gone
 *
 * @param gone - true if view should be marked as gone or false if it should be invisible
 */
fun View.fadeOut(
    gone: Boolean = true,
    duration: Long = 150,
    onEnd: (() -> Unit)? = null
) {
    // Starts from fully opaque, so a fade already in progress restarts from the top.
    alpha = 1.0f
    animate().cancel()
    animate()
        .setDuration(duration)
        .withEndAction {
            if (gone) {
                visibility = View.GONE
            } else {
                visibility = View.INVISIBLE
            }
            onEnd?.invoke()
        }
        .alpha(0.0f)
}

fun View.clipRoundCorners(radius: Float) {
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            if (view == null) return
            outline?.setRoundRect(0, 0, view.width, view.height, /* radius */radius)
        }
    }
}

fun View.clipRoundCornersRes(resId: Int) {
    val radius = try {
        context.resources.getDimension(resId)
    } catch (e: Resources.NotFoundException) {
        // A missing resource gives a radius of 0, so corners stay square while clipping is still
        // on.
        0f
    }
    clipRoundCorners(radius)
}

fun View.clipRoundCornersExtended(radius: Float) {
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            if (view == null) return
            /// curve of top two corners
            outline?.setRoundRect(
                /* left */ 0,
                /* top */ 0,
                view.width,
                (view.height + radius).toInt(),
                /* radius */ radius
            )
        }
    }
}

/**
 * Call on a view to emit a subtle haptic feedback
 */
fun View.hapticTap() {
    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
}

/**
 * Applies a text while scaling
 *
 * @param text new text to replace
 */
fun TextView.setTextWithScaleEffect(text: CharSequence) {
    animate().cancel()
    animate()
        .setDuration(100)
        .scaleX(0.8f)
        .scaleY(0.8f)
        .alpha(0.1f)
        .withEndAction {
            // A later call cancels this animation before it ends, so the earlier text is never
            // applied.
            setText(text)
            animate()
                .setDuration(100)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
        }
}

/**
 * @param haptic whether to apply a haptic tap right after click
 */
fun View.setThrottleOnClickListener(haptic: Boolean = false, onClick: (View) -> Unit) {
    // Starts at 0, so the first click always passes.
    var lastClickTime: Long = 0
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // Clicks within 500 ms of the last accepted click are dropped. Rejected clicks do not
        // extend the window.
        if (currentTime - lastClickTime > 500) {
            if (haptic) {
                hapticTap()
            }
            lastClickTime = currentTime
            onClick(it)
        }
    }
}

fun View.shake(onStart: (() -> Unit)? = null, onFinish: (() -> Unit)? = null) {
    hapticTap()

    // The amplitude shrinks and ends at 0, so translationX finishes at zero whatever it was
    // before.
    ValueAnimator.ofFloat(-15f, 15f, -12f, 12f, -8f, 8f, -4f, 4f, 0f).apply {
        duration = 800 // total duration in milliseconds
        addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke()
            }
            override fun onAnimationCancel(animation: Animator) {
                onFinish?.invoke()
            }
            override fun onAnimationEnd(animation: Animator) {
                onFinish?.invoke()
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
        addUpdateListener {
            translationX = it.animatedValue as Float
        }
        start()
    }

}

/** Click listener on a view that also shrinks while pressed (see [addScaleEffect]). */
fun View.setClickListenerWithScale(onClick: (View) -> Unit) {
    addScaleEffect()
    setOnClickListener(onClick)
}
