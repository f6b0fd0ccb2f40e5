/*
 * Stores a place from the location API as a row of the geo_locations table and exposes its
 * coordinates, time zone and localized titles. The constructor copies a LocationResponse and
 * prunes its translations JSON. insert saves the linked calculation method first, then the place,
 * then the link row between them. checkForUpdate fetches a place by id on an IO thread and, on the
 * main thread, either saves it through insert or tells LocationHolder.Store that no location was
 * found. Title getters read the pruned translations string through TranslationUtils, falling back
 * to the ASCII name or the country code.
 */
package com.beltero.android.sajde.models.location;

import android.location.Location;
import android.location.LocationManager;

import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.api.response.Location.CalcMethod.CalcMethod;
import com.beltero.android.sajde.api.response.Location.Location.LocationResponse;
import com.beltero.android.sajde.location.LocationService;
import com.beltero.android.sajde.utils.LocationHolder;
import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import com.beltero.android.sajde.utils.translations.TranslationUtils;
import com.beltero.android.sajde.AppUtils;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

@DatabaseTable(tableName = GeoLocation.TABLE_NAME)
public class GeoLocation {
    public static final String TABLE_NAME = "geo_locations";
    private String id;
    private Double distance;
    private String countryCode;
    private String timezone;
    private String asciiname;
    private String admin1Asciiname;
    private String admin1Id;
    private double latitude;
    private double longitude;
    private String translations;
    /**
     * Set by the constructor or by setMethod; null means the place has no method, which is what
     * hasMethod and hasVerifiedMethod report.
     */
    private PrayerCalculationMethod method;

    /**
     * Subscription of the latest checkForUpdate request, shared by all callers; disposing it
     * before a new request stops an older response from being stored after a newer request has
     * started.
     */
    private static Disposable disposable;

    GeoLocation() {
    }

    public GeoLocation(LocationResponse result, PrayerCalculationMethod method) {
        id = result.id;
        distance = result.distance;
        // Country codes are kept lower-case with a fixed locale, so "DE" becomes "de" whatever the
        // device language is.
        countryCode = result.countryCode.toLowerCase(Locale.US);
        timezone = result.timezone;
        asciiname = result.asciiname;
        admin1Asciiname = result.admin1Asciiname;
        admin1Id = result.admin1Id;
        latitude = result.latitude;
        longitude = result.longitude;

        // Keeps only locales whose object holds both country_title and title; for example
        // {"en":{"title":"X","country_title":"Y"},"fr":{"title":"X"}} is stored as just the en
        // entry. names() returns a separate array, so removing keys from json inside the loop does
        // not shift the indexes being walked. An empty object makes names() return null, and that
        // exception, like any parse failure, reaches the catch, which stores the raw string
        // unchanged.
        try {
            if (result.translations != null) {
                JSONObject json = new JSONObject(result.translations);
                JSONArray locales = json.names();
                for (int j = 0; j < locales.length(); ++j) {
                    String locale = (String) locales.get(j);
                    JSONObject content = json.getJSONObject(locale);

                    if (content.optString("country_title", null) == null
                            || content.optString("title", null) == null) {
                        json.remove(locale);
                    }
                }
                translations = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            translations = result.translations;
        }

        this.method = method;
    }

    public static void checkForUpdate(String id) {
        if (disposable != null) {
            disposable.dispose();
        }

        disposable = LocationService.api.fetchLocation(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((LocationResponse response) -> {
                    if (response != null) {
                        AnalyticsTracker.track(AnalyticsEvent.GeoLocationRequest);

                        // An id of "-1" is the response for no matching place; only a real id is
                        // saved and clears the pending-update flag.
                        if (!response.id.equals("-1")) {
                            GeoLocation.insert(response, response.method);
                            LocationHolder.Store.getInstance().setNeedsUpdate(false);
                        } else {
                            LocationHolder.Store.getInstance().showNoLocation();
                        }
                    }
                }, Throwable::printStackTrace);
    }

    public static int deleteById(String id) {
        return App.instance.getDatabaseHelper().getGeoLocationDao().deleteById(id);
    }

    public static GeoLocation findById(String id) {
        return App.instance.getDatabaseHelper().getGeoLocationDao().queryForId(id);
    }

    /**
     * Saves the method first because PrayerCalculationMethod.insert returns null for an expired
     * method, in which case the place is stored with no method and no link row. The place is read
     * back by id so the caller gets the stored row. The link is inserted with no previous
     * relation, so createIfNotExists leaves an existing link and its etag untouched.
     */
    public static GeoLocation insert(LocationResponse response, CalcMethod method) {
        PrayerCalculationMethod m = null;
        if (method != null) {
            m = PrayerCalculationMethod.insert(method);
        }
        App.instance.getDatabaseHelper().getGeoLocationDao().createOrUpdate(new GeoLocation(response, m));

        GeoLocation location = GeoLocation.findById(response.id);
        if (m != null && location != null) {
            GeoLocationCalcMethodRel.insert(location, m, null);
        }

        return location;
    }

    public String getAdmin1Id() {
        return admin1Id;
    }

    public String getAdmin1Title() {
        return TranslationUtils.instance.getTranslation("admin1_title", translations, null);
    }

    public String getAsciiname() {
        return asciiname;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryTitle() {
        return TranslationUtils.instance.getTranslation("country_title", translations, countryCode);
    }

    public Double getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Builds a platform Location tagged with the network provider; only latitude and longitude are
     * set, so time, accuracy and altitude keep their defaults.
     */
    public Location getLocation() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public PrayerCalculationMethod getMethod() {
        return method;
    }

    /**
     * Writes the whole row back at once, so the object must already exist in the table.
     */
    public void setMethod(PrayerCalculationMethod method) {
        this.method = method;

        App.instance.getDatabaseHelper().getGeoLocationDao().update(this);
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * With autoTimeZone the device's default zone id is returned and the stored zone is ignored.
     */
    public String getTimezone(boolean autoTimeZone) {
        return autoTimeZone ? AppUtils.getDefaultTimeZone().getID() : this.getTimezone();
    }

    public String getTitle() {
        return TranslationUtils.instance.getTranslation("title", translations, asciiname);
    }

    public boolean hasMethod() {
        return getMethod() != null;
    }

    public boolean hasVerifiedMethod() {
        return hasMethod() && getMethod().isVerified();
    }

    public String getTranslations() {
        return translations;
    }
}
