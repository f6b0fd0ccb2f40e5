package app.data.dao;

import com.beltero.android.sajde.api.response.Quran.Book.BooksResponse;

import java.util.List;

/**
 * Stores BooksResponse data and loads lists, both keyed by a language code.
 */
public interface BookCacheDao {
    List loadBooks(String languageCode);

    void saveBooks(String languageCode, BooksResponse booksResponse);
}
