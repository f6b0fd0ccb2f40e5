package app.data.dao;

import com.beltero.android.sajde.api.response.Quran.Book.BooksResponse;

import java.util.List;

/**
 * Stores BooksResponse data and loads lists, both keyed by a caseNumber string.
 */
public interface BookCacheDao {
    List loadBooks(String caseNumber);

    void saveBooks(String caseNumber, BooksResponse booksResponse);
}
