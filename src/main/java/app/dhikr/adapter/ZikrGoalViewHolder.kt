/*
 * Binds a group goal row (JamaatDhikrItem) and runs a live clock in timeLeft. Before toDate, a
 * CountDownTimer counts down once a second. After toDate, a main-looper Handler counts up the time
 * elapsed since then. The clock starts on attach, on resume and when the item is not completed. It
 * stops on pause, on detach and when the item is completed. startTimer cancels any running clock
 * first, and a finished countdown switches into elapsed mode. The lifecycle observer is registered
 * only while the row is attached.
 */
package app.dhikr.adapter

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.adapter.BindingViewHolder
import app.dhikr.DhikrTheme
import app.dhikr2.GoalField
import app.dhikr2.JamaatDhikrItem
import app.ui.binding.ItemDhikrListJamaatBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor

class ZikrGoalViewHolder(
    private val lifecycleOwner: LifecycleOwner,
    private val colorProvider: () -> DhikrTheme,
    private val binding: ItemDhikrListJamaatBinding,
    private val onJamaatItemClickListener: (id: Int) -> Unit,
) : BindingViewHolder<JamaatDhikrItem>(binding) {

    /**
     * At most one countdown is active at a time. cancelTimers stops it before any new clock
     * starts.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * A new Handler is created on every switch to elapsed mode. tickRunnable is the
     * self-rescheduling tick posted to it.
     */
    private var handler: Handler? = null
    private var tickRunnable: Runnable? = null

    lateinit var item: JamaatDhikrItem

    companion object {}

    init {
        binding.root.setThrottleOnClickListener {
            onJamaatItemClickListener(item.id)
        }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            resumeTimers()
        }

        override fun onPause(owner: LifecycleOwner) {
            pauseTimers()
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun bind(data: JamaatDhikrItem) {
        bindAll(data as JamaatDhikrItem)
    }

    fun bindAll(item: JamaatDhikrItem) {
        this.item = item
        bindTitle(item)
        bindAim(item)
        bindDonePercent(item)
        bindTimeLeft(item)
        bindCompleted(item)
        bindSelected(item)
        // bindCompleted also starts or cancels the clock, so a full bind restarts it for the newly
        // bound item.
        bindColorTheme(colorProvider())
    }

    /**
     * Partial bind — update only the supplied fields.
     */
    override fun bindPartial(data: JamaatDhikrItem, fields: Set<Any>) {
        bindItemWithFields(data as JamaatDhikrItem, fields)
    }

    fun bindItemWithFields(item: JamaatDhikrItem, fields: Set<Any>) {
        this.item = item
        fields.forEach { field -> bindField(item, field) }
    }

    /** Dispatches a single [GoalField] to its bind* helper. */
    private fun bindField(item: JamaatDhikrItem, field: Any) = when (field) {
        GoalField.TITLE -> bindTitle(item)
        GoalField.AIM_AMOUNT -> bindAim(item)
        GoalField.DONE_PERCENT -> bindDonePercent(item)
        GoalField.TO_DATE -> {
            // A changed deadline restarts the clock from the new toDate, unless the goal is
            // already completed.
            if (!item.isCompleted) startTimer() else cancelTimers()
            bindTimeLeft(item)
        }
        GoalField.IS_COMPLETED -> bindCompleted(item)
        GoalField.IS_SELECTED -> bindSelected(item)
        GoalField.COLOR_THEME -> bindColorTheme(colorProvider())
        else -> { /* other fields are ignored */ }
    }

    override fun onAttach() {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // Reads item, so the row must already be bound when it is attached.
        if (!item.isCompleted) startTimer()
    }

    override fun onDetach() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        pauseTimers()
    }

    // ── Timer logic ───────────────────────────────────────────────────────────

    private inner class CountDownTicker(
        millisInFuture: Long,
        private val elapsedStart: Long,
    ) : CountDownTimer(millisInFuture, 1000L) {

        override fun onTick(millisUntilFinished: Long) {
            updateTimeText(millisUntilFinished)
        }

        /**
         * elapsedStart is the same toDate that started the countdown, so the clock continues by
         * counting up from that deadline.
         */
        override fun onFinish() {
            cancelTimers()
            showElapsed(elapsedStart)
        }
    }

    private fun pauseTimers() = cancelTimers()

    private fun resumeTimers() {
        if (!item.isCompleted) startTimer()
    }

    private fun startTimer() {
        cancelTimers()
        // With no deadline no clock runs and the text is left as it is. bindTimeLeft hides the
        // view in that case.
        val toDate = item.toDate ?: return
        val diff = toDate - System.currentTimeMillis()
        // For example, a toDate 90 s ahead gives a 90000 ms countdown. A diff of zero or less
        // shows the elapsed time instead.
        if (diff > 0) showCountdown(diff, toDate) else showElapsed(toDate)
    }

    private fun cancelTimers() {
        countDownTimer?.cancel()
        // Only pending ticks are removed. The handler itself is kept until the next switch to
        // elapsed mode replaces it.
        tickRunnable?.let { handler?.removeCallbacks(it) }
    }

    private fun showCountdown(diff: Long, toDate: Long) {
        binding.timeLeft.setTextColor(
            ContextCompat.getColor(binding.timeLeft.context, R.color.zikr_time_left_gray)
        )
        ViewCompat.setBackground(
            binding.timeLeft,
            ContextCompat.getDrawable(binding.timeLeft.context, R.drawable.zikr_timer)
        )
        // Shows the starting value at once instead of waiting for the first tick.
        updateTimeText(diff)
        countDownTimer = CountDownTicker(diff, toDate).start()
    }

    private fun showElapsed(toDate: Long) {
        binding.timeLeft.setTextColor(android.graphics.Color.WHITE)
        ViewCompat.setBackground(
            binding.timeLeft,
            ContextCompat.getDrawable(binding.timeLeft.context, R.drawable.zikr_timer2)
        )
        handler = Handler(Looper.getMainLooper())
        tickRunnable = Runnable { tickElapsed(toDate) }
        // The first tick runs right away. tickElapsed then reposts itself every 1000 ms until
        // cancelTimers removes it.
        handler!!.post(tickRunnable!!)
    }

    private fun tickElapsed(toDate: Long) {
        val elapsed = System.currentTimeMillis() - toDate
        // The sign does not matter because updateTimeText works on the absolute value.
        val remaining = elapsed * -1
        updateTimeText(remaining)
        handler?.postDelayed(tickRunnable!!, 1000L)
    }

    private fun updateTimeText(diff: Long) {
        // Integer division truncates toward zero before the absolute value is taken, so −61500 ms
        // becomes 61 s.
        val sec = abs(diff / 1000)
        val text = when {
            sec < 60 -> String.format(Locale.US, "00:00:%02d", sec)
            // For example, 75 s gives "00:01:15".
            sec < 3600 -> String.format(Locale.US, "00:%02d:%02d", sec / 60, sec % 60)
            else -> {
                // For example, sec = 90061 gives days = 1, a remainder of 3661, then 1 hour, 1
                // minute and 1 second, so the text is the plural days label followed by
                // "01:01:01".
                val days = if (sec >= 86400) floor(sec / 60.0 / 60 / 24).toInt() else 0
                var remainder = sec - days * 86400
                val hours = floor(remainder / 60.0 / 60).toInt()
                remainder -= hours * 3600
                val min = floor(remainder / 60.0).toInt()
                remainder -= min * 60
                val sec2 = remainder.toInt()
                // The day count is both the plural quantity and the format argument.
                val daysLabel = if (days == 0) ""
                else binding.timeLeft.resources
                    .getQuantityString(R.plurals.days_short, days, days) + ", "
                daysLabel + String.format(Locale.US, "%02d:%02d:%02d", hours, min, sec2)
            }
        }
        binding.timeLeft.text = text
    }

    // ── Field bindings ────────────────────────────────────────────────────────

    private fun bindColorTheme(theme: DhikrTheme) {
        val context = binding.root.context
        // The themed background goes on bgContainer rather than on the root view.
        binding.bgContainer.background = StorageHelper.run { context.getDrawableOrNull(theme.dhikrItemBackgroundDrawable) }
        binding.titleText.setTextColor(ContextCompat.getColor(context, theme.itemTitleColor))
        binding.doneAmount.setTextColor(ContextCompat.getColor(context, theme.itemDoneAmountColor))
        // The percentage uses the title color, not the done-amount color.
        binding.donePercent.setTextColor(ContextCompat.getColor(context, theme.itemTitleColor))
    }

    private fun bindAim(item: JamaatDhikrItem) {
        binding.doneAmount.text = item.aimAmount
        // The label beside the amount switches between the goal text and the remaining text,
        // depending on completion.
        binding.leftLabel.setText(if (item.isCompleted) R.string.zikr_goal else R.string.zikr_left)
    }

    private fun bindDonePercent(item: JamaatDhikrItem) {
        binding.donePercent.visibility = if (item.isCompleted) View.GONE else View.VISIBLE
        binding.donePercent.text = item.donePercent
    }

    private fun bindCompleted(item: JamaatDhikrItem) {
        binding.labelCompleted.visibility = if (item.isCompleted) View.VISIBLE else View.GONE
        // Completion controls the clock as well as the label: an open goal starts ticking, and a
        // completed one stops.
        if (!item.isCompleted) startTimer() else cancelTimers()
        bindTimeLeft(item)
    }

    private fun bindSelected(item: JamaatDhikrItem) {
        binding.iconSelected.visibility = if (item.isSelected) View.VISIBLE else View.GONE
    }

    private fun bindTitle(item: JamaatDhikrItem) {
        binding.titleText.text = item.title
    }

    private fun bindTimeLeft(item: JamaatDhikrItem) {
        // The time view shows only when there is a deadline and the goal is still open.
        binding.timeLeft.visibility =
            if (item.toDate != null && !item.isCompleted) View.VISIBLE else View.GONE
    }
}
