package mapper

import com.beltero.android.sajde.common.data.model.local.Name
import com.beltero.android.sajde.rendator.data.model.json.NameJson
import data.entity.NameEntity

/**
 * Converts between the names asset, the names table and the Name model. The translations stay
 * one JSON object per language ({"en": {"name": ..., "meaning": ...}}), read with JsonKeyLookup.
 */
object NameMapper {
    fun toName(entity: NameEntity): Name =
        Name(entity.id, entity.arabic, entity.translation, entity.isFavorite)

    fun fromJson(json: NameJson): NameEntity =
        NameEntity(json.id, json.arabic.withHaraka, json.translations.toString(), false)
}
