/*
 * ORMLite entity for a localized city name, one row per language, linked to a language-neutral
 * CityBase. It also offers static lookups. The current city id comes from shared preferences and
 * is paired with the current language. getCities either queries the local database, with a join on
 * CityBase filtered by country, or asks the API, and the Rx variant chooses or combines the two
 * sources. Each database helper call ends by releasing the helper in a finally block.
 */
package com.beltero.android.sajde.models;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import app.api.ApiClient;
import app.language.LanguageResolver;
import com.beltero.android.sajde.api.response.City.CitiesResponse;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@DatabaseTable(tableName = City.TABLE_NAME)
public class City {

    public static final String TABLE_NAME = "cities";

    /**
     * Returned by getCurrentCityId when no city id has been stored in preferences.
     */
    public static final int DEFAULT_CITY_ID = 0;

    private int cityId;

    private String title;

    /**
     * Lower-cased copy of title, matched by the LIKE search and used as the sort key in getCities.
     */
    private String titleSearch;

    private String languageCode;

    /**
     * Points at the shared CityBase row, which holds the timezone, country and region.
     */
    private CityBase city;

    /**
     * No-argument constructor, which ORMLite needs to build rows it reads.
     */
    City() {
    }

    public City(String title, String languageCode, CityBase city) {
        this.title = title;
        // Lower-cased with the default locale; a null title throws here.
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

    /**
     * The localized name, as the setup lists show the city.
     */
    @Override
    public String toString() {
        return title;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public CityBase getCityBase() {
        return city;
    }

    public static int getCurrentCityId() {
        App.appContext.getResources();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.appContext);

        // Yields the stored int, or DEFAULT_CITY_ID (0) when the key is absent.
        return prefs.contains(CityBase.PREFERENCES_CITY_ID) ?
                prefs.getInt(CityBase.PREFERENCES_CITY_ID, DEFAULT_CITY_ID) : DEFAULT_CITY_ID;
    }

    public static Observable<City> getCurrentCityAsObservable() {
        return getCityByIdAsObservable(getCurrentCityId(), LanguageResolver.getCurrentLanguageId());
    }

    /**
     * Finds the city's country through its CityBase, loads that country's cities in the given
     * language, and emits the one whose CityBase id equals cityId.
     */
    public static Observable<City> getCityByIdAsObservable(final Integer cityId, String languageCode) {
        CityBase cityBase = com.beltero.android.sajde.models.CityBase.getCityBaseById(cityId);
        // An unknown cityId falls back to the current city's CityBase, but only when a current
        // city is set. For example, cityId 99 with no row and a stored current city 5 takes its
        // country from city 5.
        if (cityBase == null && getCurrentCityId() != DEFAULT_CITY_ID) {
            cityBase = com.beltero.android.sajde.models.CityBase.getCityBaseById(
                    getCurrentCityId());
        }
        // Stays null when no CityBase was found, so the country filter then compares country_code
        // with null.
        String countryCode = cityBase != null && cityBase.getCountryBase() != null ?
                cityBase.getCountryBase().getCode() : null;
        // With getFromDb true the lists come from the database first and then from the API. The
        // flatMap can therefore emit a match once for each list. Subscription starts 300 ms late,
        // on the io scheduler.
        return com.beltero.android.sajde.models.City.getCities(countryCode, languageCode, false, null, true)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).delaySubscription(300L, TimeUnit.MILLISECONDS)
                .flatMap(new Function<List<City>, ObservableSource<City>>() {
                    @Override public ObservableSource<City> apply(List<City> cities) throws Exception {
                        for (com.beltero.android.sajde.models.City city : cities) {
                            // Matches on the CityBase id, not on City.cityId. Emits nothing when no
                            // city matches, including when the list is empty.
                            if (city.getCityBase() != null
                                    && city.getCityBase().getCityId() == cityId) {
                                return Observable.just(city);
                            }
                        }
                        return Observable.empty();
                    }
                });
    }

