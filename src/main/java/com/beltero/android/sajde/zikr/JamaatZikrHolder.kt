/*
 * A list-row view for one group zikr entry that shows its title, the amount left or the goal, the
 * percent done and a timer measured against the entry's toDate. Before toDate a CountDownTimer
 * ticks the time left down each second in gray. After toDate a Handler re-posts a runnable each
 * second to count the time past up in red. As a LifecycleObserver, ON_PAUSE cancels the timers and
 * ON_RESUME restarts them through startTimer. markDone stops the timers and switches the labels to
 * the goal. cancelTimers runs before any new timer starts, because the timer fields are
 * overwritten and an old runnable would otherwise keep posting.
 */
package com.beltero.android.sajde.zikr

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.beltero.android.sajde.toArabicDigits
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.zikr.JamaatZikrBaseEntity
import com.beltero.android.sajde.models.zikr.JamaatZikrEntity
import com.beltero.android.sajde.models.zikr.ZikrManager
import org.joda.time.DateTime
import java.util.Locale
import kotlin.math.floor

class JamaatZikrHolder : LinearLayout, LifecycleObserver {

    private val jamaatZikr: JamaatZikrEntity
    private var tickRunnable: Runnable? = null
    /**
     * Set from jamaatZikr in bindData; most readers guard against null.
     */
    var jamaatZikrBase: JamaatZikrBaseEntity? = null
    private var handler: Handler? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Inflates the row layout into this view and binds it at once; no timer runs until startTimer
     * or resume is called.
     */
    constructor(
        jamaatZikr: JamaatZikrEntity,
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        this.jamaatZikr = jamaatZikr
        inflate(context, R.layout.zikr_drawer_jamaat_item, this)
        bindData()
    }

