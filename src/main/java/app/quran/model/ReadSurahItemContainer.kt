package app.quran.model

import android.util.SparseArray
import app.quran.menu.ReadingTheme

/**
 * Data class equality compares the SparseArray fields by reference, since SparseArray does not
 * override equals, so two default-built containers are unequal.
 */
data class ReadSurahItemContainer(
    val arabicAyats: List<*> = emptyList<Any>(),
    val translationAyats: List<*> = emptyList<Any>(),
    val transcriptionAyats: List<*> = emptyList<Any>(),
    val isArabicEnabled: Boolean = true,
    val isTranslationEnabled: Boolean = true,
    val isTranscriptionEnabled: Boolean = false,
    val currentFont:Int = 2,
    val arabicTextSize: Int = 26,
    val translationTextSize: Int = 15,
    val currentPages: SparseArray<*> = SparseArray<Any>(),
    val currentQuarters: SparseArray<*> = SparseArray<Any>(),
    val colorSettings: String = ReadingTheme.WHITE.name
)
