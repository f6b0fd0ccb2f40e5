package app.text.mapper

import app.quran.QuranText
import app.text.entity.ArabicTextEntity

object ArabicTextMapper {
    fun map(arabicTextEntity: ArabicTextEntity): QuranText {
        // Null notes become an empty string, so QuranText never gets null notes from this mapper.
        return QuranText(arabicTextEntity.ayatNumber,
            arabicTextEntity.index,
            arabicTextEntity.ayatNumber2,
            arabicTextEntity.bookId,
            arabicTextEntity.text,
            arabicTextEntity.notes ?: "",
            arabicTextEntity.surahNumber,
            arabicTextEntity.modified)
    }
}
