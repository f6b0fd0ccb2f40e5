package com.beltero.android.sajde.models;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.LanguageHelper;

import io.reactivex.e_2;
import io.reactivex.f_2;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.g.a_2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * One localized name of a city. The shared, language-independent data lives in the CityBase it
 * points to.
 */
@DatabaseTable(tableName = City.TABLE_NAME)
public class City {

    public static final String TABLE_NAME = "cities";

    public static final int DEFAULT_CITY_ID = 0;

    private int cityId;

    private String title;

    private String titleSearch;

    private String languageCode;

    private CityBase city;

    City() {
    }

    public City(String title, String languageCode, CityBase city) {
        this.title = title;
        // titleSearch is the lowercased title so that the LIKE search in getCities can match a
        // lowercased query.
        this.titleSearch = title.toLowerCase();
        this.languageCode = languageCode;
        this.city = city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleSearch() {
        return titleSearch;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public CityBase getCityBase() {
        return city;
    }

    /**
     * Falls back to DEFAULT_CITY_ID (0) when no city id was saved in the default preferences.
     */
    public static int getCurrentCityId() {
        App.getContext().getResources();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        return prefs.contains(CityBase.PREFERENCES_CITY_ID) ?
                prefs.getInt(CityBase.PREFERENCES_CITY_ID, DEFAULT_CITY_ID) : DEFAULT_CITY_ID;
    }

    public static e_2<City> getCurrentCityAsObservable() {
        return getCityByIdAsObservable(getCurrentCityId(), LanguageHelper.getLanguageCode());
    }

    /**
     * Loads the whole city list for the city's country in languageCode and picks the match. If
     * cityId has no CityBase, the saved current city's country is used instead, unless that is the
     * default id.
     */
    public static e_2<City> getCityByIdAsObservable(final Integer cityId, String languageCode) {
        CityBase cityBase = com.beltero.android.sajde.models.CityBase.getCityBaseById(cityId);
        if (cityBase == null && getCurrentCityId() != DEFAULT_CITY_ID) {
            cityBase = com.beltero.android.sajde.models.CityBase.getCityBaseById(
                    getCurrentCityId());
        }
        // When neither lookup finds a CityBase, a null country code goes into the query.
        String countryCode = cityBase != null && cityBase.getCountryBase() != null ?
                cityBase.getCountryBase().getCode() : null;
        return com.beltero.android.sajde.models.City.getCities(countryCode, languageCode, false, null, true)
                .b(a_2.b()).a(a_2.b()).a(300L, TimeUnit.MILLISECONDS)
                .a(new Function<List<City>, City>() {
                    @Override public City apply(List<City> cities) throws Exception {
                        for (com.beltero.android.sajde.models.City city : cities) {
                            // Matches on the CityBase id, not on City.cityId. Returns null when no
                            // city matches, including when the list is empty.
                            if (city.getCityBase() != null
                                    && city.getCityBase().getCityId() == cityId) {
                                return city;
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * master_id is the CityBase id, and a null languageCode drops the language filter. A single
     * retry without a language runs only when skipLanguageCode is true and languageCode is the
     * app's current language. The retry passes null, so it cannot recurse again. Returns null when
     * no row matches or on SQLException. The helper is released in finally on every path.
     */
    public static City getCityById(Integer cityId, String languageCode, boolean skipLanguageCode) {
        City city;
        try {
            QueryBuilder<City, Integer> queryBuilder
                    = App.databaseManager.getDatabaseHelper().getCityRuntimeDao().queryBuilder();
            Where where = queryBuilder.where().eq("master_id", cityId);
            queryBuilder.setWhere(languageCode != null ? where.and().eq("language_code", languageCode) : where);
            city = queryBuilder.queryForFirst();
            if (city == null && languageCode != null && skipLanguageCode
                    && languageCode.equals(LanguageHelper.getLanguageCode())) {
                city = getCityById(cityId, null, false);
            }
            return city;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.databaseManager.releaseDatabaseHelper();
        }
        return null;
    }

    public static City getCurrentCity() {
        return getCityById(getCurrentCityId(), LanguageHelper.getLanguageCode(), false);
    }

    /**
     * Cities of one country in one language, joined to their base rows and sorted by title_search.
     * A null query applies no text filter. Returns an empty list on SQLException.
     */
    public static List<City> getCities(String countryCode, String languageCode, String query) {
        // column the search filters and sorts on
        final String qWhere = "title_search";

        List<City> cities = new ArrayList<>();
        try {
            QueryBuilder<CityBase, Integer> cityBaseQueryBuilder
                    = App.databaseManager.getDatabaseHelper().getCityBaseRuntimeDao().queryBuilder();
            cityBaseQueryBuilder.where().eq("country_code", countryCode);
            QueryBuilder<City, Integer> cityQueryBuilder
                    = App.databaseManager.getDatabaseHelper().getCityRuntimeDao().queryBuilder();
            Where where = cityQueryBuilder.where().eq("language_code", languageCode);
            if (query != null) {
                // The query is bound through a SelectArg, lowercased to match titleSearch and
                // wrapped for a substring match: "Alm" becomes "%alm%". A % or _ typed by the user
                // still acts as a wildcard.
                SelectArg queryArg = new SelectArg();
                queryArg.setValue("%" + query.toLowerCase() + "%");
                where = where.and().like(qWhere, queryArg);
            }
            cityQueryBuilder
                    .orderByRaw(qWhere + " COLLATE UNICODE")
                    .setWhere(where);

            cities = cityQueryBuilder.join(cityBaseQueryBuilder).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.databaseManager.releaseDatabaseHelper();
        }
        return cities;
    }

    /**
     * fetchVialServer takes precedence over getFromDb and returns only the server source. The
     * database query in the local source runs inside the Callable, so it runs only at
     * subscription.
     */
    public static e_2<List<City>> getCities(final String countryCode, final String languageCode,
                                            boolean fetchVialServer, final String query,
                                            boolean getFromDb) {
        e_2<List<City>> localObservable = e_2.a(new Callable<f_2<? extends List<City>>>() {
            @Override
            public f_2<? extends List<City>> call() throws Exception {
                return e_2.a(com.beltero.android.sajde.models.City.getCities(countryCode, languageCode, query)).b(a_2.b()).a(a_2.b());
            }
        });
        e_2<List<City>> apiObservable = e_2.a(new Callable<f_2<? extends List<City>>>() {
            @Override
            public f_2<? extends List<City>> call() throws Exception {
                return App.apiClient.getCities(10000, 0, countryCode, languageCode, query);
            }
        });
        if (fetchVialServer) {
            return apiObservable;
        } else if (getFromDb) {
            return e_2.a(localObservable, apiObservable);
        } else {
            return e_2.a(
                    localObservable.c(new ArrayList<City>()),
                    apiObservable.c(new ArrayList<City>()),
                    new BiFunction<List<City>, List<City>, List<City>>() {
                        @Override
                        public List<City> apply(List<City> cities, List<City> cities2) throws Exception {
                            Log.d("SAJDE", "zip cities=" + cities.size() + ", " + cities2.size());
                            return cities.size() == 0 && cities2.size() == 0 ? new ArrayList<City>() :
                                    cities2.size() > 0 ? cities2 : cities;
                        }
                    }
            ).b(a_2.b()).a(a_2.b()).a(new Predicate<List<City>>() {
                @Override
                public boolean test(List<City> cities) throws Exception {
                    // Null or empty results do not pass.
                    return cities != null && cities.size() > 0;
                }
            }).b(new ArrayList<City>()).w_();
        }
    }
}
