/*
 * Binds one jamaat dhikr entry into a list row and keeps a live clock on it: a countdown to the
 * item's end time while it is unfinished, then an elapsed-time display refreshed every second once
 * the end has passed. The full bindItem sets every view, while the field-set overload refreshes
 * only the parts named as changed; both store the item that the click listener, lifecycle
 * callbacks and timers read later. Ticking starts when the view is attached or the lifecycle
 * resumes, and stops on detach or pause. When JamaatCountdownTimer finishes, it hands control back
 * to the holder, which switches to a main-looper runnable.
 */
package com.beltero.android.sajde.dhikr.ui.adapter

import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.ContextUtils
import com.beltero.android.sajde.common.util.setClickListener
import app.ui.binding.ItemDhikrListJamaatBinding
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import theme.ThemeMode
import holder.BaseBindingViewHolder
import jamaat.DhikrItemField
import jamaat.DhikrJamaatItem

internal class DhikrListItemJamaatViewHolder(
    private val lifecycleOwner: LifecycleOwner,
    private val color: () -> ThemeMode,
    private val binding: ItemDhikrListJamaatBinding,
    private val onJamaatItemClickListener: (dhikrId: Int) -> Unit,
) : BaseBindingViewHolder(binding) {
    /**
     * Set by both bindItem overloads; the click listener, onViewAttached and the observer read it,
     * so a bind must happen before any of those runs.
     */
    lateinit var item: DhikrJamaatItem
    private var countDownTimer: CountDownTimer? = null
    private var tickRunnable: Runnable? = null
    private var handler: Handler? = null

    /**
     * Registered in onViewAttached and removed in onViewDetached, so only attached rows follow
     * pause and resume.
     */
    private val observer = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            startTickingIfNeeded()
        }

        override fun onPause(owner: LifecycleOwner) {
            stopTicking()
        }
    }

    init {
        binding.root.setClickListener {
            onJamaatItemClickListener(item.id)
        }
    }

    private fun stopTicking() {
        cancelTimer()
    }

    private fun startTickingIfNeeded() {
        if (!item.isCompleted) {
            restartTimer()
        }
    }

    private fun setTimeText(millisLeft: Long) {
        // Truncates to whole seconds, and abs lets the negative value from the elapsed-time
        // runnable print as positive, e.g. -65000 becomes 65 and shows "00:01:05".
        val secondsLeft = abs(millisLeft / 1000)
        val text = if (secondsLeft < 60L) {
            String.format(Locale.US, "00:00:%02d", secondsLeft)
        } else if (secondsLeft < 3600L) {
            String.format(
                Locale.US,
                "00:%02d:%02d",
                secondsLeft / 60,
                secondsLeft % 60
            )
        } else {
            // Example: 90061 s gives days=1, sl=3661, hours=1, sl2=61, minutes=1, seconds=1, shown
            // as the plural day string followed by ", 01:01:01".
            val days = if (secondsLeft < 24 * 3600L) {
                0
            } else {
                floor(secondsLeft / 60.0 / 60 / 24).toInt()
            }
            val sl = secondsLeft - days * 24 * 3600
            val hours = floor(sl / 60.0 / 60).toInt()
            val sl2 = sl - hours * 3600L
            val minutes = floor(sl2 / 60.0).toInt()
            val seconds = sl2 - minutes * 60

            val daysPart = if (days == 0) {
                ""
            } else {
                // The day count serves both as the plural quantity and as the format argument.
                val daysString = binding.timeLeft.resources.getQuantityString(R.plurals.days_short, days, days)
                "$daysString, "
            }
            val timePart = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
            daysPart + timePart
        }
        binding.timeLeft.text = text
    }

    /**
     * Cancels first so that only one timer or runnable drives the text. A null endTime starts
     * nothing, and an end time already in the past goes straight to elapsed mode.
     */
    private fun restartTimer() {
        cancelTimer()
        item.endTime?.let { endTime ->
            val millis = endTime - System.currentTimeMillis()
            if (millis > 0) {
                startCountdown(millis, endTime)
            } else {
                postTickRunnable(endTime)
            }
        }
    }

    /**
     * Stops both mechanisms without clearing the fields, so calling it again or with nothing
     * running does no harm.
     */
    private fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        if (tickRunnable != null) {
            handler?.removeCallbacks(tickRunnable!!)
        }
    }

    private fun updateAimText(item: DhikrJamaatItem) {
        binding.doneAmount.text = item.aimText
        binding.leftLabel.setText(if (item.isCompleted) R.string.zikr_goal else R.string.zikr_left)
    }

    override fun bindItem(item: DhikrJamaatItem) {
        this.item = item
        updateTitle(item)
        updateAimText(item)
        updateDonePercent(item)
        updateTimeLeftVisibility(item)
        updateCompleted(item)
        updateSelected(item)
        applyTheme(color())
    }

    /**
     * Keys not matched by the when are ignored. TO_DATE restarts the clock through
     * startTickingIfNeeded, which cancels any old timer first.
     */
    override fun bindItem(item: DhikrJamaatItem, fields: Set<*>) {
        this.item = item
        for (key in fields) {
            when (key) {
                DhikrItemField.TITLE -> updateTitle(item)
                DhikrItemField.AIM_AMOUNT -> updateAimText(item)
                DhikrItemField.DONE_PERCENT -> updateDonePercent(item)
                DhikrItemField.TO_DATE -> {
                    updateTimeLeftVisibility(item)
                    startTickingIfNeeded()
                }
                DhikrItemField.IS_COMPLETED -> updateCompleted(item)
                DhikrItemField.IS_SELECTED -> updateSelected(item)
                DhikrItemField.COLOR_THEME -> applyTheme(color())
            }
        }
    }

    private fun applyTheme(theme: ThemeMode) {
        val ctx = binding.root.context
        binding.bgContainer.setBackground(ContextUtils.createBackground(ctx, theme.backRes))
        binding.titleText.setTextColor(ContextCompat.getColor(ctx, theme.titleColor))
        binding.doneAmount.setTextColor(ContextCompat.getColor(ctx, theme.timeColor))
        binding.donePercent.setTextColor(ContextCompat.getColor(ctx, theme.titleColor))
    }

    override fun onViewAttached() {
        lifecycleOwner.lifecycle.addObserver(observer)
        startTickingIfNeeded()
    }

    override fun onViewDetached() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        stopTicking()
    }

    private fun updateDonePercent(item: DhikrJamaatItem) {
        binding.donePercent.setVisibility(
            if (item.isCompleted) View.GONE else View.VISIBLE
        )
        binding.donePercent.text = item.donePercentText
    }

    private fun updateCompleted(item: DhikrJamaatItem) {
        binding.labelCompleted.setVisibility(
            if (item.isCompleted) View.VISIBLE else View.GONE
        )
        // Because a full bindItem reaches this, rebinding a recycled row always restarts or stops
        // its clock to match the new item.
        if (!item.isCompleted) {
            restartTimer()
        } else {
            cancelTimer()
        }
        updateTimeLeftVisibility(item)
    }

    private fun updateSelected(item: DhikrJamaatItem) {
        binding.iconSelected.setVisibility(
            if (item.isSelected) View.VISIBLE else View.GONE
        )
    }

    private fun updateTitle(item: DhikrJamaatItem) {
        binding.titleText.text = item.title
    }

    private fun updateTimeLeftVisibility(item: DhikrJamaatItem) {
        binding.timeLeft.setVisibility(
            if (item.endTime != null && !item.isCompleted) View.VISIBLE else View.GONE
        )
    }

    /**
     * Gray countdown styling. The text is set now rather than waiting for the timer's first
     * callback.
     */
    private fun startCountdown(millisLeft: Long, endTime: Long) {
        binding.timeLeft.setTextColor(
            ContextCompat.getColor(binding.timeLeft.context, R.color.zikr_time_left_gray)
        )
        ViewCompat.setBackground(
            binding.timeLeft,
            ContextCompat.getDrawable(binding.timeLeft.context, R.drawable.zikr_timer)
        )
        setTimeText(millisLeft)
        val timer = JamaatCountdownTimer(millisLeft, this, endTime)
        countDownTimer = timer.start()
    }

    // After the end time has passed, shows the elapsed time, refreshed every second.
    private fun postTickRunnable(endTime: Long) {
        binding.timeLeft.setTextColor(Color.WHITE)
        ViewCompat.setBackground(
            binding.timeLeft,
            ContextCompat.getDrawable(binding.timeLeft.context, R.drawable.zikr_timer2)
        )
        // A fresh Handler is made each time; cancelTimer removes the runnable from whichever
        // handler is current.
        handler = Handler(Looper.getMainLooper())
        tickRunnable = Runnable {
            // Negative once the end has passed, e.g. 5 s late gives -5000, which setTimeText shows
            // as "00:00:05".
            val diff = -1 * (System.currentTimeMillis() - endTime)
            setTimeText(diff)
            // Reposts itself every 1000 ms until cancelTimer removes it.
            handler?.postDelayed(tickRunnable!!, 1000)
        }
        handler?.post(tickRunnable!!)
    }

    /**
     * Ticks once per second and forwards each tick and the finish back to the holder it
     * references.
     */
    private class JamaatCountdownTimer(
        millisInFuture: Long,
        private val holder: DhikrListItemJamaatViewHolder,
        private val endTimeMillis: Long,
    ) : CountDownTimer(millisInFuture, 1000L) {
        override fun onFinish() {
            // Removes any earlier runnable before a new one is posted, so a single elapsed loop
            // runs.
            holder.cancelTimer()
            holder.postTickRunnable(endTimeMillis)
        }

        override fun onTick(millisUntilFinished: Long) {
            holder.setTimeText(millisUntilFinished)
        }
    }
}
