/*
 * Requests missing city or country data for the user's saved city from the API. A static isRunning
 * flag lets only one run proceed at a time. onHandleIntent acts only when both the languageId and
 * cityId preferences exist. It fetches the city when the City or its CityBase is missing, fetches
 * the country for the current language when that row is absent, or looks up the city's country
 * code when the CityBase has no country. fetchCity goes on to fetchCountryForCurrentCity when its
 * request ends, whether it completes or fails.
 */
package com.beltero.android.sajde.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.api.ApiClient;
import app.language.LanguageResolver;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.models.City;
import com.beltero.android.sajde.models.CityBase;
import com.beltero.android.sajde.models.Country;
import com.beltero.android.sajde.models.CountryBase;
import com.beltero.android.sajde.api.response.City.CityResponse;
import com.beltero.android.sajde.api.response.Country.CountryResponse;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class FetchDataService extends IntentService {

    /**
     * The flag is shared by all instances. The instance that claims the run sets it, and onDestroy
     * resets it only for that instance, as tracked by startedByThis.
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
        // startedByThis is reset for each intent, so an intent that found isRunning already set
        // does not clear the flag on destroy.
        startedByThis = false;
        if (!isRunning) {
            isRunning = true;
            startedByThis = true;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            if(!preferences.contains("languageId") ||
                    !preferences.contains("cityId")){
                // Returning here leaves isRunning true until onDestroy clears it.
                return;
            }

            CityBase currentCityBase = CityBase
                    .getCityBaseById(City.getCurrentCityId());

            // Branch order matters: a missing City is fetched first even if its CityBase exists,
            // and the later branches run only once City is present.
            if(City.getCurrentCity() == null){
                fetchCity(City.getCurrentCityId());
            } else if(currentCityBase != null &&
                    currentCityBase.getCountryBase() != null){
                Country currentCountry = Country
                        .getCountryByCountryBaseCode(currentCityBase.getCountryBase().getCode(),
                                LanguageResolver.getCurrentLanguageId(), false);
                if(currentCountry == null){
                    // The empty onNext only starts the request, and errors are printed.
                    fetchCountry(currentCityBase.getCountryBase().getCode())
                            .subscribe(countryBase -> { }, Throwable::printStackTrace);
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
                    .Companion.getDb().getDatabaseHelper().<RuntimeExceptionDao<CityBase, Integer>, CityBase>getRuntimeExceptionDao(CityBase.class)
                    .queryBuilder().selectColumns("country_code");
            // SelectArg leaves a placeholder in the prepared SQL, which is filled by the city id
            // passed to queryRaw below.
            qb.where().eq("city_id", new SelectArg());
            countryCodeRaw = App
                    .Companion.getDb().getDatabaseHelper().getRuntimeExceptionDao(CityBase.class)
                    .queryRaw(qb.prepareStatementString(), String.valueOf(City.getCurrentCityId()));
            // getFirstResult gives the first row's selected values, and the first one containing a
            // lowercase ASCII letter is taken as the code; for example, a row of tr yields tr.
            for (String code: countryCodeRaw.getFirstResult()) {
                if(code.matches(".*[a-z].*")){
                    country_code = code;
                    break;
                }
            }
            countryCodeRaw.close();
            if(country_code != null){
                fetchCountry(country_code)
                        .subscribe(countryBase -> { }, Throwable::printStackTrace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // releaseHelper runs on every exit, whether the lookup succeeded or threw.
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * The request and its downstream both run on the io scheduler, and the callers here subscribe
     * with an empty onNext.
     */
    public static Observable<CountryBase> fetchCountry(String code){
        return ApiClient.Companion.getInstance().createApi()
                .getCountry(code, LanguageResolver.getCurrentLanguageId()).map(CountryResponse::toCountryBase)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static void fetchCity(final int cityId){
        ApiClient.Companion.getInstance().createApi().getCity(cityId, LanguageResolver.getCurrentLanguageId()).map(CityResponse::toCity)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<City>() {
                    @Override
                    public void onNext(City city) {
                        handleCity(city);
                    }

                    void handleCity(City city){
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // Both error and completion move on to fetchCountryForCurrentCity unless
                        // this observer was disposed, so the country lookup still runs when the
                        // city request fails.
                        if(!isDisposed()){
                            fetchCountryForCurrentCity();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(!isDisposed()){
                            fetchCountryForCurrentCity();
                        }
                    }
                });
    }
}
