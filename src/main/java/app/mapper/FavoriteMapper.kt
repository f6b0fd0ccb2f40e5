/*
 * Builds a Favorite from its entity plus an optional Arabic text row. The position is derived from
 * the favorite's index through PageLocator.toPosition.
 */
package app.mapper

import app.index.PageLocator
import app.quran.model.Favorite
import com.beltero.android.sajde.common.data.db.quran.entity.ArabicTextEntity
import app.text.mapper.ArabicTextMapper
import com.beltero.android.sajde.models.quran.FavoriteEntity

class FavoriteMapper {

    companion object {
        fun toFavorite(
            favoriteEntity: FavoriteEntity,
            arabicTextEntity: ArabicTextEntity?,
        ): Favorite {
            return Favorite(
                index = favoriteEntity.index,
                created = favoriteEntity.created,
                suraAyah = PageLocator.toPosition(favoriteEntity.index),
                arabicText = arabicTextEntity?.let {
                    // This mapping runs only when a text entity was passed, and only its text is
                    // kept. A null entity leaves arabicText null.
                    ArabicTextMapper.map(it).text
                }
            )
        }
    }
}
