package com.beltero.android.sajde.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.LanguageHelper;
import com.beltero.android.sajde.models.City;
import com.beltero.android.sajde.models.CityBase;
import com.beltero.android.sajde.models.Country;
import com.beltero.android.sajde.models.CountryBase;

import io.reactivex.e_2;
import io.reactivex.g.a_2;

public class FetchDataService extends IntentService {

    /**
     * Static guard shared by all instances; startedByThis makes only the instance that set it
     * clear it in onDestroy.
     */
    public static boolean isRunning = false;
    private boolean startedByThis = false;

    public FetchDataService() {
        super("FetchDataService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (startedByThis) isRunning = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reset per intent so a skipped intent cannot clear another instance's flag.
        startedByThis = false;
        if (!isRunning) {
            isRunning = true;
            startedByThis = true;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            if(!preferences.contains("languageId") ||
                    !preferences.contains("cityId")){
                // Without both preferences nothing is fetched; isRunning is still cleared on
                // destroy.
                return;
            }

            CityBase currentCityBase = CityBase
                    .getCityBaseById(City.getCurrentCityId());

            // Order matters: fetch the city when absent, the country only when its localized row
            // is missing, and look up a country code when the city base has no country base.
            if(City.getCurrentCity() == null){
                fetchCity(City.getCurrentCityId());
            } else if(currentCityBase != null &&
                    currentCityBase.getCountryBase() != null){
                Country currentCountry = Country
                        .getCountryByCountryBaseCode(currentCityBase.getCountryBase().getCode(),
                                LanguageHelper.getLanguageId(), false);
                if(currentCountry == null){
                    fetchCountry(currentCityBase.getCountryBase().getCode());
                }
            } else if(currentCityBase == null){
                fetchCity(City.getCurrentCityId());
            } else if(currentCityBase != null &&
                    currentCityBase.getCountryBase() == null){
                fetchCountryForCurrentCity();
            }
        }
    }

    public static void fetchCountryForCurrentCity(){
        GenericRawResults<String[]> countryCodeRaw = null;
        String country_code = null;
        try {
            QueryBuilder<CityBase, Integer> qb = App
                    .databaseManager.getDatabaseHelper().getCityBaseRuntimeDao()
                    .queryBuilder().selectColumns("country_code");
            // SelectArg leaves a placeholder; the city id is bound by queryRaw below.
            qb.where().eq("city_id", new SelectArg());
            countryCodeRaw = App
                    .databaseManager.getDatabaseHelper().getCityBaseRuntimeDao()
                    .queryRaw(qb.prepareStatementString(), String.valueOf(City.getCurrentCityId()));
            // With no matching row getFirstResult returns null and the loop throws, which the
            // catch below absorbs.
            for (String code: countryCodeRaw.getFirstResult()) {
                // Needs at least one lowercase ASCII letter: "kg" matches, "KG" and "" do not.
                if(code.matches(".*[a-z].*")){
                    country_code = code;
                    break;
                }
            }
            countryCodeRaw.close();
            if(country_code != null){
                fetchCountry(country_code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Released whether or not the query succeeds.
            App.databaseManager.releaseDatabaseHelper();
        }
    }

    public static e_2<CountryBase> fetchCountry(String code){
        return App.api
                .getCountry(code, LanguageHelper.getLanguageId())
                .a(a_2.b())
                .b(a_2.b());
    }

    public static void fetchCity(final int cityId){
        App.api.getCity(cityId, LanguageHelper.getLanguageId())
                .a(a_2.b())
                .b(a_2.b())
                .c(new io.reactivex.e.a_2<City>() {
                    @Override
                    public void a_(City city) {
                        handleCity(city);
                    }

                    void handleCity(City city){
                    }

                    // Error and completion both fall back to the country lookup under the same
                    // check.
                    @Override
                    public void a(Throwable throwable) {
                        throwable.printStackTrace();
                        if(!b()){
                            fetchCountryForCurrentCity();
                        }
                    }

                    @Override
                    public void t_() {
                        if(!b()){
                            fetchCountryForCurrentCity();
                        }
                    }
                });
    }
}
