/*
 * Stores bookmarks in the ORMLite table "quran_bookmarks", each keyed by a global ayat index and
 * stamped with its creation time in millis. Static methods turn surah and ayat numbers into that
 * index with SurahBase.getGlobalAyatIndex before writing or deleting rows. Reads return bookmarks
 * newest first. The per-surah queries limit the index to the surah's start and end indices from
 * SurahBase.
 */
package com.beltero.android.sajde.models.quran;

import android.util.SparseArray;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@DatabaseTable(tableName = Bookmark.TABLE_NAME)
public class Bookmark {
  private int index;
  private long created;

  public final static String TABLE_NAME = "quran_bookmarks";

  Bookmark() {}

  public Bookmark(int index, long created) {
    this.index = index;
    this.created = created;
  }

  /**
   * Uses createOrUpdate, so bookmarking an ayat that is already bookmarked refreshes its created
   * time instead of adding a second row. Returns null when no row changed.
   */
  public static Bookmark add(int surah, int ayat) {

    int globalAyatIndex = SurahBase.getGlobalAyatIndex(surah, ayat);
    Bookmark b = new Bookmark(globalAyatIndex, new DateTime().getMillis());
    RuntimeExceptionDao<Bookmark, Integer> bookmarkDao = App.instance
        .getDatabaseHelper()
        .getBookmarkRuntimeDao();
    return bookmarkDao.createOrUpdate(b).getNumLinesChanged() > 0 ? b : null;
  }

  public static List<Bookmark> getAll() {
    List<Bookmark> bookmarkList = null;
    try {
      RuntimeExceptionDao<Bookmark, Integer> bookmarkDao = App.instance
          .getDatabaseHelper()
          .getBookmarkRuntimeDao();
      QueryBuilder<Bookmark, Integer> qb = bookmarkDao.queryBuilder();
      bookmarkList = qb.orderBy("created", false)
          .query();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      App.instance.releaseDatabaseHelper();
    }

    // A failed query yields an empty list rather than null.
    return bookmarkList == null ? new ArrayList<>() : bookmarkList;
  }

  public static List<Bookmark> getAllBookmarksOfSurah(int surahId) {
    List<Bookmark> bookmarkList = new ArrayList<>();
    SurahBase surahBase = SurahBase.getSurahBaseById(surahId);
    int globalAyatIndexFrom = surahBase.getStartIndex();
    Integer globalAyatIndexTo = surahBase.getEndIndex();

    try {
      RuntimeExceptionDao<Bookmark, Integer> bookmarkDao = App.instance
          .getDatabaseHelper()
          .getBookmarkRuntimeDao();
      QueryBuilder<Bookmark, Integer> qb = bookmarkDao.queryBuilder();
      // The range is inclusive on both ends. When the surah has no end index, only the lower bound
      // applies, so every later index also matches.
      Where<Bookmark, Integer> where = qb.where().ge("index", globalAyatIndexFrom);
      if(globalAyatIndexTo != null)
        qb.setWhere(where.and().le("index", globalAyatIndexTo));
      else
        qb.setWhere(where);

      bookmarkList = qb.orderBy("created", false)
          .query();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      App.instance.releaseDatabaseHelper();
    }
    // Returns an empty list if the query throws SQLException.
    return bookmarkList;
  }

  public static SparseArray<Bookmark> getAllBookmarksOfSurahByIndices(int surahId) {
    SurahBase surahBase = SurahBase.getSurahBaseById(surahId);
    SparseArray<Bookmark> bookmarkedAyats=new SparseArray<>();
    List<Bookmark> bookmarks = getAllBookmarksOfSurah(surahId);
    for(int i = 0; i < bookmarks.size(); i++) {
      // Converts each global index to its position within the surah, so callers can look bookmarks
      // up by local ayat position.
      bookmarkedAyats.put(SurahBase.getLocalAyatIndex(bookmarks.get(i).getIndex(), surahBase),
                          bookmarks.get(i));
    }
    return bookmarkedAyats;
  }

  public static Bookmark getByIndex(int index) {
    // Clearing the object cache forces queryForId to read the row from the database instead of
    // returning a cached instance.
    App.instance.getDatabaseHelper().getBookmarkRuntimeDao().clearObjectCache();
    return App.instance.getDatabaseHelper().getBookmarkRuntimeDao().queryForId(index);
  }

  public static Bookmark getLatestOne() {
    try {
      RuntimeExceptionDao<Bookmark, Integer> bookmarkDao = App.instance
          .getDatabaseHelper()
          .getBookmarkRuntimeDao();
      QueryBuilder<Bookmark, Integer> qb = bookmarkDao.queryBuilder();
      Bookmark b = qb.orderBy("created", false)
          .queryForFirst();
      return b;
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      App.instance.releaseDatabaseHelper();
    }
    // Reached only after SQLException. An empty table already returns null from queryForFirst.
    return null;
  }

  public static boolean remove(int index) {
    // True only when exactly one row with this index was deleted.
    return App.instance.getDatabaseHelper().getBookmarkRuntimeDao().deleteById(index) == 1;
  }

  /**
   * Remove bookmark for ayat
   */
  public static boolean remove(int surah, int ayat) {
    boolean result = false;

    int globalAyatIndex = SurahBase.getGlobalAyatIndex(surah, ayat);
    int rowsAffected = 0;
    DeleteBuilder<Bookmark, Integer> bookmarkIntegerDeleteBuilder = null;
    try {
      bookmarkIntegerDeleteBuilder = App.instance
          .getDatabaseHelper()
          .getBookmarkRuntimeDao()
          .deleteBuilder();
      bookmarkIntegerDeleteBuilder.where()
          .eq("index", globalAyatIndex);
      rowsAffected = bookmarkIntegerDeleteBuilder.delete();
    } catch (Exception e) {
      e.printStackTrace();
    }
    result = rowsAffected == 1;

    return result;
  }

  public long getCreated() { return created; }

  public int getIndex() {
    return index;
  }
}
