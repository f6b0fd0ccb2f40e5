/*
 * Converts a stored BookEntity into the Book model by copying all seventeen fields one to one. The
 * only rename is bookId to id.
 */
package app.mapper

import app.quran.model.Book
import com.beltero.android.sajde.models.quran.BookEntity

class BookMapper {

    companion object {
        /**
         * No value is converted or defaulted here, so any null or empty value in the entity
         * reaches the Book as it is.
         */
        fun toBook(bookEntity: BookEntity): Book {
            return Book(
                id = bookEntity.bookId,
                title = bookEntity.title,
                authors = bookEntity.authors,
                description = bookEntity.description,
                publisher = bookEntity.publisher,
                languageCode = bookEntity.languageCode,
                textDirection = bookEntity.textDirection,
                year = bookEntity.year,
                isbn = bookEntity.isbn,
                image = bookEntity.image,
                imageUrl = bookEntity.imageUrl,
                shopUrl = bookEntity.shopUrl,
                exportFile = bookEntity.exportFile,
                installedExportFile = bookEntity.installedExportFile,
                isOriginal = bookEntity.isOriginal,
                status = bookEntity.status,
                modified = bookEntity.modified,
            )
        }

    }
}
