package app.data.dao;

import app.quran.model.Note;

import java.util.List;

/**
 * Note persistence. addNote also takes the note text, and the lookups return Note.
 */
public interface PageDao {
    List<Note> getAllNotes();

    Note getNote(int index);

    Note addNote(int surahId, int verseId, String text);

    void deleteNotes(List<Integer> indices);
}
