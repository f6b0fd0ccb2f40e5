package app.data.dao;

import app.quran.model.Note;

import java.util.List;

/**
 * Page persistence. getPageRange also takes a sortBy string, and the lookups return Note.
 */
public interface PageDao {
    List<Note> getAllPages();

    Note getPage(int pageId);

    Note getPageRange(int startPageId, int endPageId, String sortBy);

    void savePages(List<Integer> pages);
}
