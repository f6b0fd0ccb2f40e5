/*
 * Diff rules for jamaat goal pages. Entries match by id and count as unchanged when equal.
 * Otherwise the seven checked fields that differ are reported as a set of GoalField flags for a
 * partial rebind.
 */
package app.dhikr.adapter

import androidx.recyclerview.widget.DiffUtil
import app.dhikr2.GoalField
import app.dhikr2.JamaatDhikrItem

class GoalItemDiffCallback : DiffUtil.ItemCallback<JamaatDhikrItem>() {

    override fun areItemsTheSame(oldItem: JamaatDhikrItem, newItem: JamaatDhikrItem) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: JamaatDhikrItem, newItem: JamaatDhikrItem) =
        oldItem == newItem

    override fun getChangePayload(oldItem: JamaatDhikrItem, newItem: JamaatDhikrItem): Any? {
        val changes = mutableSetOf<GoalField>()
        if (oldItem.title != newItem.title) changes.add(GoalField.TITLE)
        if (oldItem.aimAmount != newItem.aimAmount) changes.add(GoalField.AIM_AMOUNT)
        if (oldItem.donePercent != newItem.donePercent) changes.add(GoalField.DONE_PERCENT)
        if (oldItem.toDate != newItem.toDate) changes.add(GoalField.TO_DATE)
        if (oldItem.isCompleted != newItem.isCompleted) changes.add(GoalField.IS_COMPLETED)
        if (oldItem.isSelected != newItem.isSelected) changes.add(GoalField.IS_SELECTED)
        if (oldItem.colorTheme != newItem.colorTheme) changes.add(GoalField.COLOR_THEME)
        // If the items are unequal but none of the seven checked fields differ, the base payload
        // is returned and the page is rebound in full.
        return if (changes.isNotEmpty()) changes else super.getChangePayload(oldItem, newItem)
    }
}
