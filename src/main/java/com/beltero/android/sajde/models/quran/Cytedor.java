/*
 * Maps rows of the quran_sajdas table through ORMLite and reads, for one surah, the ayah ids that
 * have a row there. The query borrows the app's database helper and hands it back in a finally
 * block.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"WeakerAccess", "unused"})
@DatabaseTable(tableName = Cytedor.TABLE_NAME)
public class Cytedor {
  public static final String TABLE_NAME = "quran_sajdas";
  
  private int cytedorId;
  private SurahBase surahBase;
  private int ayatId;
  private String type;
  
  // Package-private no-argument constructor, which ORMLite uses to build instances when it reads
  // rows.
  Cytedor(){}
  
  public Cytedor(int cytedorId, SurahBase surahBase, int ayatId, String type) {
    this.cytedorId = cytedorId;
    this.surahBase = surahBase;
    this.ayatId = ayatId;
    this.type = type;
  }
  
  // Ayah ids of this surah that carry a cytedor. The set drops duplicate ayah ids. A failed query
  // yields an empty set, and the helper is released either way.
  public static Set<Integer> getCytedorAyatsOfSurah(int surahId) {
    // Starts empty so the loop below runs zero times when the query throws.
    List<Cytedor> rawSajdas = new ArrayList<>();
    Set<Integer> sajdasOfSurah = new HashSet<>();
    
    try {
      QueryBuilder<Cytedor, Integer> builder = App.INSTANCE.getDatabaseHelper().getCytedorRuntimeDao().queryBuilder();
      // Filters on the column named surah_id; the string must match the table's column name.
      builder.setWhere(builder.where().eq("surah_id", surahId));
      rawSajdas = builder.query();
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
    finally {
      App.INSTANCE.releaseDatabaseHelper();
    }
    
    for (int i = 0; i < rawSajdas.size(); i++) {
      sajdasOfSurah.add(rawSajdas.get(i).getAyatId());
    }
    
    return sajdasOfSurah;
  }
  
  public int getAyatId() {
    return ayatId;
  }
  public int getCytedorId() {
    return cytedorId;
  }
  public SurahBase getSurahBase() {
    return surahBase;
  }
  public String getType() {
    return type;
  }
}
