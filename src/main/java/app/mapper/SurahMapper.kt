/*
 * Converts a SurahEntity into a Surah, renaming surahId to id and copying the title, search, note
 * and modified fields unchanged.
 */
package app.mapper

import app.quran.model.Surah
import com.beltero.android.sajde.models.quran.SurahEntity

class SurahMapper {

    companion object {
        fun toSurah(surahEntity: SurahEntity): Surah {
            return Surah(
                id = surahEntity.surahId,
                languageCode = surahEntity.languageCode,
                title = surahEntity.title,
                titleSearch = surahEntity.titleSearch,
                titleTranslation = surahEntity.titleTranslation,
                titleTranslationSearch = surahEntity.titleTranslationSearch,
                notes = surahEntity.notes,
                surahBase = SurahBaseMapper.toSurahBase(surahEntity.surahBase),
                modified = surahEntity.modified,
            )
        }
    }
}
