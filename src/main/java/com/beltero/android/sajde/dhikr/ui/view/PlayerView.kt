/*
 * Runs an audio control bar: a seekbar with elapsed and remaining time labels, repeat and speed
 * buttons, and a download indicator that takes the seekbar's place. User actions go out through
 * one PlayerListener, while the host pushes state in with updateProgress, setRepeatState,
 * setSpeedLabel and the download methods. showDownloading and showProgress hide the seekbar behind
 * the indicator; hideDownloading and showLoadingState bring the seekbar back. Dragging the seekbar
 * updates the labels here and reports only the start of the drag and its final position.
 */
package com.beltero.android.sajde.dhikr.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.common.util.hapticTap
import com.beltero.android.sajde.common.util.setTextWithScaleEffect
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.binding.DhikrPlayerBinding
import app.dhikr.DhikrTheme
import player.DurationFormatter
import java.text.DecimalFormat

/**
 * Custom view that shows player controls: repeat and speed buttons, seekbar and text labels
 * with current progress and remaining time.
 */
class PlayerView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    // Drops trailing zeros: 1.0 formats as "1" and 1.25 as "1.25".
    private val speedFormat = DecimalFormat("#.##")
    private val binding = DhikrPlayerBinding.inflate(LayoutInflater.from(context), this)
    // This stays null until setListener; clicks and seeks before then are dropped by the safe
    // calls.
    private var listener: PlayerListener? = null

    init {
        with(binding) {
            repeatButton.setThrottleOnClickListener {
                listener?.onRepeatClicked()
            }
            speed.setThrottleOnClickListener {
                listener?.onSpeedClicked()
            }
            audioProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Programmatic changes skip this, since updateProgress refreshes the labels
                    // itself.
                    if (fromUser) {
                        updateTimeLabels(progress.toLong())
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    listener?.onSeekStarted()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Reports the seekbar position at release, in the units given to
                    // updateProgress.
                    listener?.onSeekStopped(seekBar.progress)
                }
            })
        }
    }

    fun setListener(delegate: PlayerListener) {
        listener = delegate
    }

    fun setIsPlaying(isPlaying: Boolean) = with(binding) {
        repeatButton.isEnabled = true
    }

    /**
     * @param progress download progress percentage
     */
    fun showProgress(progress: Int) = with(binding) {
        // Hide the seek bar while the download progress is shown
        audioProgress.setVisibility(View.INVISIBLE)

        val mediaProgress = downloadProgress
        // Switches the indicator from the indeterminate mode set by showDownloading to a
        // determinate percentage.
        if (mediaProgress.isIndeterminate) {
            mediaProgress.isIndeterminate = false
        }
        if (mediaProgress.getVisibility() != View.VISIBLE) {
            mediaProgress.show()
        }
        mediaProgress.setProgress(progress)
    }

    private fun updateTimeLabels(position: Long) = with(binding) {
        currentTimeText.text = DurationFormatter.formatDuration(position)
        // Example with max 60000: position 15000 leaves 45000 and shows a leading minus; position
        // 59500 leaves 500 and shows none, since the minus needs at least 1000.
        val secondsLeft = audioProgress.max - position
        val left = if (secondsLeft >= 1000) "-" else ""
        val remainingDuration = DurationFormatter.formatDuration(secondsLeft)
        leftTimeText.text = "$left$remainingDuration"
    }

    fun updateProgress(position: Long, duration: Long) = with(binding) {
        audioProgress.progress = position.toInt()
        audioProgress.max = duration.toInt()
        updateTimeLabels(position)
    }

    fun showDownloading() = with(binding) {
        currentTimeText.text = ""
        // The remaining-time label shows the downloading message while the elapsed label is
        // cleared.
        leftTimeText.setText(R.string.downloading)
        audioProgress.progress = 0

        audioProgress.setVisibility(View.INVISIBLE)
        repeatButton.isEnabled = false

        val d = downloadProgress
        // An indicator that is already visible is hidden first, then reset to an indeterminate
        // 0..100 range and shown again.
        if (d.getVisibility() == View.VISIBLE) {
            d.hide()
        }
        d.setProgress(0)
        d.setMax(100)
        d.setIndeterminate(true)
        d.show()
    }

    fun hideDownloading() = with(binding) {
        downloadProgress.hide()
        audioProgress.setVisibility(View.VISIBLE)
        repeatButton.isEnabled = true
        leftTimeText.text = ""
        currentTimeText.text = ""
    }

    fun setRepeatState(isPlaying: Boolean, repeatSelected: Boolean) = with(binding) {
        // The drawable follows only isPlaying; repeatSelected matters just for the haptic tap,
        // which fires only when both are true.
        val dwButton = if (isPlaying) {
            R.drawable.ic_audio_repeat_button_selected_dark
        } else R.drawable.ic_audio_repeat_button_dark
        repeatButton.setImageResource(dwButton)

        if (isPlaying && repeatSelected) hapticTap()
    }

    /**
     * Back to the idle look: no progress, empty time labels, repeat drawn as set.
     */
    fun reset(repeatSelected: Boolean) = with(binding) {
        audioProgress.progress = 0
        currentTimeText.text = ""
        leftTimeText.text = ""
        // repeatSelected goes into the isPlaying slot, so the selected drawable follows it, and
        // false as repeatSelected stops the haptic tap.
        setRepeatState(repeatSelected, false)
    }

    fun showLoadingState(isPlaying: Boolean) {
        binding.downloadProgress.hide() // Hide loading state
        binding.audioProgress.setVisibility(View.VISIBLE)
        // Passing false for repeatSelected draws the repeat button with no haptic tap.
        setRepeatState(isPlaying, repeatSelected = false)
    }

    fun setSpeedLabel(speed: Float, animated: Boolean) {
        // For example, 1.5 becomes "1.5x"; an animated update also taps haptically and plays the
        // scale effect.
        val label = speedFormat.format(speed) + "x"
        if (animated) {
            hapticTap()
            binding.speed.setTextWithScaleEffect(label)
        } else {
            binding.speed.text = label
        }
    }

    fun applyColorTheme(theme: DhikrTheme) = with(binding.root.context) {
        // This runs with the view's context as receiver, so ContextCompat resolves the theme's
        // colour resources against it; the speed label takes todayColor as a colour state list.
        binding.audioProgress.progressDrawable = StorageHelper.run { getDrawableOrNull(theme.seekbarProgressDrawable) }
        binding.audioProgress.thumb = StorageHelper.run { getDrawableOrNull(theme.seekbarThumbDrawable) }
        binding.downloadProgress.setIndicatorColor(ContextCompat.getColor(this, theme.downloadIndicatorColor))
        binding.downloadProgress.trackColor = ContextCompat.getColor(this, theme.downloadTrackColor)
        binding.leftTimeText.setTextColor(ContextCompat.getColor(this, theme.todayColor))
        binding.currentTimeText.setTextColor(ContextCompat.getColor(this, theme.todayColor))
        binding.speed.setTextColor(ContextCompat.getColorStateList(this, theme.todayColor))
    }

    // The host implements this to receive user actions from the repeat button, the speed button
    // and the seekbar.
    interface PlayerListener {
        fun onRepeatClicked()
        fun onSpeedClicked()
        fun onSeekStarted()
        fun onSeekStopped(progress: Int)
    }
}
