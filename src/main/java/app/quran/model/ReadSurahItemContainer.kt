/*
 * Bundles what is needed to draw a surah's reading rows in one immutable value: the Arabic,
 * translation and transcription verse lists, which of them are shown, and font, size, page and
 * colour settings.
 */
package app.quran.model

import android.util.SparseArray
import app.quran.QuranText
import app.quran.TranscriptionText
import app.quran.menu.ReadingTheme

/**
 * With no arguments, Arabic and translation are shown and transcription is hidden. colorSettings
 * holds a ReadingTheme enum name, WHITE by default.
 */
data class ReadSurahItemContainer(
    val arabicAyats: List<QuranText> = emptyList(),
    val translationAyats: List<QuranText> = emptyList(),
    val transcriptionAyats: List<TranscriptionText> = emptyList(),
    val isArabicEnabled: Boolean = true,
    val isTranslationEnabled: Boolean = true,
    val isTranscriptionEnabled: Boolean = false,
    val currentFont:Int = 2,
    val arabicTextSize: Int = 26,
    val translationTextSize: Int = 15,
    val currentPages: SparseArray<Int> = SparseArray(),
    val currentQuarters: SparseArray<Int> = SparseArray(),
    val colorSettings: String = ReadingTheme.WHITE.name,
    // Bumped on every surah load so equal verses still rebuild the rows.
    val refreshCount: Int = 0
)
