/*
 * Declares Quran text queries: search with a limit and an offset, an index lookup, filtering by
 * page and range, and single-surah retrieval.
 */
package data;

import app.index.VerseRange;
import app.quran.QuranText;

import java.util.List;

public interface QuranRepository {
    List search(String arabicQuery, int limit, int offset);

    int indexOf(String translitQuery);

    List listByFilter(int page, VerseRange range);

    QuranText getSurah(int arabicQuery);
}