    /**
     * Selects on master_id and, when languageCode is given, on language_code too. Returns the
     * first row, or null if none matches or SQLException is thrown.
     */
    public static City getCityById(Integer cityId, String languageCode, boolean skipLanguageCode) {
        City city;
        try {
            QueryBuilder<City, Integer> queryBuilder
                    = cityDao().queryBuilder();
            Where where = queryBuilder.where().eq("master_id", cityId);
            queryBuilder.setWhere(languageCode != null ? where.and().eq("language_code", languageCode) : where);
            city = queryBuilder.queryForFirst();
            // Retries without the language filter only when skipLanguageCode is set and the code
            // is the current language. The retry takes the first row for the id in any language.
            if (city == null && languageCode != null && skipLanguageCode
                    && languageCode.equals(LanguageResolver.getCurrentLanguageId())) {
                city = getCityById(cityId, null, false);
            }
            return city;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return null;
    }

    public static City getCurrentCity() {
        // Passes skipLanguageCode false, so a missing translation yields null rather than another
        // language.
        return getCityById(getCurrentCityId(), LanguageResolver.getCurrentLanguageId(), false);
    }

    /**
     * Synchronous search. It joins cities to cities_base rows of one country, keeps one language,
     * optionally filters by substring, and sorts by title_search. It returns an empty list on
     * SQLException.
     */
    public static List<City> getCities(String countryCode, String languageCode, String query) {
        // column the search filters and sorts on
        final String qWhere = "title_search";

        List<City> cities = new ArrayList<>();
        try {
            QueryBuilder<CityBase, Integer> cityBaseQueryBuilder
                    = CityBase.cityBaseDao().queryBuilder();
            cityBaseQueryBuilder.where().eq("country_code", countryCode);
            QueryBuilder<City, Integer> cityQueryBuilder
                    = cityDao().queryBuilder();
            Where where = cityQueryBuilder.where().eq("language_code", languageCode);
            if (query != null) {
                SelectArg queryArg = new SelectArg();
                // The query is lower-cased to match titleSearch and wrapped in wildcards, so "Ist"
                // becomes "%ist%". SelectArg binds it as a parameter rather than splicing it into
                // the SQL.
                queryArg.setValue("%" + query.toLowerCase() + "%");
                where = where.and().like(qWhere, queryArg);
            }
            cityQueryBuilder
                    .orderByRaw(qWhere + " COLLATE UNICODE")
                    .setWhere(where);

            // The join limits results to cities whose base row passed the country_code filter.
            cities = cityQueryBuilder.join(cityBaseQueryBuilder).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return cities;
    }

    /**
     * Three modes. fetchVialServer returns the API alone. getFromDb emits the local list and then
     * the API list. Otherwise both sources are zipped into one list.
     */
    public static Observable<List<City>> getCities(final String countryCode, final String languageCode,
                                            boolean fetchVialServer, final String query,
                                            boolean getFromDb) {
        Observable<List<City>> localObservable = Observable.defer(new Callable<ObservableSource<? extends List<City>>>() {
            @Override
            public ObservableSource<? extends List<City>> call() throws Exception {
                // Deferred so that the database query runs at subscription time on the io
                // scheduler, not when the Observable is built.
                return Observable.just(com.beltero.android.sajde.models.City.getCities(countryCode, languageCode, query)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        });
        Observable<List<City>> apiObservable = Observable.defer(new Callable<ObservableSource<? extends List<City>>>() {
            @Override
            public ObservableSource<? extends List<City>> call() throws Exception {
                return ApiClient.Companion.getInstance().createApi().getCities(10000, 0, countryCode, languageCode, query).map(CitiesResponse::toCities);
            }
        });
        if (fetchVialServer) {
            return apiObservable;
        } else if (getFromDb) {
            return Observable.concat(localObservable, apiObservable);
        } else {
            // Each source's error becomes an empty list, so one failing source doesn't fail the
            // zip.
            return Observable.zip(
                    localObservable.onErrorReturnItem(new ArrayList<City>()),
                    apiObservable.onErrorReturnItem(new ArrayList<City>()),
                    new BiFunction<List<City>, List<City>, List<City>>() {
                        @Override
                        public List<City> apply(List<City> localCities, List<City> serverCities) throws Exception {
                            Log.d("SAJDE", "zip cities=" + localCities.size() + ", " + serverCities.size());
                            // The server list wins whenever it is non-empty. For example, local 12
                            // and server 0 gives the local 12, while local 12 and server 30 gives
                            // the server 30.
                            return localCities.size() == 0 && serverCities.size() == 0 ? new ArrayList<City>() :
                                    serverCities.size() > 0 ? serverCities : localCities;
                        }
                    }
            ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).filter(new Predicate<List<City>>() {
                @Override
                public boolean test(List<City> cities) throws Exception {
                    // Empty combined lists are dropped here, and defaultIfEmpty then emits a fresh
                    // empty list in their place.
                    return cities != null && cities.size() > 0;
                }
            }).defaultIfEmpty(new ArrayList<City>()).hide();
        }
    }

    /**
     * The cities rows of the app's database, through the helper MainDb hands out.
     */
    public static RuntimeExceptionDao<City, Integer> cityDao() {
        return App.Companion.getDb().getDatabaseHelper().getRuntimeExceptionDao(City.class);
    }
}
