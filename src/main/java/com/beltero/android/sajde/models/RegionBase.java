/*
 * ORMLite entity for the language-neutral part of a region: its id, country and name.
 * getRegionBaseById loads one row by primary key and then releases the database helper. Localized
 * titles for a region are kept in Region rows that refer back to it.
 */
package com.beltero.android.sajde.models;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

@DatabaseTable(tableName = RegionBase.TABLE_NAME)
public class RegionBase {

    public static final String TABLE_NAME = "regions_base";

    private int regionId;

    private CountryBase country;

    private String name;

    /**
     * No-argument constructor, which ORMLite needs to build rows it reads.
     */
    RegionBase() {}

    public RegionBase(int regionId, CountryBase country, String name) {
        this.regionId = regionId;
        this.country = country;
        this.name = name;
    }

    public int getRegionId() {
        return regionId;
    }

    public CountryBase getCountryBase() {
        return country;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null when no row has this id; the helper is released either way.
     */
    public static RegionBase getRegionBaseById(int regionBaseId) {
        RegionBase regionBase = regionBaseDao().queryForId(regionBaseId);
        OpenHelperManager.releaseHelper();
        return regionBase;
    }

    /**
     * The regions_base rows of the app's database, through the helper MainDb hands out.
     */
    public static RuntimeExceptionDao<RegionBase, Integer> regionBaseDao() {
        return App.Companion.getDb().getDatabaseHelper().getRuntimeExceptionDao(RegionBase.class);
    }
}
