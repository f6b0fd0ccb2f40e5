/*
 * Tells DiffUtil how a ReaderItem list changed. Two items are the same when their itemId matches,
 * and their contents are equal when the items are ==. A changed pair of AyahItems gets a payload
 * naming the fields that differ, so a holder can update only those parts. The payload is a set of
 * AyahChangeField values, or null, which asks for a full rebind.
 */
package app.quran.ayat

import androidx.recyclerview.widget.DiffUtil

class AyahDiffCallback : DiffUtil.ItemCallback<ReaderItem>() {
    override fun areItemsTheSame(oldItem: ReaderItem, newItem: ReaderItem) =
        isSameAyah(oldItem, newItem)

    override fun areContentsTheSame(oldItem: ReaderItem, newItem: ReaderItem) =
        contentsEqual(oldItem, newItem)

    override fun getChangePayload(
        oldItem: ReaderItem,
        newItem: ReaderItem,
    ): Any? = changePayloadOf(oldItem, newItem)

    private fun contentsEqual(oldItem: ReaderItem, newItem: ReaderItem): Boolean = oldItem == newItem

    private fun isSameAyah(oldItem: ReaderItem, newItem: ReaderItem): Boolean =
        oldItem.itemId == newItem.itemId

    /**
     * DiffUtil asks for a payload only when the ids match and the contents differ. Header items,
     * or a pair where either item is not an AyahItem, add no fields and fall through to the base
     * class, which returns null.
     */
    private fun changePayloadOf(
        oldItem: ReaderItem,
        newItem: ReaderItem,
    ): Any? {
        // LinkedHashSet keeps the fields in the order the checks below run, so every payload lists
        // them in a fixed order.
        val changes = LinkedHashSet<AyahChangeField>()

        if (oldItem is ReaderItem.AyahItem && newItem is ReaderItem.AyahItem) {
            // A partial rebind leaves the surah buttons (names, and the surah their clicks open)
            // and the transcript's side as they were; these change with the surah or the
            // translation book, so such a change gets a full rebind.
            if (oldItem.quranText.surahNumber != newItem.quranText.surahNumber ||
                oldItem.isLeftToRight != newItem.isLeftToRight ||
                oldItem.previousSurahName != newItem.previousSurahName ||
                oldItem.nextSurahName != newItem.nextSurahName
            ) {
                return null
            }

            // The whole quranText is compared here. Its surah number is already known to be equal,
            // so this catches a change in any other part of it.
            if (oldItem.quranText != newItem.quranText) changes.add(AyahChangeField.ARABIC_TEXT)
            if (oldItem.isArabicEnabled != newItem.isArabicEnabled) {
                changes.add(AyahChangeField.IS_ARABIC_ENABLED)
            }
            if (oldItem.translation != newItem.translation) {
                changes.add(AyahChangeField.TRANSLATION_TEXT)
            }
            if (oldItem.isTranslationEnabled != newItem.isTranslationEnabled) {
                changes.add(AyahChangeField.IS_TRANSLATION_ENABLED)
            }
            if (oldItem.transcription != newItem.transcription) {
                changes.add(AyahChangeField.TRANSCRIPTION_TEXT)
            }
            if (oldItem.isTranscriptionEnabled != newItem.isTranscriptionEnabled) {
                changes.add(AyahChangeField.IS_TRANSCRIPTION_ENABLED)
            }
            if (oldItem.shouldShowBismillah != newItem.shouldShowBismillah) {
                changes.add(AyahChangeField.SHOULD_SHOW_BISMILLAH)
            }
            if (oldItem.isLastAyah != newItem.isLastAyah) {
                changes.add(AyahChangeField.IS_LAST_AYAH)
            }
            if (oldItem.isBookmarked != newItem.isBookmarked) {
                changes.add(AyahChangeField.IS_BOOKMARKED)
            }
            if (oldItem.isFavorited != newItem.isFavorited) {
                changes.add(AyahChangeField.IS_FAVORITED)
            }
            if (oldItem.hasNotes != newItem.hasNotes) {
                changes.add(AyahChangeField.HAS_NOTES)
            }
            if (oldItem.pageNumber != newItem.pageNumber) {
                changes.add(AyahChangeField.PAGE_NUMBER)
            }
            if (oldItem.quarterNumber != newItem.quarterNumber) {
                changes.add(AyahChangeField.QUARTER_NUMBER)
            }
            if (oldItem.juzNumber != newItem.juzNumber) {
                changes.add(AyahChangeField.JUZ_NUMBER)
            }
            if (oldItem.currentFont != newItem.currentFont) {
                changes.add(AyahChangeField.CURRENT_FONT)
            }
            if (oldItem.arabicTextSize != newItem.arabicTextSize) {
                changes.add(AyahChangeField.ARABIC_TEXT_SIZE)
            }
            if (oldItem.translationTextSize != newItem.translationTextSize) {
                changes.add(AyahChangeField.TRANSLATION_TEXT_SIZE)
            }
            if (oldItem.colorSettings != newItem.colorSettings) {
                changes.add(AyahChangeField.COLOR_SETTINGS)
            }
        }

        // An empty set means the items differ only in fields not checked above, and returning null
        // instead of an empty set gives a full rebind. For example, if only isBookmarked and
        // hasNotes flipped, the payload is {IS_BOOKMARKED, HAS_NOTES}.
        return if (changes.isEmpty()) {
            super.getChangePayload(oldItem, newItem)
        } else {
            changes
        }
    }
}
