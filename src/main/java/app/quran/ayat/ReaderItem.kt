package app.quran.ayat

import app.quran.QuranText
import app.quran.TranscriptionText

/**
 * A row of the surah reader's list: an ayah with everything its row shows, or an empty header
 * row above the first and below the last ayah.
 */
sealed class ReaderItem {
    /** The adapter's stable id and the diff identity. */
    abstract val itemId: Long

    /** Header rows carry negative ids, so they never meet an ayah number. */
    data class HeaderItem(val id: Int) : ReaderItem() {
        override val itemId: Long get() = id.toLong()
    }

    data class AyahItem(
        val ayah: Int,
        val quranText: QuranText,
        val translation: QuranText?,
        val transcription: TranscriptionText?,
        val shouldShowBismillah: Boolean,
        val isLastAyah: Boolean,
        val previousSurahName: String?,
        val nextSurahName: String?,
        val isBookmarked: Boolean,
        val isFavorited: Boolean,
        val hasNotes: Boolean,
        val pageNumber: Int?,
        val quarterNumber: Int?,
        val juzNumber: Int?,
        val isArabicEnabled: Boolean,
        val isTranslationEnabled: Boolean,
        val isTranscriptionEnabled: Boolean,
        val translationTextSize: Int,
        val arabicTextSize: Int,
        val currentFont: Int,
        val isLeftToRight: Boolean,
        val colorSettings: String,
    ) : ReaderItem() {
        override val itemId: Long get() = ayah.toLong()
    }
}
