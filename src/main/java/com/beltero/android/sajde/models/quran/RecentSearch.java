/*
 * Keeps the last few searches in quran_recent_search. add() upserts an entry whose id is the hash
 * of its type, value and query, so repeating a search updates its row instead of adding a new one.
 * Each add then prunes rows older than the newest STORE_QUANTITY entries. getAll() lists entries
 * newest first.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@SuppressWarnings({"WeakerAccess", "unused"})
@DatabaseTable(tableName = RecentSearch.TABLE_NAME)
public class RecentSearch {
  public static final String TABLE_NAME = "quran_recent_search";
  
  public static final int TYPE_JUZ = 1;
  public static final int TYPE_PAGE = 2;
  public static final int TYPE_AYAH = 3;
  public static final int TYPE_SURAH = 4;
  public static final int TYPE_TEXT = 5;
  
  public static final int STORE_QUANTITY = 5;
  
  private int searchId;
  private int type;
  
  private Integer value;
  
  private String query;
  
  private long created;
  
  RecentSearch(){}
  
  public RecentSearch(int searchId, int type, Integer value, String query, long created) {
    this.searchId = searchId;
    this.type = type;
    this.value = value;
    this.query = query;
    this.created = created;
  }
  
  
  public static Dao.CreateOrUpdateStatus add(int type, Integer value, String query) {
    int searchId = generateId(type, value, query);
    long now = DateTime.now().getMillis();
    
    RecentSearch entity = new RecentSearch(searchId, type, value, query, now);
    Dao.CreateOrUpdateStatus updateStatus = App.INSTANCE.getDatabaseHelper().getRecentSearchRuntimeDao().createOrUpdate(entity);
    
    // Pruning runs after the upsert, so the new entry counts among the newest that are kept.
    clearOld();
    
    return updateStatus;
  }
  private static void clearOld() {
    // Keeps every row whose created time is at least the fifth-newest timestamp. Rows that share
    // that timestamp all survive, so more than five can remain.
    String hql = "DELETE FROM "+TABLE_NAME+" WHERE created < (SELECT MIN(created) FROM (SELECT created FROM "+TABLE_NAME+" ORDER BY created DESC LIMIT "+STORE_QUANTITY+"))";
    
    App.INSTANCE.getDatabaseHelper().getRecentSearchRuntimeDao().executeRawNoArgs(hql);
  }
  private static int generateId(int type, Integer value, String query) {
    // A null value or query is written as the text "null". Equal strings give equal ids and so a
    // single row; e.g. type 1 with value 23 and type 12 with value 3 both give "123" followed by
    // the query.
    String dirtyString = String.valueOf(type) + value + query;
    return dirtyString.hashCode();
  }
  public static List<RecentSearch> getAll() {
    List<RecentSearch> list = new ArrayList<>();
    
    try {
      QueryBuilder<RecentSearch, Integer> builder = App.INSTANCE.getDatabaseHelper().getRecentSearchRuntimeDao().queryBuilder();
      builder.orderBy ("created", false);
      list = builder.query();
    } catch (Exception e) {
      e.printStackTrace();
    }
  
    return list;
  }
  
  public String getQuery() {
    return query;
  }
  public int getSearchId() {
    return searchId;
  }
  public int getType() {
    return type;
  }
  public Integer getValue() {
    return value;
  }
}
