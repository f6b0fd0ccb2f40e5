/*
 * Maps the ORMLite table "quran_hizbs", where each row ties a hizb id to a SurahBase and an ayat
 * id. getAllHizbs loads every row sorted by hizb_id ascending and always releases the database
 * helper afterward.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = Hizb.TABLE_NAME)
public class Hizb {
  private int hizbId;
  private SurahBase surahBase;
  private int ayatId;

  public final static String TABLE_NAME = "quran_hizbs";

  Hizb() {}

  public Hizb(int hizbId, SurahBase surahBase, int ayatId) {
    this.hizbId=hizbId;
    this.surahBase=surahBase;
    this.ayatId=ayatId;
  }

  public static List<Hizb> getAllHizbs() {
    List<Hizb> hizbList = new ArrayList<>();
    try {
      RuntimeExceptionDao<Hizb, Integer> hizbDao = App.instance
          .getDatabaseHelper()
          .getHizbRuntimeDao();
      QueryBuilder<Hizb, Integer> qb = hizbDao.queryBuilder();
      hizbList = qb.orderBy("hizb_id", true).query();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      App.instance.releaseDatabaseHelper();
    }

    // On SQLException the empty list created above is returned.
    return hizbList;
  }

}
