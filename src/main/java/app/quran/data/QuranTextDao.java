/*
 * Read operations on stored text rows: paged LIKE search, match count, lookup by index, and an
 * inclusive index range for one book.
 */
package app.quran.data;

import java.util.List;

import com.beltero.android.sajde.common.data.db.quran.entity.ArabicTextEntity;

public interface QuranTextDao {
    List<ArabicTextEntity> searchText(String query, int limit, int offset);
    ArabicTextEntity findByIndex(int index);
    int countMatches(String query);
    List<ArabicTextEntity> findRange(int bookId, int startIndex, int endIndex);
}
