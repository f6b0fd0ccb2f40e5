/*
 * Tells RecyclerView's diffing how to match dhikr list entries by id, when two versions count as
 * unchanged, and which fields differ between them. DiffUtil calls getChangePayload only for pairs
 * whose ids match but whose contents differ. It returns a set of RendaTorField flags that view
 * holders read in bindPartial, so they redraw only those parts.
 */
package app.dhikr.adapter

import androidx.recyclerview.widget.DiffUtil
import app.dhikr2.RendaTorField
import app.dhikr2.DhikrListItem

class DhikrItemDiffCallback : DiffUtil.ItemCallback<DhikrListItem>() {

    override fun areItemsTheSame(oldItem: DhikrListItem, newItem: DhikrListItem) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: DhikrListItem, newItem: DhikrListItem) =
        oldItem == newItem

    override fun getChangePayload(oldItem: DhikrListItem, newItem: DhikrListItem): Any? {
        // A set, so several inputs that map to one flag, such as today, todayProgress and
        // isDailyDone, still yield that flag once.
        val changes = mutableSetOf<RendaTorField>()

        // Compare container (tabs) props
        if (oldItem is DhikrListItem.JamaatDhikrContainerItem &&
            newItem is DhikrListItem.JamaatDhikrContainerItem) {
            if (oldItem.items != newItem.items) {
                changes.add(RendaTorField.JAMAAT_LIST)
            }
        }

        // Compare DhikrItem props
        if (oldItem is DhikrListItem.DhikrItem && newItem is DhikrListItem.DhikrItem) {
            oldItem.let { old ->
                newItem.let { new ->
                    if (old.position != new.position) changes.add(RendaTorField.POSITION)
                    if (old.title != new.title) changes.add(RendaTorField.TITLE)
                    if (old.description != new.description) changes.add(RendaTorField.DESCRIPTION)
                    if (old.total != new.total) changes.add(RendaTorField.TOTAL)
                    // Three separate properties share TODAY_OR_IS_DAILY_DONE, so a change to
                    // todayProgress alone still triggers that redraw.
                    if (old.today != new.today) changes.add(RendaTorField.TODAY_OR_IS_DAILY_DONE)
                    if (old.todayProgress != new.todayProgress) changes.add(RendaTorField.TODAY_OR_IS_DAILY_DONE)
                    if (old.isDailyDone != new.isDailyDone) changes.add(RendaTorField.TODAY_OR_IS_DAILY_DONE)
                    if (old.dailyGoal != new.dailyGoal) changes.add(RendaTorField.DAILY_GOAL)
                    if (old.isFavorite != new.isFavorite) changes.add(RendaTorField.IS_FAVORITE)
                    if (old.isSelected != new.isSelected) changes.add(RendaTorField.IS_SELECTED)
                    if (old.colorTheme != new.colorTheme) changes.add(RendaTorField.COLOR_THEME)
                }
            }
        }

        // An empty set, for example when only an unchecked property differs, falls back to the
        // base payload (null), which makes RecyclerView do a full rebind instead of a partial one.
        return if (changes.isNotEmpty()) changes else super.getChangePayload(oldItem, newItem)
    }
}
