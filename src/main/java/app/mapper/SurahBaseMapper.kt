/*
 * Copies a SurahBaseEntity into a SurahBase, renaming ayatsCount to ayatCount. SurahMapper and
 * JuzMapper both reuse this mapper for their nested surahBase.
 */
package app.mapper

import app.quran.model.SurahBase
import com.beltero.android.sajde.models.quran.SurahBaseEntity

class SurahBaseMapper {

    companion object {
        fun toSurahBase(surahBaseEntity: SurahBaseEntity): SurahBase {
            return SurahBase(
                surahId = surahBaseEntity.surahId,
                name = surahBaseEntity.name,
                ayatCount = surahBaseEntity.ayatsCount,
                rukuCount = surahBaseEntity.rukuCount,
                startIndex = surahBaseEntity.startIndex,
                revealedOrder = surahBaseEntity.revealedOrder,
                revealedCity = surahBaseEntity.revealedCity,
            )
        }
    }
}
