/*
 * Converts a TranscriptionEntity into a TranscriptionText field by field.
 */
package app.mapper

import app.quran.TranscriptionText
import com.beltero.android.sajde.models.quran.TranscriptionEntity

class TranscriptionMapper {

    companion object {
        fun toTranscription(transcriptionEntity: TranscriptionEntity): TranscriptionText {
            return TranscriptionText(
                rowId = transcriptionEntity.rowId,
                index = transcriptionEntity.index,
                bookId = transcriptionEntity.bookId,
                text = transcriptionEntity.text ?: "",
                modified = transcriptionEntity.modified
            )
        }
    }
}
