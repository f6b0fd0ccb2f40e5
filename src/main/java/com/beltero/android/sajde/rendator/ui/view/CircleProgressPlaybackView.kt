/*
 * A circular play button that stacks a progress indicator, a label, an icon and a play/pause icon,
 * driven by a three-case State. Touches come through an OnTouchListener: down scales the view up,
 * while up and cancel scale it back. On up, the button reports a PlaybackViewState to the delegate
 * chosen by the current state. Callers move the button between states through setInitialState,
 * setFinished, setPaused, setPlaying and startLoading, and setProgress fills the ring. setState
 * changes views only for the transitions it lists, and it always records the new state.
 */
package com.beltero.android.sajde.rendator.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.ResourceHelper
import com.beltero.android.sajde.common.util.hapticTap
import app.ui.binding.RendaTorPlayBtnBinding
import listeners.ViewEventListener
import logging.Logger

class CircleProgressPlaybackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Passing this as the parent attaches the inflated layout directly to the view.
     */
    private val binding = RendaTorPlayBtnBinding.inflate(LayoutInflater.from(context), this)
    private val playButtonSize = resources.getDimensionPixelSize(R.dimen.rendator_play_button_height)
    private val loadingColor = "#888888".toColorInt()
    private val idleColor = "#444444".toColorInt()
    /**
     * The state starts as InitialState to match the views set by setupInitialState in init.
     */
    private var state: State = State.InitialState
    /**
     * The delegate receives the tap events. While it is null, taps only animate and change the
     * local play/pause state.
     */
    var delegate: ViewEventListener? = null
    var tracking = false

    init {
        background = ResourceHelper.getDrawable(context, R.drawable.bg_rendator_btn_play)
        // The ring fits inside the background inset on both sides. For example, a button height of
        // 100 px with an 8 px inset gives an indicator size of 84 px.
        binding.progress.indicatorSize = playButtonSize - (resources.getDimensionPixelSize(R.dimen.rendator_play_button_bg_inset) * 2)
        setupInitialState()
        isClickable = true
        isFocusable = true

        // The handler returns false for every action, so the view's own touch handling and clicks
        // still run after it.
        setOnTouchListener { _, event -> handleTouch(event) }
    }

    /**
     * This only acts when leaving indeterminate mode, switching to a determinate ring in the idle
     * color.
     */
    private fun resetProgress() {
        if (binding.progress.isIndeterminate) {
            binding.progress.isIndeterminate = false
            binding.progress.setIndicatorColor(idleColor)
        }
    }

    /**
     * A visible determinate ring is hidden before it is switched to indeterminate. The color then
     * changes to the loading gray.
     */
    private fun showIndeterminate() {
        if (binding.progress.isVisible && !binding.progress.isIndeterminate) {
            binding.progress.isInvisible = true
        }
        binding.progress.isIndeterminate = true
        binding.progress.setIndicatorColor(loadingColor)
    }

    private fun showProgressOnly() {
        binding.apply {
            textView.isGone = true
            iconView.isGone = true
            playIconView.isVisible = true
            progress.isVisible = true
        }
    }

    /**
     * This resets to the play icon and the label. It leaves the progress indicator indeterminate
     * but hidden, so startLoading only has to show it.
     */
    private fun setupInitialState() {
        Logger.log("setupInitialState")
        setPlaybackControl(isPlaying = false)
        binding.apply {
            iconView.isVisible = true
            textView.isVisible = true
            textView.setText(R.string.asmaul_husna_play)
            showIndeterminate()
            progress.isVisible = false
            playIconView.isVisible = false
        }
    }

    private fun onTouchCancel() {
        scaleDown()
    }

    private fun onPressDown() {
        scaleUp()
    }

    /**
     * The event depends on the state. InitialState sends PlaybackState. PLAYBACK sends
     * LoadingState while playing and PlaybackState while paused, then flips the local playing
     * flag. LoadingState sends InitialState.
     */
    private fun onTouchUp() {
        scaleDown()
        when(state){
            is State.InitialState -> {
                binding.root.hapticTap()
                delegate?.onEvent(PlaybackViewState.PlaybackState)
            }
            is State.PLAYBACK -> {
                binding.root.hapticTap()
                val playbackState = state as State.PLAYBACK
                delegate?.onEvent(
                    if (playbackState.isPlaying) PlaybackViewState.LoadingState
                    else PlaybackViewState.PlaybackState
                )
                // Flipping the state here updates the icon at once, without waiting for a caller
                // to report the new playback status.
                setState(State.PLAYBACK(!playbackState.isPlaying))
            }
            is State.LoadingState -> {
                binding.root.hapticTap()
                delegate?.onEvent(PlaybackViewState.InitialState)
            }
        }
    }

    private fun handleTouch(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                onPressDown()
                false
            }
            MotionEvent.ACTION_UP -> {
                onTouchUp()
                false
            }
            MotionEvent.ACTION_CANCEL -> {
                onTouchCancel()
                false
            }
            else -> false
        }
    }

    private fun scaleUp() {
        // The running animation is cancelled so that a quick press and release don't overlap. The
        // new animation starts from the current scale.
        animate().cancel()
        animate()
            .scaleX(1.15f)
            .scaleY(1.15f)
            .setDuration(250)
    }

    private fun scaleDown() {
        animate().cancel()
        animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(250)
    }

    private fun setPlaybackControl(isPlaying: Boolean) {
        binding.playIconView.setImageDrawable(
            if (isPlaying) ResourceHelper.getDrawable(context, R.drawable.ic_rendator_pause)
            else ResourceHelper.getDrawable(context, R.drawable.ic_rendator_play)
        )
    }

    /**
     * Pairs not listed, such as PLAYBACK to LoadingState or a state to itself, change no views but
     * are still stored.
     */
    private fun setState(newValue: State) {
        val oldValue = state
        Logger.log("set state, oldValue: $oldValue, newValue: $newValue")

        when {
            // startLoading has already shown the indeterminate ring, so this only hides the label
            // and icon and shows the play icon.
            oldValue is State.InitialState && newValue is State.LoadingState -> {
                showProgressOnly()
            }
            oldValue is State.InitialState && newValue is State.PLAYBACK -> {
                showProgressOnly()
                setProgress(0)
                setPlaybackControl(isPlaying = newValue.isPlaying)
            }
            oldValue is State.LoadingState && newValue is State.PLAYBACK -> {
                binding.progress.isVisible = true
                setProgress(0)
                setPlaybackControl(isPlaying = newValue.isPlaying)
            }
            oldValue is State.PLAYBACK && newValue is State.PLAYBACK -> {
                setPlaybackControl(isPlaying = newValue.isPlaying)
            }
            oldValue is State.PLAYBACK && newValue is State.InitialState -> {
                setupInitialState()
            }
            oldValue is State.LoadingState && newValue is State.InitialState -> {
                setupInitialState()
            }
        }

        state = newValue
    }

    /**
     * A finished playback returns the button to its initial look.
     */
    fun setFinished() {
        Logger.log("setFinished")
        setInitialState()
    }

    fun setInitialState() {
        Logger.log("setInitialState")
        setState(State.InitialState)
    }

    fun setPaused() {
        Logger.log("setPaused")
        setState(State.PLAYBACK(isPlaying = false))
    }

    fun setPlaying() {
        Logger.log("setPlaying")
        setState(State.PLAYBACK(isPlaying = true))
    }

    fun startLoading() {
        Logger.log("startLoading")
        showIndeterminate()
        binding.progress.isVisible = true
        setState(State.LoadingState)
    }

    /**
     * Calling this in indeterminate mode first switches to a determinate ring in the idle color,
     * then animates to the given value.
     */
    fun setProgress(progress: Int) {
        resetProgress()
        binding.progress.setProgressCompat(progress, true)
    }

    /**
     * These are the internal display states. They are separate from the PlaybackViewState values
     * sent to the delegate.
     */
    sealed class State {
        object InitialState: State()
        data class PLAYBACK(val isPlaying: Boolean): State()
        object LoadingState: State()
    }
}
