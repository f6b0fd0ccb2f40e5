/*
 * ORMLite entity for a localized country name, one row per language, linked to a CountryBase by
 * country code. It provides a lookup by code with an optional fallback to any language, a
 * synchronous search joined with countries_base, and an Rx variant that picks or merges local and
 * API results the same way City does. Each database call releases the helper in a finally block.
 */
package com.beltero.android.sajde.models;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import app.api.ApiClient;
import app.language.LanguageResolver;
import com.beltero.android.sajde.api.response.Country.CountriesResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@DatabaseTable(tableName = Country.TABLE_NAME)
public class Country {

    public static final String TABLE_NAME = "countries";

    private int countryId;

    private String title;

    private String titleSearch;

    private String languageCode;

    private CountryBase country;

    /**
     * No-argument constructor, which ORMLite needs to build rows it reads.
     */
    Country() {
    }

    public Country(String title, String languageCode, CountryBase country) {
        this.title = title;
        // Lower-cased with the default locale for the search column; a null title throws here.
        this.titleSearch = title.toLowerCase();
        this.languageCode = languageCode;
        this.country = country;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleSearch() {
        return titleSearch;
    }

    /**
     * The localized name, as the setup lists show the country.
     */
    @Override
    public String toString() {
        return title;
    }

    public CountryBase getCountryBase() {
        return country;
    }

    /**
     * Matches country_code and, when languageCode is given, language_code. It returns the first
     * row, or null when nothing matches or SQLException is thrown.
     */
    public static Country getCountryByCountryBaseCode(String countryCode, String languageCode, boolean skipLanguageCode) {
        Country country;
        try {
            QueryBuilder<Country, Integer> queryBuilder
                    = countryDao().queryBuilder();
            Where where = queryBuilder.where().eq(CountryBase.EXTRA_COUNTRY_CODE, countryCode);
            queryBuilder.setWhere(languageCode != null ? where.and().eq("language_code", languageCode) : where);
            country = queryBuilder.queryForFirst();
            // Retries without the language filter only when skipLanguageCode is set and the code
            // is the current language, taking any language's row for the code.
            if (country == null && languageCode != null && skipLanguageCode
                    && languageCode.equals(LanguageResolver.getCurrentLanguageId())) {
                country = getCountryByCountryBaseCode(countryCode, null, false);
            }
            return country;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return null;
    }

    /**
     * Synchronous search. It keeps one language, optionally filters titleSearch by substring,
     * sorts by title_search, and returns an empty list on SQLException.
     */
    public static List<Country> getCountries(String languageCode, String query) {
        // column the search filters and sorts on
        final String qWhere = "title_search";

        List<Country> countries = new ArrayList<>();
        try {
            // This base query has no where clause, so the join below only requires a matching
            // countries_base row.
            QueryBuilder<CountryBase, String> countryBaseQueryBuilder
                    = CountryBase.countryBaseDao().queryBuilder();
            QueryBuilder<Country, Integer> countryQueryBuilder
                    = countryDao().queryBuilder();
            Where where = countryQueryBuilder.where().eq("language_code", languageCode);
            if (query != null) {
                SelectArg queryArg = new SelectArg();
                // Lower-cased and wrapped in wildcards, so "Tur" becomes "%tur%". It is bound as a
                // parameter through SelectArg.
                queryArg.setValue("%" + query.toLowerCase() + "%");
                where = where.and().like(qWhere, queryArg);
            }
            countryQueryBuilder.orderByRaw(qWhere + " COLLATE UNICODE").setWhere(where);

            countries = countryQueryBuilder.join(countryBaseQueryBuilder).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return countries;
    }

    /**
     * fetchVialServer returns the API alone. getFromDb emits the local list and then the API list.
     * Otherwise both are zipped into one list.
     */
    public static Observable<List<Country>> getCountries(final String languageCode,
                                                  boolean fetchVialServer, final String query,
                                                  boolean getFromDb) {
        Observable<List<Country>> localObservable = Observable.defer(new Callable<ObservableSource<? extends List<Country>>>() {
            @Override
            public ObservableSource<? extends List<Country>> call() throws Exception {
                // Deferred so that the database query runs at subscription time on the io
                // scheduler.
                return Observable.just(com.beltero.android.sajde.models.Country.getCountries(languageCode, query)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        });
        Observable<List<Country>> apiObservable = Observable.defer(new Callable<ObservableSource<? extends List<Country>>>() {
            @Override
            public ObservableSource<? extends List<Country>> call() throws Exception {
                return ApiClient.Companion.getInstance().createApi().getCountries(1000, 0, languageCode, query).map(CountriesResponse::toCountries);
            }
        });
        if (fetchVialServer) {
            return apiObservable;
        } else if (getFromDb) {
            return Observable.concat(localObservable, apiObservable);
        } else {
            // Errors from either source turn into empty lists before the zip, so one failure
            // doesn't end the stream.
            return Observable.zip(
                    localObservable.onErrorReturnItem(new ArrayList<Country>()),
                    apiObservable.onErrorReturnItem(new ArrayList<Country>()),
                    new BiFunction<List<Country>, List<Country>, List<Country>>() {
                        @Override public List<Country> apply(List<Country> localCountries, List<Country> serverCountries) throws Exception {
                            Log.d("SAJDE", "zip countries=" + localCountries.size() + ", " + serverCountries.size());
                            // A non-empty server list is preferred. For example, local 5 and
                            // server 0 gives the local 5, and both empty gives a new empty list.
                            return localCountries.size() == 0 && serverCountries.size() == 0 ? new ArrayList<Country>() :
                                    serverCountries.size() > 0 ? serverCountries : localCountries;
                        }
                    }
            ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).filter(new Predicate<List<Country>>() {
                @Override
                public boolean test(List<Country> countries) throws Exception {
                    // Empty lists are dropped here, and defaultIfEmpty replaces them with a fresh
                    // empty list.
                    return countries != null && countries.size() > 0;
                }
            }).defaultIfEmpty(new ArrayList<Country>()).hide();
        }
    }

    /**
     * The countries rows of the app's database, through the helper MainDb hands out.
     */
    public static RuntimeExceptionDao<Country, Integer> countryDao() {
        return App.Companion.getDb().getDatabaseHelper().getRuntimeExceptionDao(Country.class);
    }
}
