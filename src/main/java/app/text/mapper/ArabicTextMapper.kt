package app.text.mapper

import app.quran.QuranText
import com.beltero.android.sajde.common.data.db.quran.entity.ArabicTextEntity

object ArabicTextMapper {
    fun map(arabicTextEntity: ArabicTextEntity): QuranText {
        // A null text becomes an empty string, as QuranText always has text.
        return QuranText(arabicTextEntity.textId,
            arabicTextEntity.index,
            arabicTextEntity.ayat,
            arabicTextEntity.bookId,
            arabicTextEntity.surahId,
            arabicTextEntity.text ?: "",
            arabicTextEntity.notes,
            arabicTextEntity.modified)
    }
}
