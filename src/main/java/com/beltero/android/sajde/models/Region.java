/*
 * ORMLite entity for a localized region name and short name, one row per language, linked to a
 * RegionBase. getRegionByRegionBaseId finds the row for a base id in one language and releases the
 * database helper afterwards.
 */
package com.beltero.android.sajde.models;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.sql.SQLException;

@DatabaseTable(tableName = Region.TABLE_NAME)
public class Region {

    public static final String TABLE_NAME = "regions";

    private int regionId;

    private String title;

    private String titleSearch;

    private String titleShort;

    private String languageCode;

    private RegionBase region;

    /**
     * No-argument constructor, which ORMLite needs to build rows it reads.
     */
    Region() {}

    public Region(String title, String titleShort, String languageCode, RegionBase region) {
        this.title = title;
        // Lower-cased with the default locale; a null title throws here.
        this.titleSearch = title.toLowerCase();
        this.titleShort = titleShort;
        this.languageCode = languageCode;
        this.region = region;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleSearch() {
        return titleSearch;
    }

    public String getTitleShort() {
        return titleShort;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public RegionBase getRegionBase() {
        return region;
    }

    /**
     * Needs both language_code and master_id to match, and has no fallback to another language. It
     * returns null when no row matches or SQLException is thrown.
     */
    public static Region getRegionByRegionBaseId(int regionBaseId, String languageCode) {
        try {
            return regionDao().queryBuilder().where()
                    .eq("language_code", languageCode).and()
                    .eq("master_id", regionBaseId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return null;
    }

    /**
     * The regions rows of the app's database, through the helper MainDb hands out.
     */
    public static RuntimeExceptionDao<Region, Integer> regionDao() {
        return App.Companion.getDb().getDatabaseHelper().getRuntimeExceptionDao(Region.class);
    }
}
