/*
 * Maps quran_pages rows to page, surah and starting ayah, and answers page lookups. The two lookup
 * methods scan the in-memory QuranPageIndex table and never query the database. getCount and
 * getPagesOfSurah query the table through the database helper and release it afterwards.
 */
package com.beltero.android.sajde.models.quran;

import android.util.SparseArray;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.quran.QuranPageIndex;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
@DatabaseTable(tableName = Page.TABLE_NAME)
public class Page {
  public static final String TABLE_NAME = "quran_pages";
  
  private int pageId;
  private SurahBase surahBase;
  private int ayatId;
  
  Page(){}
  
  public Page(int pageId, SurahBase surahBase, int ayatId) {
    this.pageId = pageId;
    this.surahBase = surahBase;
    this.ayatId = ayatId;
  }
  
  // Scans rows in order and returns the page of the row before the first row whose starting global
  // index exceeds index. E.g. with rows starting at 1, 8 and 15, index 10 stops at the third row
  // and returns the second row's page. If no row exceeds index, the last row gives table length as
  // the page.
  public static int findPageByGlobalIndex(int index) {
    
    int[][] index_table = QuranPageIndex.INSTANCE.getTable();
    
    int prev = 1;
    
    for (int i = 0; i < index_table.length; i++ ) {
      if (index_table[i][QuranPageIndex.IndexColumn.AYAH_GLOBAL.ordinal()] > index) {
        // the previous row's page holds this ayah
        return index_table[i - 1][QuranPageIndex.IndexColumn.PAGE.ordinal()];
      }
      
      if (i == index_table.length - 1) {
        return i + 1;
      }
    }
    
    // Reached only with an empty table.
    return prev;
  }
  // Any exception from countOf propagates to the caller, and the finally block still releases the
  // helper.
  public static long getCount() {
    try {
      return App.INSTANCE.getDatabaseHelper().getPageRuntimeDao().countOf();
    }
    finally {
      App.INSTANCE.releaseDatabaseHelper();
    }
  }
  public static int getPageBySurahIdAndAyatId(int surahId, int ayatId) {
  
    int[][] index_table = QuranPageIndex.INSTANCE.getTable();
  
    // If rows are in ascending surah order, this ends equal to surahId whenever that surah has a
    // row of its own.
    int targetSurahId = 1;
    for (int i = 0; i < index_table.length; i++) {
      if (index_table[i][QuranPageIndex.IndexColumn.SURAH.ordinal()] > surahId) {
        break;
      }
      targetSurahId = index_table[i][QuranPageIndex.IndexColumn.SURAH.ordinal()];
    }
    
    int pageId = 0;
    
    // Keeps the page of the last row of this surah whose starting ayah is at or below ayatId. E.g.
    // if the surah's rows start at ayahs 1 and 20, ayah 25 gets the second row's page and ayah 7
    // gets the first row's page.
    for (int i = 0; i < index_table.length; i++) {
      if (index_table[i][QuranPageIndex.IndexColumn.SURAH.ordinal()] == surahId) {
        { // compare with ayatId
          if (targetSurahId == surahId) {
            if (index_table[i][QuranPageIndex.IndexColumn.AYAH.ordinal()] <= ayatId) {
              pageId = index_table[i][QuranPageIndex.IndexColumn.PAGE.ordinal()];
            }
          }
          else {
            pageId = index_table[i][QuranPageIndex.IndexColumn.PAGE.ordinal()];
          }
        }
      }
    }
    
    if (pageId == 0) { // if can't find - use prev page
      // Uses the page of the row just before this surah's first row. When that first row is row 0,
      // nothing is picked here.
      for (int i = 0; i < index_table.length; i++) {
        if (index_table[i][QuranPageIndex.IndexColumn.SURAH.ordinal()] == surahId) {
          if (i > 0) {
            pageId = index_table[i - 1][QuranPageIndex.IndexColumn.PAGE.ordinal()];
            break;
          }
        }
      }
    }
    
    // A surah with no usable row falls back to the lookup by global ayah index.
    return pageId == 0 ? findPageByGlobalIndex(SurahBase.getGlobalAyatIndex(surahId, ayatId)) : pageId;
  }
  // Builds a map from ayah id to page id out of one surah's rows. A failed query leaves the map
  // empty.
  public static SparseArray<Integer> getPagesOfSurah(int surahId) {
    SparseArray<Integer> pagesOfSurah = new SparseArray<>();
    List<Page> rawPages = new ArrayList<>();
    
    try {
      QueryBuilder<Page, Integer> builder = App.INSTANCE.getDatabaseHelper().getPageRuntimeDao().queryBuilder();
      builder.setWhere(builder.where().eq("surah_id", surahId));
      rawPages = builder.query();
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
    finally {
      App.INSTANCE.releaseDatabaseHelper();
    }
    
    for (int i = 0; i < rawPages.size(); i++) {
      pagesOfSurah.put(rawPages.get(i).getAyatId(), rawPages.get(i).getPageId());
    }
    
    return pagesOfSurah;
  }
  
  public int getAyatId() {
    return ayatId;
  }
  public int getPageId() {
    return pageId;
  }
  public SurahBase getSurahBase() {
    return surahBase;
  }
}
