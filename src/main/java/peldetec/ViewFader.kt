/*
 * Fades a single optional view in and out by animating its alpha. A fade-out hides the view with
 * INVISIBLE, and a fade-in shows it with VISIBLE before the animation starts. Both calls do
 * nothing when view is null. A new call cancels any set still running, whose listener first hides
 * or restores the view, while the running flag records whether a set is active. Fade-outs wait
 * startDelay, and fade-ins start at once.
 */
package peldetec

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class ViewFader(val view: View?, private val startDelay: Long, private val duration: Long) {
    private var running = false
    /**
     * Assigned before running is first set true, and cancel is reached only while running is true,
     * so this is never read uninitialized.
     */
    private lateinit var scrollbarAnimatorSet: AnimatorSet

    /**
     * Wraps the single animator; the set's duration and, for a fade-out, its startDelay apply on
     * top of the animator's own duration.
     */
    private fun createAnimatorSet(animator: ObjectAnimator, fadeIn: Boolean): AnimatorSet {
        val set = AnimatorSet()
        set.play(animator)
        set.duration = duration
        if (!fadeIn) {
            set.startDelay = startDelay
        }
        return set
    }

    private fun hideView(view: View) {
        view.visibility = View.INVISIBLE
    }

    private fun restoreView(view: View?) {
        view?.alpha = shownAlpha
    }

    fun fadeOut() {
        // Copied to a local so the listeners below capture a non-null view.
        val view = this.view ?: return
        if (running) {
            scrollbarAnimatorSet.cancel()
        }
        // Starts explicitly from full alpha.
        val animator = ObjectAnimator.ofFloat(
            view, View.ALPHA,
            shownAlpha,
            hiddenAlpha
        ).setDuration(duration)
        scrollbarAnimatorSet = createAnimatorSet(animator, false)
        scrollbarAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // Both cancel and end hide the view, so an interrupted fade-out still leaves it
                // INVISIBLE.
                hideView(view)
                running = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                hideView(view)
                running = false
            }
        })
        scrollbarAnimatorSet.start()
        running = true
    }

    fun fadeIn() {
        val view = this.view ?: return
        if (running) {
            scrollbarAnimatorSet.cancel()
        }
        // A view that is already VISIBLE keeps its current alpha (a cancelled fade-in has restored
        // full alpha); no animation is started.
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
            if (running) {
                scrollbarAnimatorSet.cancel()
            }
            // Animates from 0 whatever alpha the view held while hidden.
            val animator = ObjectAnimator.ofFloat(
                view, View.ALPHA,
                hiddenAlpha,
                shownAlpha
            ).setDuration(duration)
            scrollbarAnimatorSet = createAnimatorSet(animator, true)
            scrollbarAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    // A cancelled fade-in returns the view to full alpha, so a fade-out that
                    // interrupts it starts at its own first value, 1.
                    restoreView(view)
                    running = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    restoreView(view)
                    running = false
                }
            })
            scrollbarAnimatorSet.start()
            running = true
        }
    }

    /**
     * Private constants, separate from ScrollbarFader's public ones.
     */
    companion object ViewFaderCompanion {
        private const val hiddenAlpha = 0f
        private const val shownAlpha = 1f
    }
}
