/*
 * Converts a TextEntity into a QuranText, renaming ayat to ayatNumber and surahId to surahNumber.
 */
package app.mapper

import app.quran.QuranText
import com.beltero.android.sajde.models.quran.TextEntity

class TextMapper {

    companion object {
        fun toText(textEntity: TextEntity): QuranText {
            return QuranText(
                textId = textEntity.textId,
                index = textEntity.index,
                ayatNumber = textEntity.ayat,
                bookId = textEntity.bookId,
                surahNumber = textEntity.surahId,
                text = textEntity.text ?: "",
                notes = textEntity.notes,
                modified = textEntity.modified,
            )
        }
    }
}
