/*
 * Diff rules for the home screen list, which mixes category tiles and recent-dhikr rows. Both
 * subtypes match by id and count as unchanged when equal. For a pair of the same subtype, the
 * changed properties are collected as RecentField flags: CATEGORY_ flags for CategoryItem and
 * RECENT_ flags for RecentDhikrItem. View holders read these flags in bindPartial.
 */
package app.dhikr.adapter

import androidx.recyclerview.widget.DiffUtil
import app.dhikr2.HomeItem
import app.dhikr2.RecentField

class RecentItemDiffCallback : DiffUtil.ItemCallback<HomeItem>() {

    override fun areItemsTheSame(oldItem: HomeItem, newItem: HomeItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: HomeItem, newItem: HomeItem) = oldItem == newItem

    override fun getChangePayload(oldItem: HomeItem, newItem: HomeItem): Any? {
        val changes = mutableSetOf<RecentField>()

        // Compare CategoryItem props
        if (oldItem is HomeItem.CategoryItem && newItem is HomeItem.CategoryItem) {
            oldItem.let { old ->
                newItem.let { new ->
                    if (old.title != new.title) changes.add(RecentField.CATEGORY_TITLE)
                    if (old.drawable != new.drawable) changes.add(RecentField.CATEGORY_IMAGE)
                    if (old.drawable != new.drawable) changes.add(RecentField.CATEGORY_IMAGE)
                    if (old.icon != new.icon) changes.add(RecentField.CATEGORY_ICON)
                    if (old.count != new.count) changes.add(RecentField.CATEGORY_COUNT)
                }
            }
        }

        // Compare RecentDhikrItem props
        if (oldItem is HomeItem.RecentDhikrItem && newItem is HomeItem.RecentDhikrItem) {
            oldItem.let { old ->
                newItem.let { new ->
                    if (old.title != new.title) changes.add(RecentField.RECENT_TITLE)
                    // RECENT_TODAY, RECENT_TOTAL and RECENT_DAILY_GOAL stay separate flags here,
                    // although RecentItemViewHolder redraws all its stats for any of them.
                    if (old.time != new.time) changes.add(RecentField.RECENT_TIME)
                    if (old.today != new.today) changes.add(RecentField.RECENT_TODAY)
                    if (old.total != new.total) changes.add(RecentField.RECENT_TOTAL)
                    if (old.dailyGoal != new.dailyGoal) changes.add(RecentField.RECENT_DAILY_GOAL)
                }
            }
        }

        // An empty set falls back to the base payload. So a difference only in an unchecked
        // property, such as todayProgress or dhikrId, still causes a full rebind.
        return if (changes.isNotEmpty()) changes else super.getChangePayload(oldItem, newItem)
    }
}