    /**
     * millisToFinish is the remaining time and toDate the absolute end. The text is set once
     * before the timer starts, so the row never shows stale text for the first second.
     */
    private fun startCountdown(millisToFinish: Long, toDate: Long) {
        findViewById<TextView>(R.id.time_left).apply {
            setTextColor(ContextCompat.getColor(context, R.color.zikr_time_left_gray))
            ViewCompat.setBackground(this, ContextCompat.getDrawable(context, R.drawable.zikr_timer))
        }
        updateTimeLeft(millisToFinish)
        countDownTimer = object : CountDownTimer(millisToFinish, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateTimeLeft(millisUntilFinished)
            }

            // When the countdown ends, the count-up takes over from the same toDate.
            override fun onFinish() {
                cancelTimers()
                startCountUp(toDate)
            }
        }
        countDownTimer?.start()
    }

    private fun startCountUp(toDate: Long) {
        findViewById<TextView>(R.id.time_left).apply {
            setTextColor(ContextCompat.getColor(context, R.color.zikr_time_left_red))
            ViewCompat.setBackground(this, null)
        }

        handler = Handler()
        tickRunnable = Runnable {
            val fromDate = DateTime.now().millis
            // now − toDate is positive after toDate. The negated value still renders correctly
            // because setJamaatTimeLeftText uses the absolute value: 5000 ms past gives −5 s,
            // shown as 00:00:05.
            val millisLeft = fromDate - toDate
            updateTimeLeft(-1 * millisLeft)
            // Re-posts itself every second until cancelTimers removes it from the handler.
            handler?.postDelayed(tickRunnable!!, 1000L)
        }
        handler?.post(this.tickRunnable!!)
    }

    private fun updateTimeLeft(millisLeft: Long) {
        // Integer division drops the partial second: 61999 ms becomes 61, shown as 00:01:01.
        setJamaatTimeLeftText(millisLeft / 1000)
    }

    /**
     * When showAll is true, the row shows aimAmount with the goal label; otherwise it shows
     * localLeftAmount with the left label.
     */
    private fun updateAmountLabels(showAll: Boolean) {
        if (showAll) {
            findViewById<TextView>(R.id.done_amount).apply {
                text = toArabicDigits(jamaatZikrBase!!.aimAmount.toString(), false)
            }

            findViewById<TextView>(R.id.left_label).apply {
                text = context.getString(R.string.zikr_goal)
            }
        } else {
            setLeftAmount(false)
            findViewById<TextView>(R.id.left_label).apply {
                text = context.getString(R.string.zikr_left)
            }
        }
    }

    private fun setBackground(isActive: Boolean) {
        findViewById<ImageView>(R.id.selected_background)?.apply {
            val value = if (isActive) View.VISIBLE else View.GONE
            visibility = value
        }
    }

    /**
     * The value is in seconds, since updateTimeLeft divides millis by 1000. Under 60 it shows
     * 00:00:SS, under 3600 it shows 00:MM:SS, and above that it shows HH:MM:SS with a days prefix.
     * For example, 90061 s gives 1 day and 3661 s left, so 1 h, 1 min and 1 s: the days plural
     * text followed by ", 01:01:01".
     */
    private fun setJamaatTimeLeftText(mins: Long) {
        var minutes = Math.abs(mins)
        var days: Int
        var hours: Int
        var minutesPart: Int
        var seconds: Int
        var timeText: String
        if (minutes < 60L) {
            val secondsLeft = minutes
            timeText = String.format(Locale.US, "00:00:%02d", secondsLeft)
        } else {
            if (minutes < 3600L) {
                val minutesLeft = minutes / 60L
                val secondsLeft = minutes % 60L
                timeText = String.format(Locale.US, "00:%02d:%02d", minutesLeft, secondsLeft)
            } else {
                days = if (minutes < 86400L) 0 else floor((minutes.toDouble() / 60.0 / 60.0 / 24.0)).toInt()
                minutes -= (days * 24 * 3600).toLong() // remove days in seconds
                hours = floor(minutes.toDouble() / 60.0 / 60.0).toInt()
                minutes -= (hours * 3600).toLong() // remove hours
                minutesPart = floor(minutes.toDouble() / 60.0).toInt()
                minutes -= (minutesPart * 60).toLong() // remove minutes
                seconds = minutes.toInt()
                timeText =
                    (if (days == 0) "" else (resources.getQuantityString(R.plurals.days, days, days) + ", ")) +
                            String.format(Locale.US, "%02d:%02d:%02d", hours, minutesPart, seconds)
            }
        }

        // The text is written only while the entry is not all done, so a finished entry keeps
        // time_left as it was.
        jamaatZikrBase?.apply {
            if (!isAllDone()) {
                findViewById<TextView>(R.id.time_left)?.apply {
                    text = timeText
                    visibility = VISIBLE
                }
            }
        }
    }

    /**
     * With update true, the new value is written only when isNewLeftAmountValueGreaterThanOld
     * returns false; with update false, it is written unconditionally. bindData passes true and
     * updateAmountLabels passes false.
     */
    private fun setLeftAmount(update: Boolean) {
        val leftAmountView = findViewById<TextView>(R.id.done_amount)
        val oldValue = leftAmountView?.text.toString()
        val newValue = toArabicDigits(jamaatZikrBase?.localLeftAmount.toString(), false)
        val updateValue = JamaatZikrBaseEntity.isNewLeftAmountValueGreaterThanOld(oldValue, newValue)

        if (update) {
            if (!updateValue) {
                leftAmountView?.text = newValue
            }
        } else {
            leftAmountView?.text = newValue
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        cancelTimers()
    }

    /**
     * A toDate in the future starts the countdown; a past or current toDate starts the count-up at
     * once; a null toDate hides the timer. Nothing happens while jamaatZikrBase is null.
     */
    fun startTimer() {
        cancelTimers()
        jamaatZikrBase?.let {
            val toDate = it.toDate
            if (toDate != null) {
                val currentTime = DateTime.now().millis
                val millisToEndOfTimer = toDate - currentTime
                if (millisToEndOfTimer > 0) {
                    startCountdown(millisToEndOfTimer, toDate)
                } else {
                    startCountUp(toDate)
                }
            } else {
                findViewById<TextView>(R.id.time_left)?.visibility = GONE
            }
        }
    }

    /**
     * The fields are left set, so this can run repeatedly and later starts simply replace them.
     */
    fun cancelTimers() {
        countDownTimer?.cancel()
        if (tickRunnable != null) {
            handler?.removeCallbacks(tickRunnable!!)
        }
    }

    fun markDone() {
        cancelTimers()
        findViewById<TextView>(R.id.time_left).visibility = GONE
        updateAmountLabels(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        startTimer()
    }

    fun bindData() {
        jamaatZikrBase = jamaatZikr.jamaatZikrBase

        // The row is marked selected only when ZikrManager's current zikr is a group one and its
        // zikrId matches this entry's.
        val isSelected = if (ZikrManager.getInstance().currentIsJamaatZikr) {
            val currentJamaatZikr = ZikrManager.getInstance().currentJamaatZikr
            val currentJamaatZikrId = currentJamaatZikr.jamaatZikrBase.zikrId
            currentJamaatZikrId == jamaatZikrBase?.zikrId
        } else false

        setBackground(isSelected)

        findViewById<TextView>(R.id.title).apply {
            text = jamaatZikr.title
        }

        setLeftAmount(true)

        // Kept hidden until startTimer decides whether a timer applies.
        findViewById<TextView>(R.id.time_left).apply {
            visibility = GONE
        }

        val showAll = jamaatZikrBase?.isAllDone ?: false
        updateAmountLabels(showAll)

        findViewById<TextView>(R.id.done_percent).apply {
            text = jamaatZikrBase?.localDonePercentString
            // INVISIBLE rather than GONE keeps the percent's space in the layout when the entry is
            // done.
            visibility = if (jamaatZikrBase?.isAllDone == true) INVISIBLE else VISIBLE
        }

        findViewById<TextView>(R.id.label_completed).apply {
            // "All done" text
            visibility = if (jamaatZikrBase != null && jamaatZikrBase!!.isAllDone) VISIBLE else GONE
        }
    }
}
