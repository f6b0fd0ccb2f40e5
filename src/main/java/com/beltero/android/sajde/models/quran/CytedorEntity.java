/*
 * Row type for the quran_sajdas table linking an id to a surah, an ayat id and a type string. The
 * static query gathers the ayat ids for one surah through the runtime DAO from
 * App.Companion.getDb(). The rest of the class is plain accessors.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@DatabaseTable(tableName = CytedorEntity.TABLE_NAME)
public class CytedorEntity {

    public static final String TABLE_NAME = "quran_sajdas";

    private int cytedorId;

    private SurahBaseEntity surahBase;

    private int ayatId;

    private String type;

    /**
     * No-arg constructor used by ORMLite when it builds rows it reads.
     */
    CytedorEntity() { }

    /**
     * Returns the ayat ids of cytedor rows in the given surah. Duplicates collapse in the set, and a
     * query error yields an empty set.
     */
    public static Set<Integer> getCytedorAyatsOfSurah(int surahId) {
        // Starts as an empty list, so when the query throws, the loop below still runs and the
        // result is an empty set.
        List<CytedorEntity> entities = new ArrayList<>();
        Set<Integer> ayats = new HashSet<>();

        try {
            final RuntimeExceptionDao<CytedorEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getCytedorRuntimeDao();
            QueryBuilder<CytedorEntity, Integer> queryBuilder = dao.queryBuilder();
            // Filters on the raw column name surah_id, so this string has to match the table's
            // column.
            queryBuilder.setWhere(queryBuilder.where().eq("surah_id", surahId));
            entities = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < entities.size(); i++) {
            ayats.add(entities.get(i).getAyatId());
        }

        return ayats;
    }

    public CytedorEntity(int cytedorId, SurahBaseEntity surahBase, int ayatId, String type) {
        this.cytedorId = cytedorId;
        this.surahBase = surahBase;
        this.ayatId = ayatId;
        this.type = type;
    }

    public int getAyatId() {
        return ayatId;
    }

    public int getCytedorId() {
        return cytedorId;
    }

    public SurahBaseEntity getSurahBase() {
        return surahBase;
    }

    public String getType() {
        return type;
    }
}
