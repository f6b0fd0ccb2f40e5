/*
 * Moves dhikr records between three shapes: the database entity, the domain Dhikr and the API
 * response. The two entity conversions copy every field, in opposite directions. The response path
 * parses the status string and the modified timestamp, and gives defaults to fields the response
 * lacks.
 */
package app.dhikr.mapper

import app.dhikr.Dhikr
import app.dhikr.DhikrTypeId
import app.dhikr3.DhikrEntity
import app.time.IsoDateFormatter
import com.beltero.android.sajde.dhikr.data.api.response.DhikrResponse

object DhikrMapper {

    fun fromEntity(entity: DhikrEntity): Dhikr {
        return Dhikr(
            id = entity.id,
            status = entity.status,
            arabic = entity.arabic,
            position = entity.position,
            modified = entity.modified,
            isFavorite = entity.isFavorite,
            audioUrl = entity.audioUrl,
            audioFilePath = entity.audioFilePath,
            text = entity.text,
            dailyGoal = entity.dailyGoal,
            types = entity.types,
        )
    }

    /**
     * The status string goes through parseStatus, so an unknown value becomes INACTIVE. texts is
     * stored as its toString() text, and modified is parsed to millis by the given formatter. The
     * response has no favourite flag or audio file path, so a fetched dhikr starts with isFavorite
     * false and audioFilePath null. Each raw type value is wrapped in DhikrTypeId.
     */
    fun fromResponse(dhikr: DhikrResponse, formatter: IsoDateFormatter): Dhikr {
        return Dhikr(
            id = dhikr.id,
            status = DhikrStatusMapper.parseStatus(dhikr.status),
            arabic = dhikr.arabic,
            position = dhikr.position,
            text = dhikr.texts.toString(),
            modified = formatter.parseToMillis(dhikr.modified),
            isFavorite = false,
            audioUrl = dhikr.audioUrl,
            audioFilePath = null,
            dailyGoal = dhikr.dailyGoal,
            types = dhikr.types.map { DhikrTypeId(it) },
        )
    }

    /**
     * Mirrors fromEntity field for field, so a round trip through the entity keeps every value,
     * favourite flag and file path included.
     */
    fun toEntity(dhikr: Dhikr): DhikrEntity {
        return DhikrEntity(
            id = dhikr.id,
            status = dhikr.status,
            arabic = dhikr.arabic,
            position = dhikr.position,
            modified = dhikr.modified,
            audioUrl = dhikr.audioUrl,
            audioFilePath = dhikr.audioFilePath,
            text = dhikr.text,
            isFavorite = dhikr.isFavorite,
            dailyGoal = dhikr.dailyGoal,
            types = dhikr.types
        )
    }
}
