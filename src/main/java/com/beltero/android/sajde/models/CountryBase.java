package com.beltero.android.sajde.models;

import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

/**
 * Language-independent country keyed by its code. Country rows are matched on the country_code
 * column.
 */
@DatabaseTable(tableName = CountryBase.TABLE_NAME)
public class CountryBase {

    public static final String EXTRA_COUNTRY_CODE = "country_code";

    public static final String TABLE_NAME = "countries_base";

    private String code;

    CountryBase() {}

    public CountryBase(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The code is the row id. Returns null when no row has this code.
     */
    public static CountryBase getCountryBaseByCode(String countryCode) {
        CountryBase countryBase = App.databaseManager.getDatabaseHelper().getCountryBaseRuntimeDao().queryForId(countryCode);
        App.databaseManager.releaseDatabaseHelper();
        return countryBase;
    }
}
