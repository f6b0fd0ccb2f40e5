package app.data.dao;

import app.quran.model.Bookmark;

import java.util.List;

/**
 * Bookmark persistence. Both the lookup and the add return a Bookmark.
 */
public interface ChapterDao {
    List<Bookmark> getAll();

    Bookmark getBookmark(int index);

    Bookmark addBookmark(int surahId, int verseId);

    void deleteBookmarks(List<Integer> indices);
}
