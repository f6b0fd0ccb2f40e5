/*
 * Builds a Bookmark from its entity. It keeps index and created, and computes suraAyah from that
 * same index through PageLocator.toPosition.
 */
package app.mapper

import app.index.PageLocator
import app.quran.model.Bookmark
import com.beltero.android.sajde.models.quran.BookmarkEntity

class BookmarkMapper {

    companion object {
        fun toBookmark(bookmarkEntity: BookmarkEntity): Bookmark {
            return Bookmark(
                index = bookmarkEntity.index,
                created = bookmarkEntity.created,
                suraAyah = PageLocator.toPosition(bookmarkEntity.index)
            )
        }

    }
}
