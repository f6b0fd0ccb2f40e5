/*
 * Converts dhikr type records between the database entity, the domain DhikrType and the API
 * response. The entity's text column and the domain's translations field hold the same value under
 * different names.
 */
package app.dhikr.mapper

import app.dhikr.DhikrType
import app.dhikr3.DhikrTypeEntity
import app.time.IsoDateFormatter
import com.beltero.android.sajde.dhikr.data.api.response.DhikrTypeResponse

object DhikrTypeMapper {

    fun fromEntity(entity: DhikrTypeEntity): DhikrType {
        return DhikrType(
            type = entity.type,
            name = entity.name,
            translations = entity.text,
            modified = entity.modified,
        )
    }

    /**
     * The response id becomes type, texts is kept as its toString() text, and the modified string
     * is parsed to millis by the given formatter.
     */
    fun fromResponse(dhikrType: DhikrTypeResponse, formatter: IsoDateFormatter): DhikrType {
        return DhikrType(
            type = dhikrType.id,
            name = dhikrType.name,
            translations = dhikrType.texts.toString(),
            modified = formatter.parseToMillis(dhikrType.modified),
        )
    }

    /**
     * translations is written back into the entity's text column, the reverse of the rename in
     * fromEntity.
     */
    fun toEntity(dhikrType: DhikrType): DhikrTypeEntity {
        return DhikrTypeEntity(
            type = dhikrType.type,
            name = dhikrType.name,
            modified = dhikrType.modified,
            text = dhikrType.translations,
        )
    }
}
