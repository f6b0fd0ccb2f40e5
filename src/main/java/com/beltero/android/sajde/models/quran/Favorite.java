/*
 * Stores favorite ayats in the ORMLite table "quran_favorites", each row holding a global ayat
 * index and the time it was created in millis. Surah and ayat pairs are turned into that index
 * through SurahBase.getGlobalAyatIndex before any add or delete. List queries are ordered by
 * created, newest first. The per-surah lookups bound the index by the surah's start and end
 * indices from SurahBase.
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

@DatabaseTable(tableName = Favorite.TABLE_NAME)
public class Favorite {
  private int index;
  private long created;

  public final static String TABLE_NAME = "quran_favorites";

  Favorite() {}

  public Favorite(int index, long created) {
    this.index = index;
    this.created = created;
  }

  /**
   * Because createOrUpdate is used, favoriting the same ayat twice only moves its created time
   * forward instead of adding a duplicate. Returns null if no row changed.
   */
  public static Favorite add(int surah, int ayat) {

    int globalAyatIndex = SurahBase.getGlobalAyatIndex(surah, ayat);
    Favorite b = new Favorite(globalAyatIndex, new DateTime().getMillis());
    RuntimeExceptionDao<Favorite, Integer> favoriteDao = App.instance
        .getDatabaseHelper()
        .getFavoriteRuntimeDao();
    return favoriteDao.createOrUpdate(b).getNumLinesChanged() > 0 ? b : null;
  }

  public static List<Favorite> getAll() {
    List<Favorite> favoriteList = null;
    try {
      RuntimeExceptionDao<Favorite, Integer> favoriteDao = App.instance
          .getDatabaseHelper()
          .getFavoriteRuntimeDao();
      QueryBuilder<Favorite, Integer> qb = favoriteDao.queryBuilder();
      favoriteList = qb.orderBy("created", false)
          .query();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      App.instance.releaseDatabaseHelper();
    }

    // A SQLException leaves the list null, so an empty list is returned instead.
    return favoriteList == null ? new ArrayList<>() : favoriteList;
  }

  public static List<Favorite> getAllFavoritesOfSurah(int surahId) {
    List<Favorite> favoriteList = new ArrayList<>();
    SurahBase surahBase = SurahBase.getSurahBaseById(surahId);
    int globalAyatIndexFrom = surahBase.getStartIndex();
    Integer globalAyatIndexTo = surahBase.getEndIndex();

    try {
      RuntimeExceptionDao<Favorite, Integer> favoriteDao = App.instance
          .getDatabaseHelper()
          .getFavoriteRuntimeDao();
      QueryBuilder<Favorite, Integer> qb = favoriteDao.queryBuilder();
      // Both bounds are inclusive. A null end index leaves only the lower bound, so any index at
      // or after the surah's start matches.
      Where<Favorite, Integer> where = qb.where().ge("index", globalAyatIndexFrom);
      if(globalAyatIndexTo != null)
        qb.setWhere(where.and().le("index", globalAyatIndexTo));
      else
        qb.setWhere(where);

      favoriteList = qb.orderBy("created", false)
          .query();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      App.instance.releaseDatabaseHelper();
    }
    // Returns an empty list if the query throws SQLException.
    return favoriteList;
  }

  public static SparseArray<Favorite> getAllFavoritesOfSurahByIndices(int surahId) {
    SurahBase surahBase = SurahBase.getSurahBaseById(surahId);
    SparseArray<Favorite> favoritedAyats=new SparseArray<>();
    List<Favorite> favorites = getAllFavoritesOfSurah(surahId);
    for(int i = 0; i < favorites.size(); i++) {
      // Each global index becomes the ayat's position inside the surah, which serves as the
      // SparseArray key.
      favoritedAyats.put(SurahBase.getLocalAyatIndex(favorites.get(i).getIndex(), surahBase),
          favorites.get(i));
    }
    return favoritedAyats;
  }

  public static Favorite getByIndex(int index) {
    // The object cache is cleared first, so the returned object reflects the current database row
    // and not a cached copy.
    App.instance.getDatabaseHelper().getFavoriteRuntimeDao().clearObjectCache();
    return App.instance.getDatabaseHelper().getFavoriteRuntimeDao().queryForId(index);
  }

  public static Favorite getLatestOne() {
    try {
      RuntimeExceptionDao<Favorite, Integer> favoriteDao = App.instance
          .getDatabaseHelper()
          .getFavoriteRuntimeDao();
      QueryBuilder<Favorite, Integer> qb = favoriteDao.queryBuilder();
      Favorite b = qb.orderBy("created", false)
          .queryForFirst();
      return b;
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      App.instance.releaseDatabaseHelper();
    }
    // Only reached after SQLException. An empty table already yields null from queryForFirst.
    return null;
  }

  public static boolean remove(int index) {
    // Returns true only when exactly one row was deleted.
    return App.instance.getDatabaseHelper().getFavoriteRuntimeDao().deleteById(index) == 1;
  }

  /**
   * Remove favorite for ayat
   */
  public static boolean remove(int surah, int ayat) {
    boolean result = false;

    int globalAyatIndex = SurahBase.getGlobalAyatIndex(surah, ayat);
    int rowsAffected = 0;
    DeleteBuilder<Favorite, Integer> favoriteIntegerDeleteBuilder = null;
    try {
      favoriteIntegerDeleteBuilder = App.instance
          .getDatabaseHelper()
          .getFavoriteRuntimeDao()
          .deleteBuilder();
      favoriteIntegerDeleteBuilder.where()
          .eq("index", globalAyatIndex);
      rowsAffected = favoriteIntegerDeleteBuilder.delete();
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
