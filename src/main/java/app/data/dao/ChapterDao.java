package app.data.dao;

import app.quran.model.Bookmark;

import java.util.List;

/**
 * Chapter persistence. Both the single lookup and the range lookup return a Bookmark.
 */
public interface ChapterDao {
    List<Bookmark> getAll();

    Bookmark getChapter(int chapterId);

    Bookmark getVerseRange(int startVerseId, int endVerseId);

    void saveChapters(List<Integer> chapters);
}
