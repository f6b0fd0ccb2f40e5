/*
 * ORMLite entity for the language-neutral part of a city: id, country, location, timezone, source,
 * slug and region. Its static helpers read rows by id or by country code, and each releases the
 * database helper afterwards. The preference key for the user's chosen city lives here and is read
 * by City.getCurrentCityId.
 */
package com.beltero.android.sajde.models;

import android.util.SparseArray;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;

@DatabaseTable(tableName = CityBase.TABLE_NAME)
public class CityBase {

    /**
     * Preference key under which the chosen city id is stored as an int.
     */
    public static final String PREFERENCES_CITY_ID = "cityId";

    public static final String TABLE_NAME = "cities_base";

    private int cityId;

    private CountryBase country;

    private String location;

    private String timezone;

    private String source;

    private String slug;

    private RegionBase region;


    /**
     * No-argument constructor, which ORMLite needs to build rows it reads.
     */
    CityBase() {
    }

    public CityBase(int cityId, CountryBase country, String location, String slug,
                    String timezone, String source, RegionBase region) {
        this.cityId = cityId;
        this.country = country;
        this.location = location;
        this.slug = slug;
        this.timezone = timezone;
        this.source = source;
        this.region = region;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * The device zone takes priority when asked for. Otherwise the stored timezone is used, and a
     * null stored value falls back to UTC's id.
     */
    public String getTimeZone(boolean deviceTimezone) {
        return deviceTimezone ? AppUtils.getDeviceTimeZone().getID() : timezone != null ? timezone : DateTimeZone.UTC.getID();
    }

    public CountryBase getCountryBase() {
        return country;
    }

    public String getSource() {
        return source;
    }

    public String getSlug() {
        return slug;
    }

    public RegionBase getRegionBase() {
        return region;
    }

    /**
     * queryForId returns null when no row has this id; the helper is released either way.
     */
    public static CityBase getCityBaseById(int cityId) {
        CityBase cityBase = cityBaseDao().queryForId(cityId);
        OpenHelperManager.releaseHelper();
        return cityBase;
    }

    /**
     * Returns all base rows for the country, or the empty list when SQLException is thrown.
     */
    public static List<CityBase> getCityBaseListByCountryCode(String countryCode) {
        List<CityBase> cityBases = new ArrayList<>();
        try {
            QueryBuilder<CityBase, Integer> queryBuilder
                    = cityBaseDao().queryBuilder();
            queryBuilder.where().eq("country_code", countryCode);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return cityBases;
    }

    /**
     * Indexed by city id. SparseArray.put replaces an earlier entry, so a repeated id keeps the
     * later row.
     */
    public static SparseArray<CityBase> getCityBaseListByCountryCodeSparseArray(String countryCode) {
        List<CityBase> cityBaseList = CityBase.getCityBaseListByCountryCode(countryCode);
        SparseArray<CityBase> cityBaseSparseArray = new SparseArray<>();
        for (int i = 0; i < cityBaseList.size(); i++) {
            cityBaseSparseArray.put(cityBaseList.get(i).getCityId(), cityBaseList.get(i));
        }
        return cityBaseSparseArray;
    }

    /**
     * The cities_base rows of the app's database, through the helper MainDb hands out.
     */
    public static RuntimeExceptionDao<CityBase, Integer> cityBaseDao() {
        return App.Companion.getDb().getDatabaseHelper().getRuntimeExceptionDao(CityBase.class);
    }
}
