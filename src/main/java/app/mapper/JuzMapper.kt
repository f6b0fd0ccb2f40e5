package app.mapper

import app.quran.model.Juz
import com.beltero.android.sajde.models.quran.JuzEntity

class JuzMapper {

    companion object {
        /**
         * ayat is filled from the entity's ayatId field. surahBase goes through
         * SurahBaseMapper.
         */
        fun toJuz(juzEntity: JuzEntity): Juz {
            return Juz(
                juz = juzEntity.juzId,
                surahBase = SurahBaseMapper.toSurahBase(juzEntity.surahBase),
                ayat = juzEntity.ayatId
            )
        }
    }
}
