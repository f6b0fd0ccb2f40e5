/*
 * Keeps a short history of searches in the quran_recent_search table. add hashes type, value and
 * query into the primary key, so repeating a search updates that row's timestamp through
 * createOrUpdate instead of adding a row. Each add then calls clearOld, which trims the table to
 * the newest STORE_QUANTITY timestamps. getAll reads the rows newest first, and all three go
 * through the runtime DAO from App.Companion.getDb().
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@DatabaseTable(tableName = RecentSearchEntity.TABLE_NAME)
public class RecentSearchEntity {

    public static final String TABLE_NAME = "quran_recent_search";
    public static final int STORE_QUANTITY = 5;

    /**
     * Search kinds stored in type; they feed into generateId, so the same value under two kinds
     * gives two separate rows.
     */
    public static final int TYPE_JUZ = 1;
    public static final int TYPE_PAGE = 2;
    public static final int TYPE_AYAH = 3;
    public static final int TYPE_SURAH = 4;
    public static final int TYPE_TEXT = 5;

    private int searchId;

    private int type;

    private Integer value;

    private String query;

    private long created;

    public RecentSearchEntity(int searchId, int type, Integer value, String query, long created) {
        this.searchId = searchId;
        this.type = type;
        this.value = value;
        this.query = query;
        this.created = created;
    }

    public static Dao.CreateOrUpdateStatus add(int type, Integer value, String query) {
        // The id has to be computed first, because it is what makes createOrUpdate update a
        // repeated search instead of inserting one.
        final int searchId = generateId(type, value, query);
        final RuntimeExceptionDao<RecentSearchEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getRecentSearchRuntimeDao();
        final Dao.CreateOrUpdateStatus status = dao.createOrUpdate(new RecentSearchEntity(searchId, type, value, query, DateTime.now().getMillis()));

        // delete old
        clearOld();

        return status;
    }

    private static void clearOld() {
        final RuntimeExceptionDao<RecentSearchEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getRecentSearchRuntimeDao();
        // Keeps rows whose created value is at or above the fifth-newest timestamp. Example: six
        // rows at 1..6 give MIN(6,5,4,3,2)=2, so only the row at 1 is deleted. Rows tied at the
        // cutoff all survive, so more than five can remain.
        String query = "DELETE FROM " + RecentSearchEntity.TABLE_NAME + " WHERE created < (SELECT MIN(created) FROM (SELECT created FROM " + RecentSearchEntity.TABLE_NAME + " ORDER BY created DESC LIMIT " + STORE_QUANTITY + "))";
        dao.executeRawNoArgs(query);
    }

    private static int generateId(int type, Integer value, String query) {
        // A null value appends "null", so (5, null, "abc") becomes "5nullabc". Any two inputs
        // whose strings have equal hash codes map to the same row.
        String id = String.valueOf(type) + value + query;
        return id.hashCode();
    }

    public static List<RecentSearchEntity> getAll() {
        List<RecentSearchEntity> entities = new ArrayList<>();
        try {
            final RuntimeExceptionDao<RecentSearchEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getRecentSearchRuntimeDao();
            QueryBuilder<RecentSearchEntity, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("created", false);
            entities = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entities;
    }

    /**
     * ORMLite builds rows through this no-arg constructor before it fills the fields.
     */
    RecentSearchEntity() { }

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
