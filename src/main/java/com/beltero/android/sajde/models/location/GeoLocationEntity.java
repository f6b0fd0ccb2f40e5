/*
 * Persists a location taken from the location API together with its currently chosen prayer
 * calculation method. The constructor copies a LocationResponse, keeping only translation entries
 * that have both a country title and a title. insert stores the method first, upserts the
 * location, reads it back and then creates the location–method link. checkForUpdate fetches a
 * location by id on the io scheduler and, on the main thread, either stores it and reinitialises
 * PrayerManager or clears the location. Title getters read localized values from the translations
 * JSON, with fallbacks to the stored plain fields.
 */
package com.beltero.android.sajde.models.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.api.response.Location.CalcMethod.CalcMethodResponse;
import com.beltero.android.sajde.api.response.Location.Location.LocationResponse;
import com.beltero.android.sajde.location.ConstantsService;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json2.JsonKeyLookup;
import app.notify.PrayerManager;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@DatabaseTable(tableName = GeoLocationEntity.TABLE_NAME)
public class GeoLocationEntity {
    public static final String TABLE_NAME = "geo_locations";

    /**
     * Primary key used by findById, deleteById and as geoname_id in the link table.
     */
    private String id;

    private Double distance;

    private String countryCode;

    private String timezone;

    private String asciiname;

    private String admin1Asciiname;

    private String admin1Id;

    private double latitude;

    private double longitude;

    /**
     * JSON object text keyed per translation entry. The constructor keeps only entries that have
     * both "title" and "country_title".
     */
    private String translations;

    /**
     * Method currently chosen for this location; setMethod changes and persists it.
     */
    private PrayerCalculationMethodEntity method;

    /**
     * Shared across all calls so a new checkForUpdate cancels the previous request before starting
     * another.
     */
    private static Disposable disposable;


    GeoLocationEntity() {
    }

    /**
     * countryCode is lowercased with Locale.US so stored codes compare the same on any device
     * locale.
     */
    public GeoLocationEntity(LocationResponse item, PrayerCalculationMethodEntity calcMethod) {
        this.id = item.id;
        this.distance = item.distance;
        this.countryCode = item.countryCode.toLowerCase(Locale.US);
        this.timezone = item.timezone;
        this.asciiname = item.asciiname;
        this.admin1Asciiname = item.admin1Asciiname;
        this.admin1Id = item.admin1Id;
        this.latitude = item.latitude;
        this.longitude = item.longitude;

        try {
            if (item.translations != null) {
                JSONObject translations = new JSONObject(item.translations);
                JSONArray keys = translations.names();

                // names() returns a separate key array, so removing keys from the object while
                // looping does not skip entries.
                for (int i=0; i < keys.length(); ++i) {
                    String key = (String) keys.get(i);
                    JSONObject translation = translations.getJSONObject(key);

                    String countryTitle = translation.optString("country_title", null);
                    String title = translation.optString("title", null);

                    // An entry missing either field is dropped, for example {"de":{"title":"X"}}
                    // is removed because it has no country_title.
                    if (countryTitle == null || title == null) {
                        translations.remove(key);
                    }
                }
                this.translations = translations.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.translations = item.translations;
        }

        this.method = calcMethod;
    }


    /**
     * Any earlier pending request is disposed, so only the latest call's result is applied.
     */
    public static void checkForUpdate(String locationId, Context context) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ConstantsService.INSTANCE.getLocationById(locationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        locationResponse -> {
                            if (locationResponse != null) {
                                AnalyticsTracker.track(AnalyticsEvent.GeoLocationRequest);
                                // An id of "-1" signals no usable location and clears the location
                                // in PrayerManager; any other id is stored and PrayerManager is
                                // reinitialised.
                                if (!locationResponse.id.equals("-1")) {
                                    insert(locationResponse, locationResponse.method);
                                    PrayerManager.Companion.getInstance().init(false, context);
                                } else {
                                    PrayerManager.Companion.getInstance().clearLocation();
                                }
                            }
                        },
                        Throwable::printStackTrace
                );
    }

    public static int deleteById(String geoLocationId) {
        return App.Companion.getDb().getDatabaseHelper().getGeoLocationDao().deleteById(geoLocationId);
    }

    public static GeoLocationEntity findById(String locationId) {
        return App.Companion.getDb().getDatabaseHelper().getGeoLocationDao().queryForId(locationId);
    }

    /**
     * The method is stored first because the location row references it.
     * PrayerCalculationMethodEntity.insert returns null for an expired verification, and the
     * location is then saved without a method.
     */
    public static GeoLocationEntity insert(LocationResponse location, CalcMethodResponse calcMethod) {
        PrayerCalculationMethodEntity method = null;
        if (calcMethod != null) {
            method = PrayerCalculationMethodEntity.insert(calcMethod);
        }

        // createOrUpdate replaces an existing row with the same id, so a refreshed location
        // overwrites the old values.
        App.Companion.getDb().getDatabaseHelper().getGeoLocationDao().createOrUpdate(new GeoLocationEntity(location, method));
        GeoLocationEntity geoLocation = findById(location.id);

        // The link is only created when both the method and the re-read location exist.
        if (method != null && geoLocation != null) {
            GeoLocationCalcMethodRelEntity.insert(geoLocation, method, null);
        }
        return geoLocation;
    }


    public String getAdmin1Title() {
        return JsonKeyLookup.INSTANCE.getValue("admin1_title", this.translations,
                null);
    }

    /**
     * Falls back to the lowercased country code when no localized country title exists.
     */
    public String getCountryTitle() {
        return JsonKeyLookup.INSTANCE.getValue("country_title", this.translations,
                this.countryCode);
    }

    /**
     * Wraps the stored coordinates in an android Location tagged with the network provider name.
     */
    public Location getLocation() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(this.latitude);
        location.setLongitude(this.longitude);
        return location;
    }

    public String getTimezone() {
        return this.timezone;
    }

    /**
     * When true, the device's time zone id is returned instead of the location's own zone.
     */
    public String getTimezone(boolean isDeviceTimezone) {
        if (isDeviceTimezone) {
            return AppUtils.getDeviceTimeZone().getID();
        }
        return this.getTimezone();
    }

    /**
     * Falls back to asciiname when no localized title exists.
     */
    public String getTitle() {
        return JsonKeyLookup.INSTANCE.getValue("title", this.translations,
                this.asciiname);
    }


    public boolean hasMethod() {
        return getMethod() != null;
    }

    public boolean hasVerifiedMethod() {
        return hasMethod() && getMethod().isVerified();
    }



    public String getAdmin1Id() {
        return this.admin1Id;
    }

    public String getAsciiname() {
        return this.asciiname;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public Double getDistance() {
        return this.distance;
    }

    public String getId() {
        return this.id;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public PrayerCalculationMethodEntity getMethod() {
        return this.method;
    }

    public String getTranslations() {
        return this.translations;
    }

    /**
     * Writes the whole row through the DAO, not only the method column.
     */
    public void setMethod(PrayerCalculationMethodEntity method) {
        this.method = method;
        App.Companion.getDb().getDatabaseHelper().getGeoLocationDao().update(this);
    }
}
