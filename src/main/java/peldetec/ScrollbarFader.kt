/*
 * Fades a fast-scroll bar and its handle in and out together by animating both views' alpha in one
 * AnimatorSet, and toggles the FastScroller's visibility around the fades. Each call cancels the
 * current set before replacing it, and the running flag tracks whether a set is active. A fade-out
 * waits startDelay before starting and ends with the layout INVISIBLE; a fade-in starts at once
 * and only from an INVISIBLE layout.
 */
package peldetec

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.beltero.android.sajde.quran.views.FastScroller

open class ScrollbarFader(
    val layout: FastScroller,
    val bar: View,
    val handle: View,
    private val startDelay: Long,
    private val duration: Long
) {

    /**
     * Indicates whether there is a scrollbar animation running or not.
     */
    private var running = false
    /**
     * Assigned before running is first set true, and cancel is reached only while running is true,
     * so this is never read uninitialized.
     */
    private lateinit var scrollbarAnimatorSet: AnimatorSet

    /**
     * Both animators get the same endpoints, 0 to 1 for a fade-in and 1 to 0 for a fade-out; the
     * set's duration overrides each child's.
     */
    private fun createAnimatorSet(barView: View, handleView: View, fadeIn: Boolean): AnimatorSet {
        val animator1 =
            ObjectAnimator.ofFloat(
                barView, View.ALPHA,
                if (fadeIn) hiddenAlpha else shownAlpha, if (fadeIn) shownAlpha else hiddenAlpha
            )
        val animator2 =
            ObjectAnimator.ofFloat(
                handleView, View.ALPHA,
                if (fadeIn) hiddenAlpha else shownAlpha,
                if (fadeIn) shownAlpha else hiddenAlpha
            )
        val set = AnimatorSet()
        set.playTogether(animator1, animator2)
        set.duration = duration
        // Only fade-outs are delayed, so the bar stays fully shown for startDelay ms before it
        // starts to disappear.
        if (!fadeIn) {
            set.startDelay = startDelay
        }
        return set
    }

    fun fadeOut() {
        if (running) {
            scrollbarAnimatorSet.cancel()
        }
        scrollbarAnimatorSet = createAnimatorSet(bar, handle, false)
        scrollbarAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // onAnimationEnd follows a cancel and hides the layout.
                running = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // A completed or cancelled fade-out hides the layout and pins both alphas to 0.
                layout.visibility = View.INVISIBLE
                bar.alpha = hiddenAlpha
                handle.alpha = hiddenAlpha
                running = false
            }
        })
        scrollbarAnimatorSet.start()
        running = true
    }

    fun fadeIn() {
        if (running) {
            scrollbarAnimatorSet.cancel()
        }
        // When a fade-out is still pending, the cancel above runs its end listener, which makes
        // the layout INVISIBLE and both alphas 0. The check then passes and the fade-in animates
        // from 0 to 1. A VISIBLE layout with no fade-out running is left alone.
        if (layout.visibility == View.INVISIBLE) {
            layout.visibility = View.VISIBLE
            scrollbarAnimatorSet = createAnimatorSet(bar, handle, true)
            scrollbarAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    running = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // This runs after a normal end and also after a cancel, so a fade-out that
                    // interrupts a fade-in starts with both views at full alpha.
                    bar.alpha = shownAlpha
                    handle.alpha = shownAlpha
                    running = false
                }
            })
            scrollbarAnimatorSet.start()
            running = true
        }
    }

    /**
     * Alpha endpoints shared by createAnimatorSet and every end listener.
     */
    companion object ScrollbarFaderCompanion {
        val shownAlpha = 1f
        val hiddenAlpha = 0f
    }

}
