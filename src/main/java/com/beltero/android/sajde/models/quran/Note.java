/*
 * Stores one note per ayah in quran_notes, keyed by a global ayah index that SurahBase derives
 * from a surah id and an ayah id. Static helpers add, list, look up and delete notes. Per-surah
 * reads turn the global index back into a local ayah index. Before a note is saved, its text is
 * trimmed and cut to a limit read from app resources. The list queries return the most recently
 * modified notes first.
 */
package com.beltero.android.sajde.models.quran;

import android.util.SparseArray;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@SuppressWarnings({"unused"})
@DatabaseTable(tableName = Note.TABLE_NAME)
public class Note {
  public static final String TABLE_NAME = "quran_notes";
  
  private int index;
  private String text;
  private long modified;
  
  Note(){}
  
  public Note(int index, String text, long modified) {
    this.index = index;
    this.text = text;
    this.modified = modified;
  }
  
  public static Note add(int surahId, String text, int ayatId) {
    Note note = null;
    int noteIndex = SurahBase.getGlobalAyatIndex(surahId, ayatId);
    
    // Null, empty or all-blank text stores nothing and returns null. Over-long text is cut and
    // trimmed again; e.g. with a limit of 5, "abc  def" becomes "abc  " and then "abc".
    if (text != null) {
      text = text.trim();
      if (!text.isEmpty()) {
        text = text.length() > getMaxLength() ? text.substring(0, getMaxLength()).trim() : text;
        Note newNote = new Note(noteIndex, text, new DateTime().getMillis());
        // The row key is the ayah index, so this replaces any note already on the ayah. The new
        // note is returned only when the DAO reports at least one changed row.
        if (App.INSTANCE.getDatabaseHelper().getNoteRuntimeDao().createOrUpdate(newNote).getNumLinesChanged() > 0) {
          note = newNote;
        }
      }
    }
    
    return note;
  }
  public static List<Note> getAll() {
    List<Note> rows = null;
    try {
      QueryBuilder<Note, Integer> queryBuilder = App.INSTANCE.getDatabaseHelper().getNoteRuntimeDao().queryBuilder();
      queryBuilder.orderBy("modified", false);
      rows = queryBuilder.query();
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
    finally {
      App.INSTANCE.releaseDatabaseHelper();
    }
    
    // A failed query leaves rows null, which becomes an empty list.
    return rows == null ? new ArrayList<>() : rows;
  }
  public static List<Note> getAllNotesOfSurah(int surahId) {
    List<Note> rows = new ArrayList<>();
    
    SurahBase surahBase = SurahBase.getSurahBaseById(surahId);
    int startFrom = surahBase.getStartIndex();
    // When there is no end index, only the lower bound is applied below.
    Integer tillTo = surahBase.getEndIndex();
    
    try {
      QueryBuilder<Note, Integer> builder = App.INSTANCE.getDatabaseHelper().getNoteRuntimeDao().queryBuilder();
      // Both bounds are inclusive.
      Where<Note, Integer> where = builder.where().ge("index", startFrom);
      if (tillTo != null) {
        where = where.and().le("index", tillTo);
      }
      builder.setWhere(where);
      
      rows = builder.orderBy("modified", false).query();
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
    finally {
      App.INSTANCE.releaseDatabaseHelper();
    }
    
    return rows;
  }
  public static SparseArray<Note> getAllNotesOfSurahByIndices(int surahId) {
    
    SurahBase base = SurahBase.getSurahBaseById(surahId);
    
    SparseArray<Note> rows = new SparseArray<>();
    
    List<Note> notes = getAllNotesOfSurah(surahId);
    
    for (int i = 0; i < notes.size(); i++) {
      // Keys are converted from the global index to the local index within the surah, so callers
      // look notes up by ayah. A later note with the same key replaces the earlier one.
      rows.put(SurahBase.getLocalAyatIndex(notes.get(i).getIndex(), base), notes.get(i));
    }
    
    return rows;
  }
  public static Note getByIndex(int index) {
    // Clearing the object cache makes the lookup read the row again instead of reusing a cached
    // instance.
    App.INSTANCE.getDatabaseHelper().getNoteRuntimeDao().clearObjectCache();
    return App.INSTANCE.getDatabaseHelper().getNoteRuntimeDao().queryForId(index);
  }
  public static int getMaxLength() {
    return App.getContext().getResources().getInteger(R.integer.quran_note_max_length);
  }
  public static boolean remove(int id) {
    // True only when exactly one row with this key was deleted.
    return App.INSTANCE.getDatabaseHelper().getNoteRuntimeDao().deleteById(id) == 1;
  }
  public static boolean remove(int surahId, int ayatId) {
    int result = 0;
    int ayatIndex = SurahBase.getGlobalAyatIndex(surahId, ayatId);
    try {
      DeleteBuilder<Note, Integer> builder = App.INSTANCE.getDatabaseHelper().getNoteRuntimeDao().deleteBuilder();
      builder.where().eq("index", ayatIndex);
      result = builder.delete();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    // Any exception, not only SQLException, is caught and leaves result at 0, so the method
    // returns false.
    return result == 1;
  }
  
  public int getIndex() {
    return index;
  }
  public long getModified() {
    return modified;
  }
  public String getText() {
    return text;
  }
}
