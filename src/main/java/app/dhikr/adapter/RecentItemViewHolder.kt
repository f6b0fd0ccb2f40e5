/*
 * Holder for one recent-dhikr row on the home screen: a title, a relative time label, count text
 * and a progress view. A full bind draws all three parts. bindPartial maps each RecentField flag
 * from RecentItemDiffCallback to the one part it affects. The click listener is set once in init
 * and reads the item property at click time, so it reports the dhikrId and isJamaatDhikr of the
 * item bound most recently.
 */
package app.dhikr.adapter

import android.annotation.SuppressLint
import androidx.core.view.isVisible
import app.adapter.BindingViewHolder
import app.dhikr2.HomeItem
import app.dhikr2.HomeItem.RecentDhikrItem
import app.dhikr2.RecentField
import app.ui.binding.ItemDhikrDashboardRecentDhikrBinding
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class RecentItemViewHolder(
    private val binding: ItemDhikrDashboardRecentDhikrBinding,
    private val onRecentItemClickListener: (dhikrId: Int, isJamaatDhikr: Boolean) -> Unit,
) : BindingViewHolder<HomeItem>(binding) {

    /**
     * Replaced on every bind. A click before the first bind would throw because the property is
     * still uninitialized.
     */
    lateinit var item: RecentDhikrItem

    init {
        // The lambda reads the holder's item property rather than capturing one item, so a rebind
        // needs no new listener.
        binding.backgroundView.setThrottleOnClickListener { onRecentItemClickListener(item.dhikrId, item.isJamaatDhikr) }
    }

    override fun bind(item: HomeItem) {
        bindItem(item as RecentDhikrItem)
    }

    override fun bindPartial(item: HomeItem, changedFields: Set<Any>) {
        bindPartial(item as RecentDhikrItem, changedFields)
    }

    private fun bindItem(item: RecentDhikrItem) {
        this.item = item
        bindTitle(item)
        bindTime(item)
        bindStats(item)
    }

    private fun bindPartial(item: RecentDhikrItem, changedFields: Set<Any>) {
        this.item = item
        changedFields.forEach { field ->
            bindChangedField(item, field)
        }
    }

    private fun bindChangedField(item: RecentDhikrItem, field: Any) {
        // Values with no branch here, such as category flags, are skipped without drawing
        // anything.
        when (field) {
            RecentField.RECENT_TITLE -> bindTitle(item)

            RecentField.RECENT_TIME -> bindTime(item)

            RecentField.RECENT_TODAY,
            RecentField.RECENT_TOTAL,
            RecentField.RECENT_DAILY_GOAL -> bindStats(item)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindStats(item: RecentDhikrItem) {
        // Each count is passed through toArabicDigits with false and then
        // formatNumberWithSeparators, and the text is assembled as "today / dailyGoal (total)".
        // For example, today 12, dailyGoal 33 and total 1500 fill those three slots in that order.
        val todayFormatted =
            AppUtils.formatNumberWithSeparators(AppUtils.toArabicDigits(item.today.toString(), false))
        val dailyGoalFormatted =
            AppUtils.formatNumberWithSeparators(AppUtils.toArabicDigits(item.dailyGoal.toString(), false))
        val totalFormatted =
            AppUtils.formatNumberWithSeparators(AppUtils.toArabicDigits(item.total.toString(), false))
        binding.countTextView.text = "$todayFormatted / $dailyGoalFormatted ($totalFormatted)"
        // todayProgress has no RecentField flag of its own, so a change to it alone reaches this
        // call only through a full rebind.
        binding.progressView.showProgress(item.today, item.todayProgress)
    }

    @SuppressLint("SetTextI18n")
    private fun bindTime(item: RecentDhikrItem) {
        // A time of 0 or less hides the label, although its text is still set.
        binding.timeTextView.isVisible = item.time > 0
        binding.timeTextView.text = AppUtils.formatTimeAgo(item.time)
    }

    private fun bindTitle(item: RecentDhikrItem) {
        binding.titleTextView.text = item.title
    }
}
