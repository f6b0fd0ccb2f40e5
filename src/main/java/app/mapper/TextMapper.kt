package app.mapper

import app.quran.QuranText
import com.beltero.android.sajde.models.quran.TextEntity

class TextMapper {

    companion object {
        /**
         * The entity's textId becomes rowId. A null text is replaced by an empty string, so
         * QuranText text is never null.
         */
        fun toText(textEntity: TextEntity): QuranText {
            return QuranText(
                rowId = textEntity.textId,
                index = textEntity.index,
                ayat = textEntity.ayat,
                bookId = textEntity.bookId,
                surahId = textEntity.surahId,
                text = textEntity.text ?: "",
                notes = textEntity.notes,
                modified = textEntity.modified,
            )
        }
    }
}
