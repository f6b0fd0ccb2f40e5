/*
 * Builds a Note from its entity and an optional Arabic text row. Text and modified are copied as
 * they are, and suraAyah is computed from the index through PageLocator.toPosition.
 */
package app.mapper

import app.index.PageLocator
import app.quran.model.Note
import com.beltero.android.sajde.common.data.db.quran.entity.ArabicTextEntity
import app.text.mapper.ArabicTextMapper
import com.beltero.android.sajde.models.quran.NoteEntity

class NoteMapper {

    companion object {
        fun toNote(noteEntity: NoteEntity, arabicTextEntity: ArabicTextEntity?): Note {
            return Note(
                index = noteEntity.index,
                text = noteEntity.text,
                suraAyah = PageLocator.toPosition(noteEntity.index),
                modified = noteEntity.modified,
                arabicText = arabicTextEntity?.let {
                    // Without a text entity, arabicText stays null instead of failing.
                    ArabicTextMapper.map(it).text
                }
            )
        }
    }
}
