/*
 * Tells DiffUtil how to compare DhikrItems: rows match by id and contents by equality, and for
 * matched rows whose contents differ it reports which fields changed.
 */
package app.dhikr.adapter

import androidx.recyclerview.widget.DiffUtil
import app.dhikr2.DhikrItem
import app.dhikr2.DhikrItemField

class DhikrDiffCallback : DiffUtil.ItemCallback<DhikrItem>() {

    override fun areItemsTheSame(
        oldItem: DhikrItem,
        newItem: DhikrItem
    ): Boolean {
        // Matching by id lets DiffUtil treat an edited dhikr as a change in place rather than a
        // removal plus an insertion.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: DhikrItem,
        newItem: DhikrItem
    ): Boolean {
        return oldItem == newItem
    }

    // Collects the changed fields so the view holder can rebind only those parts
    override fun getChangePayload(oldItem: DhikrItem, newItem: DhikrItem): Any? {
        // For example, if only doneToday and isFavorite differ, the payload is {DONE_TODAY,
        // IS_FAVORITE}. DhikrViewHolder handles only the text, settings and theme fields, so those
        // two reach its else branch.
        val fields = mutableSetOf<DhikrItemField>()

        if (oldItem.arabic != newItem.arabic) fields.add(DhikrItemField.ARABIC_TEXT)
        if (oldItem.transcription != newItem.transcription) fields.add(DhikrItemField.TRANSCRIPTION_TEXT)
        if (oldItem.translation != newItem.translation) fields.add(DhikrItemField.TRANSLATION_TEXT)
        if (oldItem.moreTitle != newItem.moreTitle) fields.add(DhikrItemField.TRANSLATION_TITLE)
        if (oldItem.settings.isArabicOn != newItem.settings.isArabicOn) fields.add(DhikrItemField.SETTINGS_ARABIC_ON)
        if (oldItem.settings.isTranscriptOn != newItem.settings.isTranscriptOn) fields.add(DhikrItemField.SETTINGS_TRANSCRIPT_ON)
        if (oldItem.settings.isMediumTextSize != newItem.settings.isMediumTextSize) fields.add(DhikrItemField.SETTINGS_TEXT_SIZE)
        if (oldItem.colorTheme != newItem.colorTheme) fields.add(DhikrItemField.COLOR_THEME)
        if (oldItem.doneToday != newItem.doneToday) fields.add(DhikrItemField.DONE_TODAY)
        if (oldItem.doneTotal != newItem.doneTotal) fields.add(DhikrItemField.DONE_TOTAL)
        if (oldItem.isFavorite != newItem.isFavorite) fields.add(DhikrItemField.IS_FAVORITE)
        if (oldItem.dailyGoal != newItem.dailyGoal) fields.add(DhikrItemField.DAILY_GOAL)
        if (oldItem.isDailyDone != newItem.isDailyDone) fields.add(DhikrItemField.IS_DAILY_DONE)
        // If none of the listed fields differ, the base callback's null is returned, so the row
        // gets a full bind instead of a partial one.
        return if (fields.isEmpty()) super.getChangePayload(oldItem, newItem) else fields
    }
}
