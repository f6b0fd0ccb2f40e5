/*
 * ORMLite entity holding only a country code, which is its primary key. Country, CityBase and
 * RegionBase point at it. getCountryBaseByCode reads one row by that key and then releases the
 * database helper.
 */
package com.beltero.android.sajde.models;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

@DatabaseTable(tableName = CountryBase.TABLE_NAME)
public class CountryBase {

    /**
     * Column name reused by Country's lookup query.
     */
    public static final String EXTRA_COUNTRY_CODE = "country_code";

    public static final String TABLE_NAME = "countries_base";

    @DatabaseField(id = true, columnName = "country_code")
    private String code;

    /**
     * No-argument constructor, which ORMLite needs to build rows it reads.
     */
    CountryBase() {}

    public CountryBase(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns null when no row has this code.
     */
    public static CountryBase getCountryBaseByCode(String countryCode) {
        CountryBase countryBase = countryBaseDao().queryForId(countryCode);
        OpenHelperManager.releaseHelper();
        return countryBase;
    }

    /**
     * The countries_base rows of the app's database, through the helper MainDb hands out.
     */
    public static RuntimeExceptionDao<CountryBase, String> countryBaseDao() {
        return App.Companion.getDb().getDatabaseHelper().getRuntimeExceptionDao(CountryBase.class);
    }
}
