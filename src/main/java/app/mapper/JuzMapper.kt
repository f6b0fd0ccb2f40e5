package app.mapper

import app.quran.model.Juz
import com.beltero.android.sajde.models.quran.JuzEntity

class JuzMapper {

    companion object {
        /**
         * ayatsCount is filled from the entity's ayatId field. surahBase goes through
         * SurahBaseMapper.
         */
        fun toJuz(juzEntity: JuzEntity): Juz {
            return Juz(
                juzId = juzEntity.juzId,
                surahBase = SurahBaseMapper.toSurahBase(juzEntity.surahBase),
                ayatsCount = juzEntity.ayatId
            )
        }
    }
}
